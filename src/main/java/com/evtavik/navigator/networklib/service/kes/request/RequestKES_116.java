package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_116.java
 * <p>
 *  STB : 에피소드 별 스토리 리스트 요청
 */
public class RequestKES_116 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Episode whose stories are listed.
     */
    public String epsd_id;
}
