/*
 * Request for interface code IF-EPS-011 carrying client identifiers, a product and its total
 * amount, and separate approval, cancel and failure URLs. Only mIf is set by the constructor.
 */
package com.evtavik.navigator.networklib.service.eps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.eps.EPSRequestDto;

public class RequestEPS_011 extends EPSRequestDto {

    public RequestEPS_011() {
        mIf = new ItemString("if", "IF-EPS-011");
    }
    public String ver;
    public String ui_name;
    public String client_name;
    public String response_format;
    public String stb_id;
    public String productId;
    public int totalAmount;
    public String approvalUrl;
    public String cancelUrl;
    public String failUrl;
    public String mac;
}
