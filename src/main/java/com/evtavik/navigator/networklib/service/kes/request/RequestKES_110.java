package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_110.java
 * <p>
 *  STB : 우수 학습 스킬 조회
 */
public class RequestKES_110 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * Only identifiers are sent; skills are looked up by profile.
     */
    public String profile_id;
}
