package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_108.java
 * <p>
 *  STB : 미니습관 조회 함수
 */
public class RequestKES_108 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * Only identifiers are sent; the habit list is looked up by profile.
     */
    public String profile_id;
}
