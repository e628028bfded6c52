package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_113.java
 * <p>
 *  STB : 월간 데일리 리포트 항목 가져오기 명령어
 */
public class RequestKES_113 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Year and month of the daily report, as the field name suggests.
     */
    public String yyyy_mm;
}
