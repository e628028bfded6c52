package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_118.java
 * <p>
 *  STB : 스토리 완료 정보 전송
 */
public class RequestKES_118 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Year-month the story completion counts toward.
     */
    public String actvt_ym;
}
