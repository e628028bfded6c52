/*
 * Builds the IF-ME-095 evaluation delete query with the same three items as IF-ME-093, passed in
 * the same order: stb_id, mIf, sris_id, profile_id. Only the interface id set in the constructor
 * differs.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * sris_id 컨텐츠를 평가 정보(평가, 평가제한)를 지우는 것
 */
public class RequestME_095 extends METVRequestDto {

    public ItemString stb_id = new ItemString("stb_id");
    public ItemString sris_id = new ItemString("sris_id");
    public ItemString profile_id = new ItemString("profile_id");

    public RequestME_095() {
        mIf = new ItemString("IF", "IF-ME-095");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stb_id);
        querySet(mIf);
        querySet(sris_id);
        querySet(profile_id);
        return super.buildQuery();
    }
}
