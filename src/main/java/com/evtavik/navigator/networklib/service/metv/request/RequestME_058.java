/*
 * Carries the IF-ME-058 kids system-setting change as public String fields, response_format
 * starting as "json", with request_type, data and sub_type beside the profile and config items; no
 * buildQuery override.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

/**
 * 키즈관 시스템 설정값 변경
 */
public class RequestME_058 extends METVRequestDto {
    public String ver;
    public String response_format="json";
    public String stb_id;
    public String hash_id;
    public String profile_id;
    public String conf_type_code;
    public String request_type;
    public String data;
    public String ui_name;
    public String sub_type;

    public RequestME_058() {
        IF = "IF-ME-058";
    }
}
