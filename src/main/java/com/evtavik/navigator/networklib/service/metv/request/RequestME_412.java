/*
 * Holds request parameters as plain String fields. The constructor sets the inherited IF and sets
 * response_format to "json"; with no buildQuery override, the METVRequestDto version applies.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

public class RequestME_412 extends METVRequestDto {
    public String profile_id;
    public String hash_id;
    public String sris_id;
    public String epsd_id;
    public String item_id;
    public String ui_name;
    public String ver;
    public String response_format;
    public String stb_id;

    public RequestME_412() {
        IF = "IF-ME-412";
        response_format = "json";
    }
}
