/*
 * Request model for choosing one profile, given by profile_id, on a given set-top box and menu
 * service.
 */
package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_003.java
 * <p>
 *  STB : 프로파일 선택
 */
public class RequestKES_003 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
}
