package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_120.java
 * <p>
 *  STB : 수학 그래프 월간 리포트
 */
public class RequestKES_120 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Month covered by the graph report.
     */
    public String yyyy_mm;
}
