/*
 * Carries the IF-ME-052 nickname change as public String fields; response_format starts as "json",
 * the constructor sets only IF, and there is no buildQuery override.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

/**
 * 프로파일 닉네임 특이 케이스 변경
 */
public class RequestME_052 extends METVRequestDto {

    public String ver;
    public String response_format="json";
    public String stb_id;
    public String hash_id;
    public String change_nickname;

    public RequestME_052() {
        IF = "IF-ME-052";
    }
}
