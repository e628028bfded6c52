package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_107.java
 * <p>
 *  STB : 위치 기반 날씨 조언 전송
 */
public class RequestKES_107 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Area code that selects the location for the weather advice.
     */
    public String hcls_area_cd;
}
