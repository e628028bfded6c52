/*
 * Query for the coupon history call, carrying only ver, stb_id and the "if" item, without the user
 * and reissue options of the issue request.
 */
package com.evtavik.navigator.networklib.service.atcp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.atcp.ATCPRequestDto;
import com.evtavik.navigator.networklib.service.atcp.ATCPService;

import java.util.HashMap;

public class RequestATCP_002 extends ATCPRequestDto {
    public ItemString ver = new ItemString("ver");
    public ItemString stb_id = new ItemString("stb_id");

    /**
     * The id is fixed here, but callers can still replace IF before buildQuery runs.
     */
    public RequestATCP_002() {
        IF = new ItemString("if", ATCPService.IF_ATCP_001);
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stb_id);
        querySet(ver);
        querySet(IF);

        return super.buildQuery();
    }
}
