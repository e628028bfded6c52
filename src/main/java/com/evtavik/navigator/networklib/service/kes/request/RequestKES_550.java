package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_550.java
 * <p>
 *  STB : 드림나는 복권 정보와 구매가능 정보가져기
 */
public class RequestKES_550 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * Only identifiers are sent; lottery and purchase availability come back.
     */
    public String profile_id;
}
