package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_121.java
 * <p>
 *  STB : 수학 구름 월간 리포트
 */
public class RequestKES_121 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Month covered by the cloud report.
     */
    public String yyyy_mm;
}
