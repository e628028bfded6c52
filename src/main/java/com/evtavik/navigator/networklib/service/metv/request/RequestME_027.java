/*
 * Holds the IF-ME-027 request as plain String fields assigned by callers. The constructor only
 * sets the inherited IF, response_format starts as "json", and this class adds no toString or
 * buildQuery of its own.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

public class RequestME_027 extends METVRequestDto {
    public String ver;
    public String response_format = "json";
    public String stb_id;
    public String mac;
    public String epsd_id;
    public String is_kidz;
    public String sris_id;
    public String epsd_rslu_id;
    public String ui_name;
    public String hash_id;
    public String ott_app_id;
    public String sw_ver;
    public String app_typ_cd;

    public RequestME_027() {
        IF = "IF-ME-027";
    }
}
