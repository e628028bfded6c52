package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_104.java
 * <p>
 *  STB : 전체 교재 수식 정보 요청
 */
public class RequestKES_104 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * Only identifiers are sent; formula info for every textbook comes back.
     */
    public String profile_id;
}
