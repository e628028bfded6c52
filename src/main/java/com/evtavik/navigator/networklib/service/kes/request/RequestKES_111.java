package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_111.java
 * <p>
 *  STB : 우수 학습 스킬 결과 조회
 */
public class RequestKES_111 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Series ID whose skill results are requested.
     */
    public String sris_id;
}
