/*
 * Describes, as Gson-mapped public fields, a response holding related_info groups, each carrying a
 * block list of content entries that in turn hold OTT offers and product price ids.
 * Deserialization fills the outer object, then each relatedItem, each BlockItem, and the ottItem,
 * ottProductItem and prdInfo leaves, by matching JSON keys to field names. Every value, counts and
 * dates included, is kept as a String, so callers parse numbers themselves.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_012 extends EUXPResponseDto {
    public String status_code;
    public String status_reason;
    public String response_time;
    public String menu_stb_svc_id;
    /**
     * Gson stores a JSON number here as its text, so total_count, block_cnt and t_cnt must be
     * parsed before any arithmetic.
     */
    public String total_count;
    public String request_time;
    /**
     * Starts as an empty list, so a response without related_info leaves it empty instead of null;
     * an explicit JSON null still replaces it with null.
     */
    public ArrayList<relatedItem> related_info = new ArrayList<>();
    @SerializedName("IF")
    public String mIF;

    public class relatedItem {
        public String cw_call_id;
        public String block_cnt;
        public String btrack_id;
        public String sub_title;
        public String session_id;
        public String t_cnt;
        public String sectionId;
        public ArrayList<BlockItem> block = new ArrayList<>();
    }

    public class BlockItem {
        public String adlt_lvl_cd;
        public String badge_typ_nm;
        public String bas_badge_img_path;
        public String brcast_tseq_nm;
        public String cacbro_yn;
        public String dsc_typ_cd;
        public String epsd_dist_fir_svc_dt;
        public String epsd_id;
        public String epsd_rslu_id;
        public String first_epsd_id;
        public String fstry_draw_exps_yn;
        public String fstry_fam_role_exps_yn;
        public String fstry_role_plyg_exps_yn;
        public String fstry_spch_exps_yn;
        public String i_img_cd;
        public String icon_exps_fr_dt;
        public String icon_exps_to_dt;
        public String kids_yn;
        public String meta_sub_typ_cd;
        public String meta_typ_cd;
        /**
         * Elements use the static ottItem below, each of which nests its own ott_products list of
         * ottProductItem.
         */
        public ArrayList<ottItem> otts;
        public String playz_prd_prc_fr_dt;
        public String playz_prd_prc_to_dt;
        public String poster_filename_h;
        public String poster_filename_v;
        public String ppm_grid_icon_img_path;
        public String ppv_uabl_yn;
        /**
         * No initializer, so when prd_info is absent it stays null and readers must null-check it;
         * the same holds for otts.
         */
        public ArrayList<prdInfo> prd_info;
        public String prd_prc;
        public String prd_prc_id;
        public String prd_prc_vat;
        public String rslu_typ_cd;
        public String rsv_orgnz_yn;
        public String sale_prc;
        public String sale_prc_vat;
        public String sort_seq;
        public String sris_cmpt_yn;
        public String sris_dist_fir_svc_dt;
        public String sris_id;
        public String svc_fr_dt;
        public String svc_to_dt;
        public String synon_typ_cd;
        public String title;
        public String track_id;
        public String tseq_orgnz_yn;
        public String user_badge_img_path;
        public String user_badge_wdt_img_path;
        public String vod_svc_yn;
        public String wat_lvl_cd;
    }

    public static class ottItem {
        public String ott_id;
        public String ott_typ_cd;
        public ArrayList<ottProductItem> ott_products;
    }

    public static class ottProductItem {
        public String ott_prd_typ_cd;
        public String ott_sale_prc;
    }

    public static class prdInfo {
        public String prd_prc_id;
        public String prd_typ_cd;
    }
}
