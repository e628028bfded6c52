/*
 * Request for interface code IF-EPS-105 with client identifiers, product, request time and
 * phoneData held as text. The nested PhoneData groups a phone number, carrier code, registration
 * number and int amount. The constructor sets only mIf.
 */
package com.evtavik.navigator.networklib.service.eps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.eps.EPSRequestDto;

public class RequestEPS_105 extends EPSRequestDto {

    public class PhoneData {
        public String phoneNumber;
        public String corpCode;
        public String registNumber;
        public int amount;
    }


    public RequestEPS_105() {
        mIf = new ItemString("if", "IF-EPS-105");
    }

    public String ver;
    public String ui_name;
    public String client_name;
    public String response_format;
    public String stb_id;
    public String productId;
    public String requestDateTime;
    public String phoneData;
    public String mac;
}
