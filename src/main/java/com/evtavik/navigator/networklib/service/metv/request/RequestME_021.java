/*
 * Describes the IF-ME-021 request, a paged listing with sort, order, yn_ppm and svc_code
 * parameters, as ItemString fields built in the constructor. Only response_format gets a preset
 * value ("json"); page_no and entry_no start without one here, unlike in the IF-ME-011 request.
 * buildQuery passes mIf and all ten fields to querySet and returns the base class's map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_021 extends METVRequestDto {
    public ItemString page_no;
    public ItemString entry_no;
    public ItemString sort;
    public ItemString order;
    public ItemString yn_ppm;
    public ItemString svc_code;
    public ItemString hash_id;
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;

    public RequestME_021() {
        mIf = new ItemString("IF", "IF-ME-021");
        page_no = new ItemString("page_no");
        entry_no = new ItemString("entry_no");
        sort = new ItemString("sort");
        order = new ItemString("order");
        yn_ppm = new ItemString("yn_ppm");
        svc_code = new ItemString("svc_code");
        hash_id = new ItemString("hash_id");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Each of the ten parameters, plus mIf, is handed to querySet exactly once. Fields a
        // caller never set are still passed.
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(page_no);
        querySet(sort);
        querySet(order);
        querySet(yn_ppm);
        querySet(entry_no);
        querySet(svc_code);
        return super.buildQuery();
    }
}
