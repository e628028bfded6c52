package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_101.java
 * <p>
 *  STB : 학습 과정이 포함된 교재와 과목 정보 로딩
 */
public class RequestKES_101 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Target code that narrows which textbooks and subjects come back.
     */
    public String tgt_cd;
}
