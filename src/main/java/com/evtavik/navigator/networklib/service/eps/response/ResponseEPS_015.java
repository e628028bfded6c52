/*
 * Gson-mapped response paired with RequestEPS_015. Besides the echoed fields, it returns only a
 * kakaopay object holding tid and ifSequence, a smaller shape than the one in ResponseEPS_011.
 */
package com.evtavik.navigator.networklib.service.eps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.eps.EPSResponseDto;

public class ResponseEPS_015 extends EPSResponseDto {


    @SerializedName("if")
    public String mIF;

    public String ver;
    public String ui_name;
    public String svc_name;
    public String response_format;
    public SimpleKaKaoPayInfo kakaopay;

    public ResponseEPS_015() {

    }

    public class SimpleKaKaoPayInfo {
        public String tid;
        public String ifSequence;
    }
}
