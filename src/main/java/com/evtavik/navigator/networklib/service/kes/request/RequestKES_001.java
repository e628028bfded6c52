package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_001.java
 * <p>
 * STB : KES 인증 정보를 요청하는 데이터 모델
 */
public class RequestKES_001 extends KESRequestDto {

    // - SMS로 설치코드가 전송된 메뉴 STB 서비스 ID
    public String menu_stb_svc_id;
    /**
     * Identifies the set-top box; the menu service ID above identifies the receiving menu.
     */
    public String stb_id;
}
