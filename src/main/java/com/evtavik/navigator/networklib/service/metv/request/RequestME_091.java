/*
 * Builds a query whose only item is mIf set to IF-ME-091; buildQuery passes just that item to
 * querySet and returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 키즈관 학습 태블릿 신청 정보 조회
 */
public class RequestME_091 extends METVRequestDto {

    public RequestME_091() {
        mIf = new ItemString("IF", "IF-ME-091");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        return super.buildQuery();
    }
}
