/*
 * Gson-mapped response paired with RequestEPS_651. Beyond the echoed fields, it adds a response
 * time and a tvpay object holding a url and an id.
 */
package com.evtavik.navigator.networklib.service.eps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.eps.EPSResponseDto;

public class ResponseEPS_651 extends EPSResponseDto {


    public class Tvpay {
        public String url;
        public String id;
    }

    /**
     * Maps the JSON key "if", a reserved word in Java.
     */
    @SerializedName("if")
    public String mIF;

    public String ver;
    public String ui_name;
    public String svc_name;
    public String response_format;
    public String responseDateTime;
    public Tvpay tvpay;

    public ResponseEPS_651() {

    }
}
