package com.evtavik.navigator.networklib.service.srps.response;

import com.evtavik.navigator.networklib.service.srps.SRPSResponseDto;

import java.util.ArrayList;

public class ResponseSRPS_010 extends SRPSResponseDto{
    /**
     * stb_id stb_id
     */
    public String stb_id;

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
         * Every value, dates and counts included, stays a string, so callers parse and handle null
         * themselves.
         */
        public String pur_idx                   ;//pur_idx
        public String tgt_stb_id                ;//tgt_stb_id
        public String tgt_nick_nm               ;//tgt_nick_nm
        public String receive_date              ;//receive_date
        public String tgt_pur_idx               ;//tgt_pur_idx
        public String epsd_id                   ;//epsd_id
        public String sris_id                   ;//sris_id
        public String nscreen_yn                ;//nscreen_yn
        public String prd_prc_id                ;//prd_prc_id
        public String title                     ;//title
        public String rslu_typ_cd               ;//rslu_typ_cd
        public String epsd_rslu_id              ;//epsd_rslu_id
        public String expire_date               ;//expire_date
        public String yn_adult                  ;//yn_adult
        public String adlt_lvl_cd               ;//adlt_lvl_cd
        public String lag_capt_typ_cd           ;//lag_capt_typ_cd
        public String wat_lvl_cd                ;//wat_lvl_cd
        public String watch_end_date            ;//watch_end_date
        public String poster_filename_v         ;//poster_filename_v
        /**
         * The gift status code is passed on without being checked against a set of values.
         */
        public String gft_sts_cd                ;//gft_sts_cd
        public String free_yn                   ;//free_yn
        public String possn_yn                  ;//possn_yn
    }
}
