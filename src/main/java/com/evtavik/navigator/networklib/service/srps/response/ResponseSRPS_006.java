package com.evtavik.navigator.networklib.service.srps.response;

import com.evtavik.navigator.networklib.service.srps.SRPSResponseDto;

/**
 * Response to settings change 006; IF echoes the interface id.
 */
public class ResponseSRPS_006 extends SRPSResponseDto{
    
    /**
     * 가족그룹 수신 선물 설정 변경 SRPS-006
     */
    public String IF;
    
    /**
     * gubun 선물함 정보 설정 구분 1: 스마트 폰 SSM 알림 응답 안하기 2: 그룹원 STB 닉네임 설정 응답 안하기 3: 스마트 폰 SSM
     * 닉네임 설정 응답안하기
     */
    public String gubun;
}
