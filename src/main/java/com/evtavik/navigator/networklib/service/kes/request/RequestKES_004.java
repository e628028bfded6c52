package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_004.java
 * <p>
 *  STB : 프로파일 상세 정보 업데이트 (사용자 정보)
 */
public class RequestKES_004 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Picks which single detail field is being updated; valid names are listed below.
     */
    public String detail_type;
    // detail_type
    // gender           : 성별
    // interest_area_01 : 주제분야 01
    // interest_area_02 : 주제분야 02
    // sais_rgst_on     : 성적 등록 여부
}
