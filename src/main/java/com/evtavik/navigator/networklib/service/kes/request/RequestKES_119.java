package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_119.java
 * <p>
 *  STB : 월자별 에피소드 진행률가져오기 명령어
 */
public class RequestKES_119 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Month whose episode progress is fetched.
     */
    public String yyyy_mm;
}
