/*
 * Same shape as the 412 request plus delete_mode. Every String except the IF and response_format
 * set here stays null until the caller assigns it.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

public class RequestME_413 extends METVRequestDto {
    public String profile_id;
    public String hash_id;
    public String sris_id;
    public String epsd_id;
    public String item_id;
    public String ui_name;
    public String delete_mode;
    public String ver;
    public String response_format;
    public String stb_id;

    public RequestME_413() {
        IF = "IF-ME-413";
        response_format = "json";
    }
}
