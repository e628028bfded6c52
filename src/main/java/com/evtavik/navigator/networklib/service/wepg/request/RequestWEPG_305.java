package com.evtavik.navigator.networklib.service.wepg.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.wepg.WEPGRequestDto;
import com.evtavik.navigator.networklib.service.wepg.WEPGService;

import java.util.HashMap;

/**
 * RequestWEPG_305
 * <p>
 * IF-WEPG-305 HTTP 요청 파라미타
 */

public class RequestWEPG_305 extends WEPGRequestDto {
    //응답데이터의 형식을 지정
    public ItemString response_format;
    //API 버전 정보
    public ItemString ver;
    //API Method명
    public ItemString m;
    //요청일자를 지정(YYYYMMDD)
    public ItemString o_date;
    //채널아이디, 복수 개의 채널을 요청할 경우 | 문자로 구분하여 요청(예. CH001|CH002|CH003)
    public ItemString svc_ids;
    //특정채널의 지금 전송중이기 guide(프로그램)데이터를 얻고 싶을때 지정
    public ItemString real_time;
    //POC name, 호출 시스템을 식별하기 위해 호출시스템에서 입력하는 명칭
    public ItemString poc_name;
    //URL에 매핑된 음성명을 출력
    public ItemString AUDIO_CH_YN;
    //채널의 변경된 이력정보를 버전별로 관리하기 위해 사용하는 버전정보
    public ItemString version;
    //URL에 매핑된 화면명을 출력
    public ItemString VCH_YN;
    //BA,CA등 서비스 사업자 구분
    public ItemString scrbr_typ_cd;

    public RequestWEPG_305() {
        // Unlike the other requests, m has no default here. The caller must supply the method name
        // on every request.
        mIf = new ItemString("IF", WEPGService.IF_WEPG_305);
        response_format = new ItemString("response_format");
        ver = new ItemString("ver");
        // m starts without a value. Every request sent with this class needs its method name set
        // by the caller.
        m = new ItemString("m");
        o_date = new ItemString("o_date");
        svc_ids = new ItemString("svc_ids");
        // real_time is unique to this interface. It asks for the guide currently airing on the
        // given channels.
        real_time = new ItemString("real_time");
        poc_name = new ItemString("poc_name");
        AUDIO_CH_YN = new ItemString("AUDIO_CH_YN");
        version = new ItemString("version");
        VCH_YN = new ItemString("VCH_YN");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // This is the full key list for IF-WEPG-305. A field that is not listed here is dropped
        // from the query.
        querySet(mIf);
        querySet(response_format);
        querySet(ver);
        querySet(m);
        querySet(o_date);
        querySet(svc_ids);
        querySet(real_time);
        querySet(poc_name);
        querySet(AUDIO_CH_YN);
        querySet(version);
        querySet(VCH_YN);
        querySet(scrbr_typ_cd);

        // The super call returns the assembled query map.
        return super.buildQuery();
    }
}
