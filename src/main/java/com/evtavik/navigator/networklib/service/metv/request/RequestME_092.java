/*
 * Builds the IF-ME-092 query from two items, mIf and sris_id, passed to querySet in that order.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 콘텐츠 평가 코드 정보 가져오기
 */
public class RequestME_092 extends METVRequestDto {

    /**
     * Created in its field initializer with a name only, before the constructor body runs.
     */
    public ItemString sris_id = new ItemString("sris_id");

    public RequestME_092() {
        mIf = new ItemString("IF", "IF-ME-092");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(sris_id);
        return super.buildQuery();
    }
}
