package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_115.java
 * <p>
 *  STB : 점 기반 닷콤 리스트 요청
 */
public class RequestKES_115 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Dot code ID whose list is requested.
     */
    public String dotcd_id;
}
