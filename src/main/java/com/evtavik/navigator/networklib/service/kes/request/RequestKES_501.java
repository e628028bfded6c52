package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_501.java
 * <p>
 *  STB : 매일선물 테스트
 */
public class RequestKES_501 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Known values: 400 is jelly, 100 is item.
     */
    public String gds_seq; // 400:젤리 ,    100:아이템
}
