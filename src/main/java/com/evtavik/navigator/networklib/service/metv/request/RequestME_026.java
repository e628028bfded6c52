/*
 * Describes the IF-ME-026 request, a paged query filtered by app_type, as ItemString fields built
 * in the constructor; only response_format is preset, to "json". buildQuery passes mIf and all
 * seven fields to querySet and returns the base class's map. Neither page_no nor entry_no has a
 * default here, so callers set both.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_026 extends METVRequestDto {
    public ItemString page_no;
    public ItemString entry_no;
    public ItemString app_type;
    public ItemString hash_id;
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;

    public RequestME_026() {
        mIf = new ItemString("IF", "IF-ME-026");
        page_no = new ItemString("page_no");
        entry_no = new ItemString("entry_no");
        app_type = new ItemString("app_type");
        hash_id = new ItemString("hash_id");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(app_type);
        querySet(hash_id);
        querySet(page_no);
        querySet(entry_no);
        return super.buildQuery();
    }
}
