/*
 * Holds the IF-ME-022 request as public fields assigned by callers, with the constructor fixing
 * only IF. deleteList takes plain ids, while hebDeleteList takes one string map per entry. Both
 * lists start empty, and before_watch_id starts as an empty string rather than null.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestME_022 extends METVRequestDto {
    public String ver;
    public String response_format = "json";
    public String stb_id;
    public String hash_id;
    public String group;
    public String ppm_delete_type;
    public String yn_ppm;// 'Y' or 'N'
    public String before_watch_id = "";
    public String yn_before_watch;// 'Y' or 'N'
    public String before_watch_type;
    public String profile_typ_cd;
    public String profile_id;
    public String ppm_prc_id;
    public String dvc_typ_cd;
    public String svc_code;
    public String isAll;
    public ArrayList<String> deleteList = new ArrayList<>();
    /**
     * Each element is its own HashMap, so the keys can differ from one entry to the next.
     */
    public ArrayList<HashMap<String,String>> hebDeleteList = new ArrayList<>();

    public RequestME_022() {
        IF = "IF-ME-022";
    }
}
