/*
 * Builds a paged request query. The constructor assigns mIf and eleven parameter items, and
 * buildQuery passes each of them to querySet before returning the superclass buildQuery map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_411 extends METVRequestDto {

    public ItemString page_no;
    public ItemString entry_no;
    public ItemString profile_id;
    public ItemString search_type;
    public ItemString sris_id;
    public ItemString epsd_id;
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString ui_name;

    public RequestME_411() {
        // Here mIf is assigned in the constructor body instead of an initializer block. In either
        // form it is set before buildQuery can run.
        mIf = new ItemString("IF", "IF-ME-411");

        page_no = new ItemString("page_no");
        entry_no = new ItemString("entry_no");
        profile_id = new ItemString("profile_id");
        search_type = new ItemString("search_type");
        sris_id = new ItemString("sris_id");
        epsd_id = new ItemString("epsd_id");
        ver = new ItemString("ver");
        // response_format uses the two-argument constructor with "json", like the IF item. Every
        // other parameter is created from its key alone.
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
        ui_name = new ItemString("ui_name");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // The order of these calls does not decide key order in the returned HashMap, because
        // HashMap keeps no insertion order.
        querySet(mIf);
        querySet(page_no);
        querySet(entry_no);
        querySet(profile_id);
        querySet(search_type);
        querySet(sris_id);
        querySet(epsd_id);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(ui_name);
        return super.buildQuery();
    }
}
