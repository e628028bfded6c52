/*
 * Carries the IF-ME-094 evaluation submission as three public Strings and a commentCodeList that
 * starts null; there is no buildQuery override.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

/**
 * 콘텐츠에 평가 남기기
 */
public class RequestME_094 extends METVRequestDto {

    public String stb_id;
    public String sris_id;
    public String profile_id;
    public ArrayList<String> commentCodeList;

    public RequestME_094() {
        IF = "IF-ME-094";
    }
}
