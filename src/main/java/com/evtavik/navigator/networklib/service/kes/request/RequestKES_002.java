/*
 * Request model for the profile send call; it names the set-top box and its menu service and
 * carries a profile list.
 */
package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_002;

import java.util.ArrayList;

/**
 * @file   RequestKES_002.java
 * <p>
 *  STB : 프로파일 전송
 */
public class RequestKES_002 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * Items use the KES_002 response's nested type, so received profiles fit here as is.
     */
    public ArrayList<ResponseKES_002.SSMProfilesList> profiles;
}
