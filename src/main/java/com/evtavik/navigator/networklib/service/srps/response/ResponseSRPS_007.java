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
    public class SSMSendStbItem {

        /**
         * send_snr_gft_yn 시니어 선물 수신 허용 여부
         */
        public String send_snr_gft_yn;

        /**
         * recv_snr_gft_yn 시니어 선물 발신 허용 여부
         */
        public String recv_snr_gft_yn;

        /**
         * recv_gft_hst_yn 시니어 선물 수신 Alim 알림 여부
         */
        public String recv_gft_hst_yn;

        /**
         * recv_nick_nm 수신 STB 닉네임
         */
        public String recv_nick_nm;

        /**
         * recv_mac_addr 수신 STB Mac 주소
         */
        public String recv_mac_addr;

        /**
         * recv_stb_id 수신 STB 스마트 가입 ID
         */
        public String recv_stb_id;

        /**
         * send_gft_hst_yn 시니어 선물 수신 알림 여부
         */
        public String send_gft_hst_yn;

        /**
         * send_nick_nm 발신 핸드폰 닉네임
         */
        public String send_nick_nm;

        /**
         * mms_agree_yn 시니어 선물 문자 카톡 수신동의 여부
         */
        public String mms_agree_yn;

        /**
         * mob_no 스마트폰 번호
         */
        public String mob_no;
    }

    /**
     * <pre>
     * 장치 정보
     * </pre>
     */
    public class SSMRecvStbItem {

        /**
         * send_snr_gft_yn 시니어 선물 수신 허용 여부
         */
        public String send_snr_gft_yn;

        /**
         * recv_snr_gft_yn 시니어 선물 발신 허용 여부
         */
        public String recv_snr_gft_yn;

        /**
         * recv_gft_hst_yn 시니어 선물 수신 Alim 알림 여부
         */
        public String recv_gft_hst_yn;

        /**
         * recv_nick_nm 수신 STB 닉네임
         */
        public String recv_nick_nm;

        /**
         * send_mac_addr 발신 Mac 주소
         */
        public String send_mac_addr;

        /**
         * send_stb_id 발신 스마트 가입 ID
         */
        public String send_stb_id;

        /**
         * send_gft_hst_yn 시니어 선물 수신 알림 여부
         */
        public String send_gft_hst_yn;

        /**
         * send_nick_nm 발신 핸드폰 닉네임
         */
        public String send_nick_nm;
    }
}
