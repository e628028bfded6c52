/*
 * Builds the IF-ME-211 query for kids device-name recommendations. Ten items are created in field
 * initializers and mIf in the constructor. buildQuery passes the ten in declaration order with mIf
 * last, then returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 키즈 사용자 기기명 추천 보내기
 */
public class RequestME_211 extends METVRequestDto {

    public ItemString ver = new ItemString("ver");
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString group = new ItemString("group");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString profile_id = new ItemString("profile_id");
    public ItemString model_name = new ItemString("model_name");
    /**
     * The paging items here are named pageNo and entryNo, not page_no and entry_no as in
     * IF-ME-111, and unlike there they are created with a name only.
     */
    public ItemString pageNo = new ItemString("pageNo");
    public ItemString entryNo = new ItemString("entryNo");
    public ItemString ui_name = new ItemString("ui_name");

    public boolean isPrdMode = false;

    public RequestME_211() {
        mIf = new ItemString("IF", "IF-ME-211");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(group);
        querySet(hash_id);
        querySet(profile_id);
        querySet(model_name);
        querySet(pageNo);
        querySet(entryNo);
        querySet(ui_name);
        querySet(mIf);
        return super.buildQuery();
    }
}
