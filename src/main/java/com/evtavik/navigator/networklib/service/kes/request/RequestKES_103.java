package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_103.java
 * <p>
 *  STB : 전체 교재 커버 리스트 조회
 */
public class RequestKES_103 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * Only identifiers are sent; the full cover list comes back for this profile.
     */
    public String profile_id;
}
