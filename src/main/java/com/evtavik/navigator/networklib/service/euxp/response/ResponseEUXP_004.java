/*
 * Describes, as plain public fields for Gson, the JSON of a menu response: a top level with the
 * interface tag, timing, count and version strings and one menu object, plus nested classes for
 * the menu, its guide images and its filter and sort segment entries. Every value is a String,
 * numeric-looking ones included, so callers parse counts, sizes and indices themselves. Fields
 * start as empty strings or empty lists instead of null. No methods are declared; data only flows
 * from JSON into these fields.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * Gson also fills fields declared in the EUXP base class from the same JSON object, so this object
 * holds both the shared fields and the ones below.
 */
public class ResponseEUXP_004 extends EUXPResponseDto {

    //== serialized naming
    @SerializedName("IF")
    public String mIf = "";

    /**
     * A single nested object, not a list; it has no initializer, so it stays null when the payload
     * has no menu key, and callers must check it before reading.
     */
    public menuItem menu = null;
    /**
     * Kept as the raw digit string the server sends; nothing here converts it to a time.
     */
    public String response_time = ""; /*09092544731*/
    /**
     * A count sent as a string such as "1"; the default "" makes Integer.parseInt throw
     * NumberFormatException, so check for empty before parsing.
     */
    public String banner_count = ""; /*1*/
    public String banner_version = ""; /*0*/
    public String menu_id = ""; /*SM0114644*/
    public String menu_nm = "";

    /**
     * One banner entry carrying menu, campaign, VAS, shortcut and price fields; its two segment
     * lists start empty.
     */
    public class bannerItem {

        public String menu_nm = "";
        public String bbnr_exps_mthd_cd = "";
        public String menu_id = ""; /*SM0108342*/

        /**
         * Starts as an empty list so a freshly built item can be iterated without a null check; an
         * explicit JSON null for this key still replaces it with null.
         */
        public ArrayList<filterMatchItem> filter_match = new ArrayList<>();

        public String menu_expl = "";
        public ArrayList<sortMatchItem> sort_match = new ArrayList<>();
        public String bnr_expl = "";
        public String call_typ_cd = "";
        public String call_url = "";
        public String menu_exps_prop_cd = "";
        /**
         * Codes like "02" stay strings so the leading zero survives; parsed to int, "02" and "2"
         * would become the same value 2.
         */
        public String scn_mthd_cd = ""; /*02*/
        public String svc_prop_cd = ""; /*04*/
        public String lim_lvl_yn = ""; /*N*/
        public String prd_id = "";
        public String par_menu_path = "";
        public String cnts_typ_cd = ""; /*10*/
        public String gnb_typ_cd = ""; /*40*/
        public String bnr_epsd_rslu_id = "";
        public String bnr_right_img_path = "";
        public String bnr_left_img_path = "";
        public String bnr_det_typ_cd = ""; /*01*/
        public String evt_exps_loc_cd = "";
        public String exps_rslu_cd = ""; /*ES05*/
        public String page_path = ""; /*//main/streamingHub.do?cmd=viewStreamingGridMain&menuId=SM0108342*/
        public String dist_to_dt = "";
        public String dist_fr_dt = "";
        public String epsd_id = "";
        public String prd_nm = "";
        /**
         * The shortcut episode, series and menu ids below are independent strings; the sample
         * values show the same id can appear in more than one of them.
         */
        public String shcut_epsd_id = ""; /*'B020450167'*/
        public String shcut_sris_id = ""; /*'B020450167'*/
        public String shcut_menu_id = ""; /*'SM0108342'*/
        public String synon_typ_cd = "";
        public String cmpgn_fr_dt = "";
        public String cmpgn_apl_fr_dt = "";
        public String cmpgn_to_dt = "";
        public String cmpgn_apl_to_dt = "";
        public String cmpgn_id = "";
        public String cmpgn_nm = "";
        public String cmpgn_itlk_typ_cd = "";
        public String bss_img_path = "";
        public String ext_img_path = "";
        public String cw_call_id_val = "";
        public String vas_id = "";
        public String vas_svc_id = "";
        public String vas_itm_id = "";
        public String guide_phrs_nm = "";
        public String prd_prc_id = "";
        public String prd_prc_cd = "";
        /**
         * Price and VAT arrive as separate strings; a total such as price plus VAT has to be
         * computed by the caller after parsing both.
         */
        public String prd_prc = "";
        public String prd_prc_vat = "";
        public String sale_prc = "";
        public String sale_prc_vat = "";
    }

    /**
     * One filter segment entry: a segment id, a type code and a tracking-log string, all plain
     * strings.
     */
    public class filterMatchItem {
        public String trck_log_cts = ""; /*T200902190003*/
        public String seg_stm_typ_cd = ""; /*2*/
        public String seg_id = ""; /*SET04*/
    }

    /**
     * The menu object itself, with display codes, banner image paths and sizes, campaign dates,
     * monthly and PPM banner paths, price fields and watch-restriction fields; its guide-image and
     * filter lists start empty.
     */
    public class menuItem {

        public String bnr_off_img_path = ""; /*BN_100_100.png*/
        /**
         * Each element wraps one image path; the list is empty, not null, unless the JSON sends
         * null.
         */
        public ArrayList<guidImageItem> guide_imgs = new ArrayList<>(); //가이드이미지모음
        public String cmpgn_to_dt = ""; /*0*/
        public String scn_mthd_cd = ""; /*02*/
        public String menu_nm = "";
        public String menu_id = "";
        public String mmtf_home_exps_yn = ""; /*0*/
        public String cmpgn_fr_dt = ""; /*0*/
        public String cmpgn_apl_to_dt = ""; /*0*/
        public String cmpgn_apl_fr_dt = ""; /*0*/
        public String cmpgn_nm = "";
        public String cmpgn_id = "";
        public String cmpgn_itlk_typ_cd = "";
        public String asis_prd_typ_cd = ""; /*CF09*/
        public String is_compound_prd = ""; /*N*/
        public String bnr_preview_img_path = "";
        public String menu_exps_prop_cd = ""; /*Y*/
        public String bnr_on_img_path = ""; /*CT_320_180.png*/
        public String uguid_title = "";
        public String uguid_epsd_rslu_id = ""; /*1920X1080*/
        public String uguid_typ_cd = ""; /*01*/
        public String dist_fr_dt = "";
        public String dist_to_dt = "";
        public ArrayList<filterMatchItem> filter_match = new ArrayList<>();

        public String bnr_selected_img_path = "";
        public String ppm_join_off_img_path = ""; /*images/ppm_join_off)10.png*/
        public String bnr_det_typ_cd = ""; /*02*/
        public String call_typ_cd = ""; /*21*/
        public String call_url = ""; /*DE0000000290*/
        public String bnr_exps_mthd_cd = ""; /*12*/
        public String prd_typ_cd = "";
        public String srch_keywrd_nm = "";
        public String srch_typ_cd = "";
        public String svc_prop_cd = ""; /*01*/
        public String lim_lvl_yn = ""; /*N*/
        public String bnt_expl = ""; /*프로그램정보*/
        public String page_path = ""; /*//main/pasAudioProgramBookList.do*/
        public String menu_path = "";
        public String evt_exps_loc_cd = "";
        public String exps_rslu_cd = "";
        public String gnb_typ_cd = ""; /*40*/
        public String blk_typ_cd = "";
        public String cnts_typ_cd = "";
        public String cw_call_id_val = "";
        public String vas_id = "";
        public String vas_svc_id = "";
        public String vas_itm_id = "";
        public String prvw_play_cd = ""; /*1*/
        public String img_dist_yn = ""; /*2*/
        /**
         * Banner image width and height arrive as strings such as "100"; convert them before using
         * them as pixel sizes, and treat "" as not sent.
         */
        public String bnr_on_img_wdt_len = ""; /*100*/
        public String bnr_on_img_hgt_len = ""; /*100*/
        public String bnr_off_img_wdt_len = "";
        public String bnr_off_img_hgt_len = "";
        public String bnr_selected_img_wdt_len = "";
        public String bnr_selected_img_hgt_len = "";
        public String monthly_join_bnr_right_img_path = ""; /*'images/monthly_bnr_01_web.png'*/
        public String monthly_bnr_left_img_path = ""; /*/images/OK100_110_100px.png*/
        public String monthly_join_bnt_left_img_path = ""; /*/images/shortcut.png*/
        public String monthly_bnr_img_fg_cd = ""; /*10*/
        public String ppm_join_on_img_path = ""; /*images/ppm_join_on01.png*/
        public String sale_prc = "";
        public String sale_prc_vat = "";
        public String monthly_free_bnr_right_img_path = "";
        public String monthly_free_bnr_left_img_path = "";
        public String monthly_free_bnr_full_img_path = "";
        public String ppm_pref_exps_cd = "";
        public String prd_prc_id = "";
        public String prd_prc = "";
        public String prd_prc_vat = "";
        public String uguid_expl = "";
        public String shcut_epsd_id = "";
        public String shcut_sris_id = "";
        public String shcut_menu_id = "";
        public String monthly_join_bnr_full_img_path = "";
        public String synon_typ_cd = "";
        public String player_icon_img_path = "";
        /**
         * These five watch fields describe how and when the content may be watched; they are
         * stored exactly as sent and not checked against each other here.
         */
        public String prd_watch_method = "";
        public String prd_watch_start_datetime = "";
        public String prd_watch_end_datetime = "";
        public String prd_watch_day_count = "";
        public String prd_watch_day_type = "";
    }

    /**
     * Wraps a single image path per guide_imgs element, matching a JSON array of objects with one
     * img_path key.
     */
    public class guidImageItem {
        public String img_path = ""; /*images/moon_music02.jpg*/
    }

    /**
     * Like filterMatchItem plus asis_idx and tobe_idx, which hold index positions as strings
     * (sample 0 and 12) and must be parsed before use as numbers.
     */
    public class sortMatchItem {
        public String trck_log_cts = ""; /*T200902190003*/
        public String seg_stm_typ_cd = ""; /*2*/
        public String seg_id = ""; /*SET04*/
        public String asis_idx = ""; /*0*/
        public String tobe_idx = ""; /*12*/
    }
}
