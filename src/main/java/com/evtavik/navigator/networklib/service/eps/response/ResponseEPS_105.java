/*
 * Gson-mapped response paired with RequestEPS_105 that returns a response time and phoneData as a
 * string. The nested PhoneData lists a carrier type code and three auth keys, the same names used
 * in RequestEPS_001.PhoneData.
 */
package com.evtavik.navigator.networklib.service.eps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.eps.EPSResponseDto;

public class ResponseEPS_105 extends EPSResponseDto {


    public class PhoneData {
        public String corpTypeCode;
        public String authKey1;
        public String authKey2;
        public String authKey3;

        public PhoneData() {

        }
    }

    @SerializedName("if")
    public String mIF;

    public String ver;
    public String ui_name;
    public String svc_name;
    public String response_format;
    public String responseDateTime;
    public String phoneData;

    public ResponseEPS_105() {

    }
}
