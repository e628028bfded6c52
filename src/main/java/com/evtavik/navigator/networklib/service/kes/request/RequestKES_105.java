package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_105.java
 * <p>
 *  STB : 위치 기반 오늘의 날씨 전송
 */
public class RequestKES_105 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Area code the server uses to pick the location for today's weather.
     */
    public String hcls_area_cd;
}
