/*
 * Query for the coupon issue call: five items set by the caller plus the "if" id, all passed to
 * querySet before the base class returns the map.
 */
package com.evtavik.navigator.networklib.service.atcp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.atcp.ATCPRequestDto;
import com.evtavik.navigator.networklib.service.atcp.ATCPService;

import java.util.HashMap;

public class RequestATCP_001 extends ATCPRequestDto {
    public ItemString ver = new ItemString("ver");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString user_id = new ItemString("user_id");
    public ItemString inquiryonly = new ItemString("inquiryonly");
    public ItemString reissuance = new ItemString("reissuance");


    /**
     * Presets the interface id, so getIf() and the query carry it without input from the caller.
     */
    public RequestATCP_001() {
        IF = new ItemString("if", ATCPService.IF_ATCP_001);
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stb_id);
        querySet(user_id);
        querySet(inquiryonly);
        querySet(ver);
        querySet(reissuance);
        querySet(IF);

        return super.buildQuery();
    }
}
