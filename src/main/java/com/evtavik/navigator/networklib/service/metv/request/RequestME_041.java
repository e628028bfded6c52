/*
 * Describes the IF-ME-041 request, a paged and sortable query by svc_code, group and epsd_rslu_id.
 * Its ItemString fields are created at declaration, so only mIf is set in the constructor.
 * buildQuery registers mIf and all eleven fields through querySet, in declaration order, and
 * returns the base class's map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_041 extends METVRequestDto {
    public ItemString ver = new ItemString("ver");
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString svc_code = new ItemString("svc_code");
    public ItemString group = new ItemString("group");
    public ItemString page_no = new ItemString("page_no");
    public ItemString entry_no = new ItemString("entry_no");
    public ItemString epsd_rslu_id = new ItemString("epsd_rslu_id");
    public ItemString sort = new ItemString("sort");
    public ItemString order = new ItemString("order");
    public ItemString hash_id = new ItemString("hash_id");

    /**
     * Field initializers run before this body, so every parameter already exists when mIf is
     * assigned.
     */
    public RequestME_041() {
        mIf = new ItemString("IF", "IF-ME-041");

    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(svc_code);
        querySet(group);
        querySet(page_no);
        querySet(entry_no);
        querySet(epsd_rslu_id);
        querySet(sort);
        querySet(order);
        querySet(hash_id);
        return super.buildQuery();
    }
}
