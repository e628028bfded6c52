package com.evtavik.navigator.networklib.service.srps.response;

import com.evtavik.navigator.networklib.service.srps.SRPSResponseDto;

import java.util.ArrayList;

/**
 * Family group info; stb_info and tgt_stb_info are lists that can be null when the JSON leaves
 * them out.
 */
public class ResponseSRPS_007 extends SRPSResponseDto{

    /**
     * 가족그룹 정보
     */
    public String IF;

    /**
     * 발신 스마트폰 정보
     */
    public ArrayList<SSMSendStbItem> stb_info;

    /**
     * snr_home_yn 가족그룹 등록 여부 Y : 가족그룹 등록 N : 가족그룹 미등록
     */
    public String snr_home_yn;

    /**
     * single_signup_yn 단독가입여부 Y : IPTV 가입없이 단독가입 N : IPTV 가입상태
     */
    public String single_signup_yn;

    /**
     * tgt_stb_info 수신 스마트폰 정보
     */
    public ArrayList<SSMRecvStbItem> tgt_stb_info;


    /**
     * <pre>
     * 장치 정보
     * </pre>
     */
    public class SSMSendStbItem extends com.evtavik.google.tv.server.srps.SSMSendStbItem {
        // the fields and copy() stand in the app's SSMSendStbItem, which the family screens test for
    }

    /**
     * <pre>
     * 장치 정보
     * </pre>
     */
    public class SSMRecvStbItem extends com.evtavik.google.tv.server.srps.SSMRecvStbItem {
        // the fields stand in the app's SSMRecvStbItem, which the family screens test for
    }
}
