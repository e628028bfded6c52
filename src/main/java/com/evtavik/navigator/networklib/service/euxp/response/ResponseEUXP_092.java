/*
 * Holds the parsed form of a JSON grid response for Gson. The top level has the IF key mapped onto
 * mIF, service id, timing, status and total count, plus a grid list that starts empty. Each grid
 * row carries its ids, highlight position and a block list of content entries. Block entries keep
 * all values as Strings, prices and counts included, and nest a prd_info list, a score object, a
 * watching-progress object and an otts list whose entries hold their own product lists. Nothing
 * here converts or validates these values; they stay as the text Gson read.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * EUXP 응답 전문 클래스
 */
public class ResponseEUXP_092 extends EUXPResponseDto
{
    /**
     * IF
     */
    @SerializedName("IF")
    public String mIF;
    /**
     * menu_stb_svc_id
     */
    public String menu_stb_svc_id;
    /**
     * request_time
     */
    public String request_time;
    /**
     * response_time
     */
    public String response_time;
    /**
     * status_reason
     */
    public String status_reason;
    /**
     * status_code
     */
    public String status_code;
    /**
     * total_count
     */
    public String total_count;

    /**
     * grid
     */
    public ArrayList<GridItem> grid = new ArrayList<GridItem>();

    /**
     * This flag sits beside the parsed fields rather than coming from the body. Both Expose
     * directions are off, so a Gson built to honour Expose annotations neither reads nor writes
     * it. A new response starts with false.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isGWError = false;

    /**
     * KesItem
     */
    public class KesItem
    {
        /**
         * watching_progress
         */
        public String watching_progress;
        /**
         * position
         */
        public String position;
    }

    /**
     * ottPrdItem
     */
    public class ottPrdItem
    {
        /**
         * ott_prd_typ_cd
         */
        public String ott_prd_typ_cd;
        /**
         * ott_sale_prc
         */
        public String ott_sale_prc;
    }

    /**
     * ottItem
     */
    public class ottItem
    {
        /**
         * ott_typ_cd
         */
        public String ott_typ_cd;
        /**
         * ott_id
         */
        public String ott_id;
        /**
         * ott_products
         */
        public ArrayList<ottPrdItem> ott_products;
    }

    /**
     * prdInfo
     */
    public class prdInfo
    {
        /**
         * prd_prc_id
         */
        public String prd_prc_id;
        /**
         * prd_typ_cd
         */
        public String prd_typ_cd;
    }

    /**
     * tdmbItem
     */
    public class tdmbItem
    {
        /**
         * tmdb_pnt
         */
        public String tmdb_pnt;
        /**
         * tmdb_pnt_user_ncnt
         */
        public String tmdb_pnt_user_ncnt;
    }

    /**
     * GridItem
     */
    public class GridItem
    {
        /**
         * sub_title
         */
        public String sub_title;
        /**
         * cw_call_id
         */
        public String cw_call_id;
        /**
         * highlight_pos_in_items
         */
        public String highlight_pos_in_items;
        /**
         * block
         */
        public ArrayList<BlockItem> block = new ArrayList<BlockItem>();
        /**
         * block_cnt
         */
        public String block_cnt;
        /**
         * btrack_id
         */
        public String btrack_id;
        /**
         * block_id
         */
        public String block_id;
        /**
         * kes_sris_yn
         */
        public String kes_sris_yn;
    }

    /**
     * BlockItem
     */
    public class BlockItem
    {
        /**
         * title
         */
        public String title;
        /**
         * poster_filename_h
         */
        public String poster_filename_h;
        /**
         * poster_filename_v
         */
        public String poster_filename_v;
        /**
         * thumbnail_filename_h
         */
        public String thumbnail_filename_h;
        /**
         * sris_id
         */
        public String sris_id;
        /**
         * epsd_id
         */
        public String epsd_id;
        /**
         * epsd_rslu_id
         */
        public String epsd_rslu_id;
        /**
         * block_id
         */
        public String block_id;
        /**
         * btrack_id
         */
        public String btrack_id;
        /**
         * cw_call_id
         */
        public String cw_call_id;
        /**
         * meta_typ_cd
         */
        public String meta_typ_cd;
        /**
         * synon_typ_cd
         */
        public String synon_typ_cd;
        /**
         * rslu_typ_cd
         */
        public String rslu_typ_cd;
        /**
         * sort_seq
         */
        public String sort_seq;
        /**
         * ppv_uabl_yn
         */
        public String ppv_uabl_yn;
        /**
         * prd_prc_id
         */
        public String prd_prc_id;
        /**
         * prd_prc
         */
        public String prd_prc;
        /**
         * prd_prc_vat
         */
        public String prd_prc_vat;
        /**
         * sale_prc
         */
        public String sale_prc;
        /**
         * sale_prc_vat
         */
        public String sale_prc_vat;
        /**
         * episode_title
         */
        public String episode_title;
        /**
         * wat_lvl_cd
         */
        public String wat_lvl_cd;
        /**
         * adlt_lvl_cd
         */
        public String adlt_lvl_cd;
        /**
         * track_id
         */
        public String track_id;
        /**
         * quiz_yn
         */
        public String quiz_yn;
        /**
         * meta_sub_typ_cd
         */
        public String meta_sub_typ_cd;
        /**
         * sris_cmpt_yn
         */
        public String sris_cmpt_yn;
        /**
         * fstry_role_plyg_exps_yn
         */
        public String fstry_role_plyg_exps_yn;
        /**
         * fstry_fam_role_exps_yn
         */
        public String fstry_fam_role_exps_yn;
        /**
         * tseq_orgnz_yn
         */
        public String tseq_orgnz_yn;
        /**
         * rsv_orgnz_yn
         */
        public String rsv_orgnz_yn;
        /**
         * svc_fr_dt
         */
        public String svc_fr_dt;
        /**
         * svc_to_dt
         */
        public String svc_to_dt;
        /**
         * ppm_prd_prc_id
         */
        public String ppm_prd_prc_id;
        /**
         * ppm_grid_icon_img_path
         */
        public String ppm_grid_icon_img_path;
        /**
         * playz_prd_prc_fr_dt
         */
        public String playz_prd_prc_fr_dt;
        /**
         * playz_prd_prc_to_dt
         */
        public String playz_prd_prc_to_dt;
        /**
         * sris_lag_capt_typ_cd
         */
        public String sris_lag_capt_typ_cd;
        /**
         * epsd_lag_capt_typ_cd
         */
        public String epsd_lag_capt_typ_cd;
        /**
         * fstry_spch_exps_yn
         */
        public String fstry_spch_exps_yn;
        /**
         * fstry_draw_exps_yn
         */
        public String fstry_draw_exps_yn;
        /**
         * cacbro_yn
         */
        public String cacbro_yn;
        /**
         * icon_exps_to_dt
         */
        public String icon_exps_to_dt;
        /**
         * icon_exps_fr_dt
         */
        public String icon_exps_fr_dt;
        /**
         * vod_dp_yn
         */
        public String vod_dp_yn;
        /**
         * kids_yn
         */
        public String kids_yn;
        /**
         * brcast_tseq_nm
         */
        public String brcast_tseq_nm;
        /**
         * prd_info
         */
        public ArrayList<prdInfo> prd_info;
        /**
         * badge_typ_nm
         */
        public String badge_typ_nm;
        /***
         *  i_img_cd
         *  후오작전 키즈 노출 배지 관련 필드
         *  01: 후오작전 배지가 필요한 시리즈 - 버즈의 옷 획득 화면 표시
         *  02: 후오작전 배지가 필요한 에피소드 - 마을 광장의 미션 화면 표시
         *  00: 후오작전 배지와 무관한 시리즈 또는 에피소드
         */
        public String i_img_cd;
        /***
         *  user_badge_img_path
         *  버즈의 옷 획득 화면에서 표시되는 후오작전 배지
         */
        public String user_badge_img_path;
        /***
         *  bas_badge_img_path
         *  기본 공통 표출 배지
         */
        public String bas_badge_img_path;
        /**
         * first_epsd_id
         */
        public String first_epsd_id;
        /**
         * sris_dist_fir_svc_dt
         */
        public String sris_dist_fir_svc_dt;
        /**
         * epsd_dist_fir_svc_dt
         */
        public String epsd_dist_fir_svc_dt;
        /**
         * vod_svc_yn
         */
        public String vod_svc_yn;
        /**
         * tmdb_pnt_info
         */
        public tdmbItem tmdb_pnt_info;
        /**
         * kes
         */
        public KesItem kes;
        /***
         * ott product 정보 추가
         */
        public ArrayList<ottItem> otts;
    }

}
