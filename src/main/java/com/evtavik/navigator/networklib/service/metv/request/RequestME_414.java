/*
 * Builds a request query keyed by item and episode, with no paging or search_type. The constructor
 * assigns mIf and nine ItemString parameters, and buildQuery hands all of them to querySet and
 * returns the superclass map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_414 extends METVRequestDto {

    public ItemString profile_id;
    public ItemString sris_id;
    public ItemString epsd_id;
    public ItemString item_id;
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString ui_name;

    public RequestME_414() {
        mIf = new ItemString("IF", "IF-ME-414");

        profile_id = new ItemString("profile_id");
        sris_id = new ItemString("sris_id");
        epsd_id = new ItemString("epsd_id");
        item_id = new ItemString("item_id");
        ver = new ItemString("ver");
        // Only response_format gets a second constructor argument, "json"; the remaining items
        // carry just their keys.
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
        ui_name = new ItemString("ui_name");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // mIf is passed first with the rest. Adding a field to the class without a call here
        // leaves it out of what this method hands on.
        querySet(mIf);
        querySet(profile_id);
        querySet(sris_id);
        querySet(epsd_id);
        querySet(item_id);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(ui_name);
        return super.buildQuery();
    }
}
