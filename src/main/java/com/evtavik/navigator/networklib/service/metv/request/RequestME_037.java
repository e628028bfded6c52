/*
 * Holds the IF-ME-037 request as caller-assigned public fields, plus a purchaseList that starts
 * null, not empty. The constructor only sets IF, and response_format defaults to "json".
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

public class RequestME_037 extends METVRequestDto {
    public String disp_sts_cd;
    public String content_type;
    public String hash_id;
    public String stb_id;
    public String ver;
    public ArrayList<String> purchaseList;
    public String response_format = "json";

    public RequestME_037() {
        IF = "IF-ME-037";
    }
}
