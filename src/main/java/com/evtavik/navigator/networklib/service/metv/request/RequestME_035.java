/*
 * Describes the IF-ME-035 request, a plain paged query, as ItemString fields created in the
 * constructor, with only response_format preset to "json". buildQuery registers mIf and all six
 * fields through querySet, in the same order as the IF-ME-031 request, and returns the base map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_035 extends METVRequestDto {
    public ItemString page_no;
    public ItemString entry_no;
    public ItemString response_format;
    public ItemString hash_id;
    public ItemString stb_id;
    public ItemString ver;

    public RequestME_035() {
        mIf = new ItemString("IF", "IF-ME-035");
        page_no = new ItemString("page_no");
        entry_no = new ItemString("entry_no");
        response_format = new ItemString("response_format", "json");
        hash_id = new ItemString("hash_id");
        stb_id = new ItemString("stb_id");
        ver = new ItemString("ver");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // A field added to this class must also be registered here, or it never reaches the base
        // class.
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
