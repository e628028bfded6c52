/*
 * Maps a grid page response for one menu: contents carries content entries with titles, posters,
 * badges, prices, OTT offers and product ids, and banners carries banner and guide entries with
 * images, campaign data, call targets, prices and match rules. Gson fills both arrays from
 * matching keys into SSMContentsItem and SSMGridBannerItem and their nested item classes. Both
 * lists and the two totals start null and stay null when absent, and most values are Strings.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_024 extends EUXPResponseDto {
    /**
     * The Expose flags apply only when Gson is built with excludeFieldsWithoutExposeAnnotation;
     * the field starts false.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isGwError = false;
    @SerializedName("IF")
    public String mIF;
    public String request_time = null;
    public String response_time = null;
    public ArrayList<SSMContentsItem> contents = null;
    public ArrayList<SSMGridBannerItem> banners = null;
    /**
     * total_content_count and total_banner_count are Strings that may be null, so parse them with
     * a null check; nothing here ties them to the list sizes.
     */
    public String total_content_count = null;
    public String total_banner_count = null;
    public String menu_id = null;
    public String menu_stb_svc_id;
    public String lib_fir_reg_dt;

    public static class SSMContentsItem {
        public String lib_fir_reg_dt = null;
        public String fir_reg_dt;
        public String sris_id = null;
        public String sort_seq = null;
        public String brcast_tseq_nm = null;
        public String title = null;
        public String epsd_id = null;
        /**
         * Uses the tdmbItem type, which carries tmdb_pnt and tmdb_pnt_user_ncnt as Strings.
         */
        public tdmbItem tmdb_pnt_info;
        public String epsd_rslu_id = null;
        public String keywrd_val = null;
        public String synon_typ_cd = null;
        public String play_tms_hms;
        public String quiz_yn;
        public String wat_lvl_cd = null;
        public String vod_svc_yn;
        public String svc_typ_cd = null;
        public String adlt_lvl_cd = null;
        public String badge_typ_nm = null;
        public String bas_badge_image_path = null;
        public String first_epsd_id = null;
        public String user_badge_img_path = null;
        public String user_badge_wdt_img_path = null;
        public String rsv_orgnz_yn;
        public String tseq_orgnz_yn;
        public String icon_exps_fr_dt = null;
        public String icon_exps_to_dt = null;
        public String poster_filename_h = null;
        public String poster_filename_v = null;
        public String meta_typ_cd = null;
        public String svc_fr_dt;
        public String svc_to_dt;
        public String meta_sub_typ_cd = null;
        public String rslu_typ_cd;
        /**
         * Elements use this class's ottItem, while prd_info below uses the prdInfo nested inside
         * SSMContentsItem.
         */
        public ArrayList<ottItem> otts;
        public ArrayList<prdInfo> prd_info;
        public String prd_prc;
        public String prd_prc_vat;
        public String sale_prc;
        public String sale_prc_vat;
        public String playz_prd_prc_fr_dt;
        public String playz_prd_prc_to_dt;
        public String prd_prc_id;
        public String sris_dist_fir_svc_dt;
        public String epsd_dist_fir_svc_dt;
        public String dsc_typ_cd;
        public String i_img_cd;
        public String kids_yn;
        public String sris_cmpt_yn;
        public String cacbro_yn;
        public String fstry_draw_exps_yn;
        public String fstry_fam_role_exps_yn;
        public String fstry_spch_exps_yn;
        public String fstry_role_plyg_exps_yn;
        public String ppv_uabl_yn;
        public String ppm_grid_icon_img_path;
        public String ppm_prd_prc_id;

        /**
         * Starts at 0 since SSMContentsItem has an implicit no-argument constructor; with Expose
         * honored, Gson neither reads nor writes it.
         */
        @Expose(serialize = false, deserialize = false)
        public int itemPosition = 0;

        public static class prdInfo {
            public String prd_typ_cd;
            public String prd_prc_id;
        }
    }

    public static class SSMGridBannerItem {
        public String menu_id = null;
        public String menu_nm = null;
        public String is_compound_prd;
        public String lim_lvl_yn = null;
        public String bnr_typ_cd = null;
        public String bnr_on_img_path = null;
        public String bnr_off_img_path = null;
        public String menu_exps_prop_cd;
        public String gnb_typ_cd;
        /**
         * guide_imgs and bnr_imgs both use SSMImageItem, each image with an id, a path, a seq and
         * a type as Strings.
         */
        public ArrayList<SSMImageItem> guide_imgs;
        public String bnr_left_img_path;
        public String bnr_right_img_path;
        public String bnr_full_page_img_path;
        /**
         * bbnr_exps_mthd_cd and bnr_exps_mthd_cd below bind to two distinct JSON keys; reading one
         * never fills the other.
         */
        public String bbnr_exps_mthd_cd;
        public ArrayList<SSMImageItem> bnr_imgs;
        public String bnr_exps_mthd_cd;
        public String svc_prop_cd;
        public String dist_fr_dt = null;
        public String dist_to_dt = null;
        public String call_typ_cd = null;
        public String call_url = null;
        public String cmpgn_id = null;
        public String cmpgn_nm = null;
        public String cmpgn_fr_dt = null;
        public String cmpgn_to_dt = null;
        public String cmpgn_apl_fr_dt = null;
        public String cmpgn_apl_to_dt = null;
        public String exps_rslu_cd;
        public String cmpgn_itlk_typ_dt = null;
        public String img_dist_yn;
        public String asis_prd_typ_cd;
        public String prd_typ_cd;
        public String prd_prc_id;
        /**
         * Unlike the String prices in SSMContentsItem, these four are int, so Gson must parse each
         * as an integer: a missing key leaves 0, and a value that isn't an integer fails the whole
         * parse.
         */
        public int prd_prc;
        public int prd_prc_vat;
        public int sale_prc;
        public int sale_prc_vat;
        public String epsd_id;
        public String page_path;
        public String bnr_expl = null;
        // 가이드 전용
        public String uguid_epsd_rslu_id;
        public String bnr_det_typ_cd;
        public String scn_mthd_cd;
        public String uguid_typ_cd;
        public String blk_typ_cd;
        public String shcut_epsd_id;
        public String shcut_sris_id;
        public String uguid_title;
        public String uguid_expl;
        public String shcut_menu_id;
        public String vas_id;
        public String vas_itm_id;
        /**
         * sort_match and filter_match share the matchItem shape, with seg_id, tobe_idx, asis_idx,
         * trck_log_cts and seg_stm_typ_cd all as Strings.
         */
        public ArrayList<matchItem> sort_match;
        public String mmtf_home_exps_yn;
        public String evt_exps_loc_cd;
        public String synon_typ_cd;
        public String cw_call_id_val;
        public String vas_svc_id;
        public ArrayList<matchItem> filter_match;
        public String bnr_epsd_rslu_id;
        public String cnts_typ_cd;

        /**
         * The explicit no-argument constructor lets Gson build the item directly, leaving
         * null-initialized fields null and the int prices 0 until keys fill them.
         */
        public SSMGridBannerItem() {
        }
        public static class SSMImageItem {
            public String id;
            public String img_path;
            public String seq;
            public String type;
        }
    }

    public static class matchItem {
        public String seg_id;
        public String tobe_idx;
        public String asis_idx;
        public String trck_log_cts;
        public String seg_stm_typ_cd;

    }

    public static class ottProductItem {
        public String ott_prd_typ_cd;
        public String ott_sale_prc;
    }

    public static class ottItem {
        public String ott_id;
        /**
         * Elements are parsed as ResponseEUXP_010.ottProductItem rather than the ottProductItem
         * declared above, so changes to their fields must be made in that class.
         */
        public ArrayList<ResponseEUXP_010.ottProductItem> ott_products;
        public String ott_typ_cd;
    }

    public static class tdmbItem {
        public String tmdb_pnt;
        public String tmdb_pnt_user_ncnt;

    }
}
