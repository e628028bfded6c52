package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_500.java
 * <p>
 *  STB : 장덕동 문방구의 '매일선물'(오늘 무료 선물)  USIM정보가 유효한 STB경우 호출한다. gds_seq 값을 줌으로써 적립진행이된다.
 */
public class RequestKES_500 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * No gds_seq is set here, although the class comment says sending it drives the award.
     */
    public String profile_id;
}
