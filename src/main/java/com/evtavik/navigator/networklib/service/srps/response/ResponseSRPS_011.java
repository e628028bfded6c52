package com.evtavik.navigator.networklib.service.srps.response;

import com.evtavik.navigator.networklib.service.srps.SRPSResponseDto;

import java.util.ArrayList;

/**
 * Sent-gift list response; its item type has the same name as the one in 010 but adds fields such
 * as send_date and tgt_mac_addr.
 */
public class ResponseSRPS_011 extends SRPSResponseDto {

    /**
     * 선물 발송 List 조회 SRPS-011
     */
    public String IF;

    /**
     * stb_id stb_id
     */
    public String stb_id;

    /**
     * mac_addr mac address
     */
    public String mac_addr;

    /**
     * page_no 페이지 번호 (default : 1)
     */
    public String page_no;

    /**
     * 총 페이지 수
     */
    public String tot_page_cnt;

    /**
     * 총 선물 갯수
     */
    public String gift_cnt;

    /**
     * gift_list 선물 정보 List
     */
    public ArrayList<SSMRecvGiftItem> gift_list;

    /**
     * <pre>
     * 선물 정보 List
     * </pre>
     */
    public class SSMRecvGiftItem {
        /**
         * These are the wire names as they stand; Gson maps them by field name, so renaming one
         * breaks parsing.
         */
        public String pur_idx                   ;//pur_idx
        public String purchase_prd_type         ;//purchase_prd_type
        public String tgt_stb_id                ;//tgt_stb_id
        public String tgt_mac_addr              ;//tgt_mac_addr
        public String tgt_nick_nm               ;//tgt_nick_nm
        public String send_date                 ;//send_date
        public String tgt_pur_idx               ;//tgt_pur_idx
        public String epsd_id                   ;//epsd_id
        public String prd_type                  ;//prd_type
        public String sris_id                   ;//sris_id
        public String nscreen_yn                ;//nscreen_yn
        public String prd_prc_id                ;//prd_prc_id
        public String title                     ;//title
        public String rslu_typ_cd               ;//rslu_typ_cd
        public String epsd_rslu_id              ;//epsd_rslu_id
        public String expire_date               ;//expire_date
        public String adlt_lvl_cd               ;//adlt_lvl_cd
        public String lag_capt_typ_cd           ;//lag_capt_typ_cd
        public String wat_lvl_cd                ;//wat_lvl_cd
        public String watch_end_date            ;//watch_end_date
        public String poster_filename_v         ;//poster_filename_v
        public String gft_sts_cd                ;//gft_sts_cd
        public String free_yn                   ;//free_yn
        public String possn_yn                  ;//possn_yn
    }
}
