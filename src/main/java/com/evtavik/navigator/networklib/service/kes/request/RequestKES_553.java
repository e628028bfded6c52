package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_553.java
 * <p>
 *  STB : 드림나는 복권 결과보기
 */
public class RequestKES_553 extends KESRequestDto {
    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * 1 asks for this week's result; 2 asks for last week's.
     */
    public String check_type; // 1:이번주 복권결과   2:지난주 복권결과
}
