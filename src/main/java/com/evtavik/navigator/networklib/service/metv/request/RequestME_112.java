package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

/**
 * 지상파 라이브 목록 조회 / 지상파 재전송 채널 정보 조회
 */
public class RequestME_112 extends METVRequestDto {
    public String ver;
    /**
     * Same fields as RequestME_113; only the interface code differs.
     */
    public String response_format="json";
    public String stb_id;
    public String hash_id;
    public String ott_id;
    public String req_data_type;
    public String group;

    public RequestME_112() {
        IF = "IF-ME-112";
    }
}
