package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

/**
 * Unlike the sibling requests, this one keeps plain String fields and does not override
 * buildQuery. Its values therefore reach the server only through whatever the base class does with
 * them.
 */
public class RequestKSV_Create extends KSVRequestDto {
    /**
     * 서비스ID
     */
    public String           stbID;
    /**
     * 서비스 에피소드 고유 ID
     */
    public String           epsdRsluID;


    /**
     * 가입자 인증 값
     */
    public String           metvAuthVal;
    /**
     * 가입자 인증 시간
     */
    public String           metvTimeStamp;

    /**
     * key 장치 등록 ID
     */
    public String           deviceID;
    /**
     * 접속 단말 모델명
     */
    public String           deviceModel;

    /**
     * KUC 이미지 기본 파일 명
     */
    public String           file;
    /**
     * 스티커 ID
     */
    public String           stickerID;
    /**
     * 강제 업데이트 캐시 카운트
     */
    public String           ducCnt;
    /**
     * 자동 업데이트 캐시 카운트
     */
    public String           sucCnt;
    /**
     * 실시간 업데이트 캐시 카운트
     */
    public String           rucCnt;

}
