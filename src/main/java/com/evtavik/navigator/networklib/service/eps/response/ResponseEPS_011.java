/*
 * Gson-mapped response paired with RequestEPS_011. It echoes interface and client fields and
 * carries a kakaopay object with a transaction id, per-platform URLs, app schemes and ifSequence.
 */
package com.evtavik.navigator.networklib.service.eps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.eps.EPSResponseDto;

public class ResponseEPS_011 extends EPSResponseDto {


    /**
     * Bound through SerializedName because "if" cannot be a Java field name.
     */
    @SerializedName("if")
    public String mIF;

    public String ver;
    public String ui_name;
    public String svc_name;
    public String response_format;
    public KaKaoPayInfo kakaopay;

    public ResponseEPS_011() {

    }

    public class KaKaoPayInfo {
        public String tid;
        public String appUrl;
        public String mobileUrl;
        public String pcUrl;
        public String androidScheme;
        public String iosScheme;
        public String ifSequence;
    }
}
