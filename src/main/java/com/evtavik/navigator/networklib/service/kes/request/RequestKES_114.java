package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_114.java
 * <p>
 * STB : 단원평가 조회 mt_subm_que_tp_cd[ 단원:UN, 유형:TP , 고난도:UL,스킬:SKILL]  [응답값 value 요청]
 */
public class RequestKES_114 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    /**
     * Submission type codes UN, TP, UL and SKILL come back in the response, not in this request.
     */
    public String profile_id;
}
