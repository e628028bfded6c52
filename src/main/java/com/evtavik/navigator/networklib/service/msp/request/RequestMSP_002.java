/*
 * Builds the ad log request; MSPManager reads tracking_id and log_type from it before buildQuery
 * runs, to form the path.
 */
package com.evtavik.navigator.networklib.service.msp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.msp.MSPRequestDto;

import java.util.HashMap;

/**
 * <h2> 로그 전송 </h2>
 * <br> tracking_id와 log_type은 요청 경로에도 사용된다.
 */

public class RequestMSP_002 extends MSPRequestDto {

	public ItemString ver;
	public ItemString ui_name;
	public ItemString tracking_id;
	public ItemString log_type;

	public RequestMSP_002() {
		super();

		// mIf is set here so that getIf returns this interface code.
		mIf = new ItemString("if", "IF-MSP-002");
		ver = new ItemString("ver");                //버전
		ui_name = new ItemString("ui_name");        //호출하는 클라이언트 명
		tracking_id = new ItemString("tracking_id");
		log_type = new ItemString("log_type");
	}

	@Override
	public HashMap<String, String> buildQuery() {
		// All five items, including the path values, also go into the query map.
		querySet(mIf);
		querySet(ver);
		querySet(ui_name);
		querySet(tracking_id);
		querySet(log_type);

		return super.buildQuery();
	}
}
