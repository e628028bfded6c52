package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_551.java
 * <p>
 *  STB : 드림나는 로또정보가져오기
 */
public class RequestKES_551 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    public String isue_ym;
    /**
     * Round number; 9999 asks for the latest round.
     */
    public String isue_knd; //회차 9999회 최신회차 가져오기
}
