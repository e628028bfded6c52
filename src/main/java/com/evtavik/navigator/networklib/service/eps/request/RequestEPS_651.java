/*
 * Request for interface code IF-EPS-651 whose only fields are client identifiers and mac, each an
 * ItemString keyed by its own name. buildQuery passes mIf and these six items to querySet, then
 * returns super.buildQuery().
 */
package com.evtavik.navigator.networklib.service.eps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.eps.EPSRequestDto;

import java.util.HashMap;

public class RequestEPS_651 extends EPSRequestDto {

    public ItemString ver = new ItemString("ver");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString client_name = new ItemString("client_name");
    public ItemString response_format = new ItemString("response_format");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString mac = new ItemString("mac");

    public RequestEPS_651() {
        mIf = new ItemString("if", "IF-EPS-651");
    }

    /**
     * An ItemString field added to this class reaches querySet only if it gets its own call here
     * before the return statement.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(ui_name);
        querySet(client_name);
        querySet(response_format);
        querySet(stb_id);
        querySet(mac);
        return super.buildQuery();
    }
}
