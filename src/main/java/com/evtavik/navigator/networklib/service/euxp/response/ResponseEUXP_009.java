/*
 * Gson reflection fills these public fields from a JSON response body, matching each field to the
 * JSON key spelled the same way, except mIF, which is bound to the key "IF". The top level holds
 * status and count values, a list of grid sections and a list of banners. Each grid section holds
 * a list of blocks, and each block can nest a score object, OTT entries and product entries. No
 * logic runs here: callers read the fields after parsing and must null-check the nested lists,
 * since only grid, banners and block have list initializers.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_009 extends EUXPResponseDto {

    /**
     * One grid section; as a non-static inner class, each instance belongs to an enclosing
     * response object, unlike the static nested types further down.
     */
    public class GridItem {
        public String sectionId;
        public String sub_title;
        /**
         * Kept as a String like most counts here; Gson's string reading also accepts a JSON
         * number, so 3 arrives as "3", and callers must parse it before doing arithmetic.
         */
        public String block_cnt;
        public String session_id;
        public String btrack_id;
        public String cw_call_id;
        /**
         * One entry of a section's block list; the flag fields ending in _yn and the date fields
         * stay raw strings, with no parsing or checking done here.
         */
        public class Block {
            public String epsd_id;
            public String track_id;
            public String sris_id;
            public String cacbro_yn;
            public String race_recommend_yn;
            public String vod_svc_yn;
            public String synon_typ_cd;
            public String title;
            public String dsc_typ_cd;
            public String episode_title;
            public String meta_typ_cd;
            public String kids_yn;
            public String poster_filename_h;
            public String poster_filename_v;
            public String meta_sub_typ_cd;
            public String svc_fr_dt;
            public String svc_to_dt;
            public String rsv_orgnz_yn;
            public String i_img_cd;
            public String prd_prc_id;
            public String prd_prc;
            public String prd_prc_vat;
            public String sale_prc;
            public String sale_prc_vat;
            public String playz_prd_prc_fr_dt;
            public String playz_prd_prc_to_dt;
            public String ppm_prd_prc_id;
            public String badge_typ_nm;
            public String bas_badge_img_path;
            public String ppv_uabl_yn;
            public String tseq_orgnz_yn;
            public String adlt_lvl_cd;
            public String wat_lvl_cd;
            public String rslu_typ_cd;
            public String sort_seq;
            /**
             * A nested object rather than a string; its type name is spelled differently from the
             * field name, and it stays null when the JSON omits the key.
             */
            public tdmbItem tmdb_pnt_info;
            public String icon_exps_fr_dt;
            public String icon_exps_to_dt;
            public String icon_url;
            public String sris_dist_fir_svc_dt;
            public String epsd_dist_fir_svc_dt;
            public String first_epsd_id;
            public String ppm_grid_icon_img_path;
            public String epsd_rslu_id;
            public String brcast_tseq_nm;
            public String fstry_fam_role_exps_yn;
            public String fstry_role_plyg_exps_yn;
            public String fstry_draw_exps_yn;
            public String fstry_spch_exps_yn;
            public String sris_cmpt_yn;
            public String user_badge_img_path;
            public String user_badge_wdt_img_path;
            /**
             * Left null rather than empty when the JSON has no otts key, and prd_info behaves the
             * same way.
             */
            public ArrayList<ottItem> otts;
            public ArrayList<prdInfo> prd_info;
        }
        /**
         * The only list in Block with an empty-list initializer; a JSON array under block replaces
         * it.
         */
        public ArrayList<Block> block = new ArrayList<Block>();
    }

    public static class tdmbItem {
        public String tmdb_pnt;
        public String tmdb_pnt_user_ncnt;
    }

    public static class prdInfo{
        public String prd_typ_cd;
        public String prd_prc_id;
    }

    public static class ottItem {
        public String ott_typ_cd;
        public String ott_id;

        /**
         * Elements use the ottProductItem type declared in ResponseEUXP_010, so this list does not
         * hold the ottProductItem declared in this class.
         */
        public ArrayList<ResponseEUXP_010.ottProductItem> ott_products;
    }

    public static class ottProductItem {
        public String ott_prd_typ_cd;
        public String ott_sale_prc;
    }


    /**
     * One banner entry; its date ranges and price values are strings copied as they appear in the
     * JSON.
     */
    public class bannerItem {
        public String menu_id;
        public String page_path;
        public String call_url;
        public String call_typ_cd;
        public String evt_exps_loc_cd;
        public String svc_prop_cd;
        public String blk_typ_cd;
        public String lim_lvl_yn;
        public String img_dist_yn;
        public String dist_fr_dt;
        public String dist_to_dt;
        public String bnr_full_page_img_path;
        public String shcut_sris_id;
        public String shcut_epsd_id;
        public String shcut_menu_id;
        public String epsd_id;
        public String cmpgn_id;
        public String synon_typ_cd;
        public String vas_itm_id;
        public String prd_prc_id;
        public String vas_svc_id;
        public String prd_typ_cd;
        public String prd_prc_vat;
        public String sale_prc;
        public String sale_prc_vat;
        public String asis_prd_typ_cd;
        public String bnr_off_img_path;
        public String bnr_typ_cd;
        public String bbnr_exps_mthd_cd;
        public String menu_nm;
        public String bnr_left_img_path;
        public String bnr_expl;
        public String bnr_right_img_path;
        public String cnts_typ_cd;
        public String cmpgn_nm;
        public String cmpgn_fr_dt;
        public String cmpgn_to_dt;
        public String cmpgn_apl_fr_dt;
        public String cmpgn_apl_to_dt;
        public String cmpgn_itlk_typ_cd;
        public String vas_id;
        public String is_compound_prd;
        public String bnr_on_img_path;
        public String bnr_exps_mthd_cd;
        public String bnr_det_typ_cd;
        public String scn_mthd_cd;
        public String bnr_epsd_rslu_id;
        public String gnb_typ_cd;
        public String menu_exps_prop_cd;
        public String exps_rslu_cd;
        public String prd_prc;
        public String cw_call_id_val;
        public String uguid_typ_cd;
        public String uguid_title;
        public String uguid_expl;
        public String uguid_epsd_rslu_id;
        public String mmtf_home_exps_yn;

        /**
         * Stays null when the banner has no guide image array.
         */
        public ArrayList<ImageItem> guide_imgs;
    }

    public class ImageItem {
        public String img_path;
    }

    /**
     * Binds the JSON key "IF" to this field, because Gson otherwise matches keys to field names
     * exactly.
     */
    @SerializedName("IF")
    public String mIF;
    public String status_code;
    /**
     * Unlike total_count this is an int: an absent key leaves 0, and a value Gson cannot read as
     * an int makes the whole parse fail.
     */
    public int total_banner_count;
    public String total_count;
    public String menu_stb_svc_id;
    /**
     * Starts as an empty list; a JSON array under grid replaces it.
     */
    public ArrayList<GridItem> grid = new ArrayList<GridItem>();

    /**
     * Starts empty in the same way, so a response with no banners key can still be iterated.
     */
    public ArrayList<bannerItem> banners = new ArrayList<>();
    public String related_call_id;
}
