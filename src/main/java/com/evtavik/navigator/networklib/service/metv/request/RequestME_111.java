/*
 * Builds the IF-ME-111 query for video group details. Paging items page_no and entry_no sit beside
 * the common identity, format and group items. buildQuery sends mIf first and the two paging items
 * last.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 지상파 동영상 그룹 상세 정보
 */
public class RequestME_111 extends METVRequestDto {

    public ItemString hash_id;
    public ItemString group;
    public ItemString page_no;
    public ItemString entry_no;
    public ItemString ver;
    public ItemString stb_id;
    public ItemString response_format;

    public RequestME_111() {
        mIf = new ItemString("IF", "IF-ME-111");
        hash_id = new ItemString("hash_id");
        group = new ItemString("group");
        // page_no and entry_no are the only items here besides mIf and response_format built with
        // a second argument, "1" and "5" respectively, so a caller that sets only group still
        // passes paging items created with those strings.
        page_no = new ItemString("page_no", "1");
        entry_no = new ItemString("entry_no", "5");
        ver = new ItemString("ver");
        stb_id = new ItemString("stb_id");
        response_format = new ItemString("response_format", "json");
    }


    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(group);
        querySet(page_no);
        querySet(entry_no);
        return super.buildQuery();
    }
}
