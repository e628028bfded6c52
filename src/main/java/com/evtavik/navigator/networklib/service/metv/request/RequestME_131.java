/*
 * Carries the IF-ME-131 favourite-content list request as public String fields; page_no and
 * entry_no are strings with no preset, and response_format starts as "json".
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

/**
 * 즐겨보는 콘텐츠 목록 조회
 */
public class RequestME_131 extends METVRequestDto {
    public String ver;
    public String response_format="json";
    public String stb_id;
    public String hash_id;
    public String page_no;
    public String entry_no;

    public RequestME_131() {
        IF = "IF-ME-131";
    }
}
