package com.evtavik.navigator.networklib.service.msp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.msp.MSPRequestDto;

import java.util.HashMap;

/**
 * <h2> 광고 정보 요청 </h2>
 * <br> - 클라이언트는 컨텐츠 시청시 광고를 삽입하기 위해서 광고 정보를 요청해야 한다.
 * <br> - 광고 정보에는 삽입할 광고 콘텐츠, 추적 데이터 등을 포함한다.
 */

public class RequestMSP_001 extends MSPRequestDto {

	public ItemString ver;
	public ItemString ui_name;
	public ItemString response_format;
	public ItemString placement;
	public ItemString req_type;
	public ItemString content_id;
	public ItemString is_free;
	public ItemString cont_rate;
	public ItemString play_time;
	public ItemString msp_id;
	public ItemString stb_model;
	public ItemString post_no;
	public ItemString curr_play_time;
	public ItemString link_type;
	public ItemString product_id;
	public ItemString is_optout_ads;
	public ItemString sw_version;

	public RequestMSP_001() {
		super();

		// The interface id is sent as the "if" query parameter as well as being returned by getIf.
		mIf = new ItemString("if", "IF-MSP-001");
		// Only ver and response_format have default values ("1.0" and "json"); every other field
		// starts without a value and must be set by the caller.
		ver = new ItemString("ver", "1.0");                             //버전
		ui_name = new ItemString("ui_name");                            //호출하는 클라이언트 명
		response_format = new ItemString("response_format", "json");    //보내는 Data Format (xml/json)
		placement = new ItemString("placement");                        //광고 위치
		req_type = new ItemString("req_type");                          //요청 타입
		content_id = new ItemString("content_id");                      //VOD광고 요청시 사용되는 콘텐츠 아이디
		is_free = new ItemString("is_free");                            //무료 콘텐츠 여부
		cont_rate = new ItemString("cont_rate");                        //콘텐츠 시청 등급
		play_time = new ItemString("play_time");                        //콘텐츠 재생 길이(초)
		msp_id = new ItemString("msp_id");                              //미디어 플랫폼 ID
		stb_model = new ItemString("stb_model");                        //STB 모델명
		post_no = new ItemString("post_no");                            //STB가 위치하고 있는 우편번호
		curr_play_time = new ItemString("curr_play_time");              //요청 시점의 재생위치(초)
		link_type = new ItemString("link_type");                        //소스 링크 타입
		product_id = new ItemString("product_id");                      //상품 ID
		is_optout_ads = new ItemString("is_optout_ads");                //광고 optout 여부
		sw_version = new ItemString("sw_version");                      //S/W version
	}

	/**
	 * Each field must be passed to querySet before super.buildQuery, or it will be left out of the
	 * query; a newly added field needs its own line here.
	 */
	@Override
	public HashMap<String, String> buildQuery() {
		// The "if" id is sent in the query along with the request parameters.
		querySet(mIf);
		querySet(ver);
		querySet(ui_name);
		querySet(response_format);
		querySet(placement);
		querySet(req_type);
		querySet(content_id);
		querySet(is_free);
		querySet(cont_rate);
		querySet(play_time);
		querySet(msp_id);
		querySet(stb_model);
		querySet(post_no);
		querySet(curr_play_time);
		querySet(link_type);
		querySet(product_id);
		querySet(is_optout_ads);
		querySet(sw_version);

		return super.buildQuery();
	}
}
