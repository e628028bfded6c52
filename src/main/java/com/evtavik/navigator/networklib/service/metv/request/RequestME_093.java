/*
 * Builds the IF-ME-093 evaluation lookup query from stb_id, mIf, sris_id and profile_id. The three
 * parameter items come from field initializers and mIf from the constructor, so all four exist
 * before any buildQuery call. buildQuery passes them to querySet in that order.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 콘텐츠 평가 정보 가져오기
 * sris_id 컨텐츠를 평가한 정보(평가, 평가제한) 조회
 * 없을경우 no_data
 */
public class RequestME_093 extends METVRequestDto {

    public ItemString stb_id = new ItemString("stb_id");
    public ItemString sris_id = new ItemString("sris_id");
    public ItemString profile_id = new ItemString("profile_id");

    public RequestME_093() {
        mIf = new ItemString("IF", "IF-ME-093");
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
