/*
 * Describes the IF-ME-036 request, a paged query with svc_code and two yn_lowlevel flags, as
 * ItemString fields built in the constructor; only response_format starts with a value, "json".
 * buildQuery registers mIf and all nine fields through querySet and returns the base class's map,
 * so fields must be set before it is called.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_036 extends METVRequestDto {
    public ItemString page_no;
    public ItemString entry_no;
    public ItemString yn_lowlevel_ppm;
    public ItemString yn_lowlevel_perd;
    public ItemString svc_code;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString ver;

    public RequestME_036() {
        mIf = new ItemString("IF", "IF-ME-036");
        page_no = new ItemString("page_no");
        entry_no = new ItemString("entry_no");
        yn_lowlevel_ppm = new ItemString("yn_lowlevel_ppm");
        yn_lowlevel_perd = new ItemString("yn_lowlevel_perd");
        svc_code = new ItemString("svc_code");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
        ver = new ItemString("ver");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        // The two yn_lowlevel flags are registered perd first, then ppm, the reverse of their
        // declaration order; both are passed even if left unset.
        querySet(yn_lowlevel_perd);
        querySet(yn_lowlevel_ppm);
        querySet(page_no);
        querySet(entry_no);
        querySet(svc_code);
        return super.buildQuery();
    }
}
