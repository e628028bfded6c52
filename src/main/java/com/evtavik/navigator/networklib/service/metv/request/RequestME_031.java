/*
 * Describes the IF-ME-031 request, a paged query with no extra filters, as ItemString fields
 * created in the constructor, with response_format preset to "json". buildQuery registers mIf plus
 * all six fields through querySet and returns the base map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_031 extends METVRequestDto {
    public ItemString entry_no;
    public ItemString page_no;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString ver;

    public RequestME_031() {
        mIf = new ItemString("IF", "IF-ME-031");
        entry_no = new ItemString("entry_no");
        page_no = new ItemString("page_no");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
        ver = new ItemString("ver");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // page_no and entry_no have no default value, so a caller wanting a specific page assigns
        // both before calling this.
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(page_no);
        querySet(entry_no);
        return super.buildQuery();
    }
}
