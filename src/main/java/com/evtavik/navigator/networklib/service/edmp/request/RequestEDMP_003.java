/*
 * Request body for the EDMP-003 call. The constructor sets the inherited mIF identifier and
 * defaults response_format to "json" and ver to "v1"; callers fill in the other fields.
 */
package com.evtavik.navigator.networklib.service.edmp.request;

import com.evtavik.navigator.networklib.service.edmp.EDMPRequestDto;


public class RequestEDMP_003 extends EDMPRequestDto {
    public String stb_id;
    public String main_key;
    public String transaction_id;
    public String response_format;
    public String trigger_cd;

    public String ver;

    public RequestEDMP_003() {
        mIF = "IF-EDMP.PROV.API-003";
        response_format = "json";
        ver = "v1";
    }
}
