/*
 * Boot query of v, sn and if_id; from is not passed to querySet and only steers BOOTManager's
 * choice of endpoint.
 */
package com.evtavik.navigator.networklib.service.boot.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.boot.BOOTRequestDto;
import com.evtavik.navigator.networklib.service.boot.BOOTService;

import java.util.HashMap;

public class RequestBOOT_001 extends BOOTRequestDto {
    public ItemString v = new ItemString("v");
    public ItemString sn = new ItemString("sn");
    /**
     * A plain String rather than an ItemString, and a null or any value other than the home UI
     * name selects the default route.
     */
    public String from;

    public RequestBOOT_001() {
        // BOOTManager overwrites this value on the home UI route.
        if_id = new ItemString("if_id", BOOTService.IF_HEB_BOOT_001);
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(v);
        querySet(sn);
        querySet(if_id);


        return super.buildQuery();
    }
}
