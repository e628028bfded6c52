/*
 * Describes the IF-ME-033 request, a paged query with svc_code and a req_perd parameter, as
 * ItemString fields created in the constructor. Only response_format gets a preset value ("json").
 * buildQuery registers mIf and all eight fields through querySet and returns the map produced by
 * the base class.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_033 extends METVRequestDto {
    public ItemString page_no;
    public ItemString entry_no;
    public ItemString svc_code;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString req_perd;
    public ItemString ver;

    public RequestME_033() {
        mIf = new ItemString("IF", "IF-ME-033");
        page_no = new ItemString("page_no");
        entry_no = new ItemString("entry_no");
        svc_code = new ItemString("svc_code");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
        req_perd = new ItemString("req_perd");
        ver = new ItemString("ver");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // req_perd is the last key registered; like svc_code, it is passed even when never set.
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(page_no);
        querySet(entry_no);
        querySet(svc_code);
        querySet(req_perd);
        return super.buildQuery();
    }
}
