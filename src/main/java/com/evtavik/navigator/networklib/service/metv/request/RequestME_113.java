/*
 * Carries the IF-ME-113 start-screen request as public String fields, the same set as
 * RequestME_112, with response_format starting as "json" and no buildQuery override.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

/**
 * 지상파 시작화면 / 시작화면 목록 조회 (그룹별 4개씩)
 */
public class RequestME_113 extends METVRequestDto {

    public String ver;
    public String response_format="json";
    public String stb_id;
    public String hash_id;
    public String ott_id;
    public String req_data_type;
    public String group;

    public RequestME_113() {
        IF = "IF-ME-113";
    }
}
