/*
 * Request for interface code IF-EPS-021. Its common fields are ItemString objects, each built with
 * its own key, while productId is a plain String. buildQuery hands mIf and each ItemString to
 * querySet, then returns super.buildQuery().
 */
package com.evtavik.navigator.networklib.service.eps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.eps.EPSRequestDto;

import java.util.HashMap;

public class RequestEPS_021 extends EPSRequestDto {

    public ItemString ver = new ItemString("ver");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString client_name = new ItemString("client_name");
    public ItemString response_format = new ItemString("response_format");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString mac = new ItemString("mac");
    public String productId;

    public RequestEPS_021() {
        mIf = new ItemString("if", "IF-EPS-021");
    }

    /**
     * The calls run in a fixed order, mIf first and mac last. The map returned comes from
     * super.buildQuery(), which is called only after all seven querySet calls.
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
