/*
 * Request for interface code IF-EPS-015 with client identifiers, product, total amount, and phone
 * number, birthday, request time and ifSequence, all as strings except the int amount. The
 * constructor sets only mIf.
 */
package com.evtavik.navigator.networklib.service.eps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.eps.EPSRequestDto;

public class RequestEPS_015 extends EPSRequestDto {

    public RequestEPS_015() {
        mIf = new ItemString("if", "IF-EPS-015");
    }
    public String ver;
    public String ui_name;
    public String client_name;
    public String response_format;
    public String stb_id;
    public String productId;
    public int totalAmount;
    public String phoneNumber;
    public String birthday;
    public String requestDateTime;
    public String ifSequence;
    public String mac;
}
