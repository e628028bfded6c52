/*
 * Request model that sends a story's answer record; it names the set-top box, menu service,
 * profile and episode, plus activity fields held as strings.
 */
package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_117.java
 * <p>
 *  STB : 스토리별 정답 전송
 */
public class RequestKES_117 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    public String epsd_id;
    public String mtn_typ_cd;
    public String mtn_cl_cd;
    public String actvt_sc;
    public String actvt_tms;
}
