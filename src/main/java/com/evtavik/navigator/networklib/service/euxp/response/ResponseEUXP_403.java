/*
 * Holds the parsed body of one EUXP response: the interface id, request and response times, a list
 * of purchase entries, one synopsis content item and a list of season entries. The nested classes
 * describe the JSON objects found inside these, and most of them hang off the content item as
 * lists of people, products, corners, previews, specials, series entries, still cuts and
 * background images. Apart from mIF, no field has @SerializedName, so with Gson's default naming
 * each field name is its JSON key and renaming a field breaks that mapping. Every value, including
 * prices, dates and flags, is held as a String and left to callers to interpret.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_403 extends EUXPResponseDto {

    /**
     * Bound to the JSON key IF, since a field cannot be named IF here without clashing with Java
     * naming conventions used elsewhere in this class.
     */
    @SerializedName("IF")
    public String mIF;

    public String menu_stb_svc_id;

    /**
     * Stays null unless the JSON carries the key, as does response_time below.
     */
    public String request_time = null;
    /**
     * Starts as an empty list, so a response whose JSON omits this key still gives callers a list
     * they can iterate without a null check.
     */
    public ArrayList<SSMPurcharesItem> purchares = new ArrayList<>();
    /**
     * Unlike the two lists beside it, this starts as null, so callers must check it before reading
     * any synopsis data.
     */
    public SSMSynopsisContentItem      contents = null;
    /**
     * Entries are SSMSeasonItem, not the SSMSeriesItem type used by the content item's series_info
     * list.
     */
    public ArrayList<SSMSeasonItem> series = new ArrayList<>();
    public String response_time = null;

    @Expose(deserialize = false, serialize = false)
    public boolean isGwError = false;
    
    /**
     * Excluded from JSON in the same way as isGwError, and it starts false.
     */
    @Expose(deserialize = false, serialize = false)
    public boolean isKSynopsis = false;

    /**
     * Element type of the content item's epsd_rslu_info list, one entry per resolution or version
     * of an episode.
     */
    public class SSMSynopsisEpsdItemGSON {
        public String possn_yn;
        public String openg_tmtag_tmsc;
        public String lag_capt_typ_cd;
        public String epsd_rslu_id;
        public String prd_prc_fr_dt;
        public String prd_prc_to_dt;
        public String matl_sts_cd;
        public String capt_svc_file_path;
        public String endg_tmtag_tmsc;
        public String mtx_capt_svc_file_path;
        public String mtx_capt_yn;
        /**
         * Has no initializer, so it is null when the JSON omits the key.
         */
        public ArrayList<SSMCaptionItemGSON> capt_lans;
        public String capt_yn;
        public String rslu_typ_cd;

        /**
         * Element type of capt_lans.
         */
        public class SSMCaptionItemGSON{
            public String capt_lag_fg_cd;
            public String mtx_capt_bas_yn;
        }
    }

    /**
     * Element type of the content item's peoples list. Because sort_seq is a String, sorting it as
     * text places "10" before "9", so it must be parsed before it is used for ordering.
     */
    public class SSMPeopleItem {
        public String prs_id = null;
        public String img_path = null;
        public String prs_nm = null;
        public String prs_role_nm = null;
        public String prs_plrl_nm = null;
        public String brth_ymd = null;
        public String rslu_typ_cd = null;
        public String prs_role_cd = null;
        public String sort_seq;
    }

    /**
     * Element type of the content item's products list.
     */
    public class SSMProductsItem {
        public String epsd_id;
        public String expire_prd_prc_dt;
        public String prd_prc_fr_dt;
        public String nscrn_yn;
        public String dist_sts_cd;
        public String purc_wat_dd_cnt;
        public String use_yn;
        public String prd_prc_id;
        public String purc_wat_dd_fg_cd;
        public String asis_prd_typ_cd;
        public String ppm_orgnz_fr_dt;
        /**
         * Prices stay as text. Gson's String handling also accepts JSON numbers, so both "1000"
         * and 1000 arrive here as the string 1000.
         */
        public String prd_prc;
        public String prd_prc_vat;
        public String prd_typ_cd;
        public String sale_prc;
        public String next_prd_prc_fr_dt;
        public String prd_prc_to_dt;
        public String sale_prc_vat;
        public String rslu_typ_cd;
        public String svc_to_dt;
        public String possn_yn;
        public String purc_wat_to_dt;
        public String ppm_orgnz_to_dt;

        public String epsd_rslu_id = null;
        public String purc_pref_rank = null;
        public String brcast_avl_perd_yn = null;
    }

    /**
     * Element type of the content item's corners list.
     */
    public class SSMCornerItem {
        public String cnr_id = null;;
        public String cnr_nm = null;;
        public String epsd_rslu_id = null;;
        public String img_path = null;;
        public String wat_fr_byte_val = null;
        public String tmtag_fr_tmsc = null;
        public String sort_seq = null;;
        public String cnr_grp_id = null;
    }

    /**
     * Element type of the content item's preview list. It differs from SSMSpecialItem only by also
     * carrying prd_prc_id.
     */
    public class SSMPreview {
        public String prd_prc_id = null;;
        public String pcim_addn_typ_nm = null;
        public String epsd_rslu_id = null;;
        public String img_path = null;;
        public String title = null;
        public String play_tms_val = null;
    }

    /**
     * Element type of the content item's special list.
     */
    public class SSMSpecialItem {
        public String pcim_addn_typ_nm = null;
        public String epsd_rslu_id = null;
        public String img_path = null;;
        public String title = null;
        public String play_tms_val = null;
    }

    /**
     * Element type of the content item's series_info list.
     */
    public class SSMSeriesItem {
        public boolean isQuiz = false;

        public String sub_title;
        public String cacbro_yn;
        public String poster_filename_v;
        public String sort_seq;
        public String poster_filename_h;
        public String svc_to_dt;
        public String brcast_tseq_nm;
        public String sris_id;
        public String epsd_id;
        public String brcast_exps_dy;
        public String dist_sts_cd;
        public String play_tms_val;
        public String svc_fr_dt;
    }

    /**
     * Element type of the top-level series list.
     */
    public class SSMSeasonItem {
        public String sson_choic_nm;
        public String epsd_id;
        public String sris_id;
        public String sort_seq;

        @Expose(deserialize = false,serialize = false)
        public boolean isSelect;
    }

    /**
     * Type of the top-level contents field. Every field here, including each list, defaults to
     * null rather than an empty list, so an omitted key leaves a null that callers must handle.
     */
    public class SSMSynopsisContentItem {
        public String title_img_path = null;
        public String next_sris_id = null;
        public String sris_sales_vas_svc_id = null;
        public String brcast_chnl_nm = null;
        public String epsd_id = null;
        public String sris_poster_filname_v = null;
        public String play_time = null;
        /**
         * Entries are SSMSynopsisEpsdItemGSON objects, each of which may carry its own capt_lans
         * list.
         */
        public ArrayList<SSMSynopsisEpsdItemGSON> epsd_rslu_info = null;
        public String epsd_snss_cts = null;
        public String sris_sales_comt_cts = null;
        public String aprc_pt_cts = null;
        public String wat_lvl_cd = null;
        public String sris_sales_comt_call_url = null;
        public ArrayList<SSMUkeyProductItem> ukey_products = null;
        public String cacbro_cts = null;
        public ArrayList<SSMPreview> preview = null;
        public ArrayList<SSMPeopleItem> peoples = null;
        public String open_yr = null;
        public String epsd_evt_comt_call_url = null;
        public String sris_poster_filename_h = null;
        public String brcast_tseq_nm = null;
        public String epsd_sales_vas_svc_id = null;
        public String sris_id = null;
        public String sris_typ_cd = null;
        public String epsd_sales_comt_cts = null;
        public String director = null;
        public String epsd_sales_comt_call_typ_cd = null;
        public String epsd_evt_vas_ltm_id = null;
        public String aprc_pt_cts_colr_val = null;
        public String sris_sales_comt_call_typ_cd = null;
        public String sris_evt_comt_cts = null;
        /**
         * The key is camel-cased as stillCut, unlike the underscored keys around it, so the JSON
         * must use exactly that spelling.
         */
        public ArrayList<SSMStilCut> stillCut = null;
        public String snd_typ_cd = null;
        public String epsd_sales_comt_exps_mthd_cd = null;
        public String next_epsd_id = null;
        public String play_tms_val = null;
        public String sris_sales_comt_exps_mthd_cd = null;
        public String sris_sales_comt_title = null;
        public String rslu_typ_cd = null;
        public String epsd_evt_comt_cts = null;
        public String kids_yn = null;
        public String guest = null;
        public String sris_evt_comt_call_typ_cd = null;
        public String mtx_capt_yn = null;
        public String epsd_sales_comt_imt_path = null;
        public String cacbro_yn = null;
        public String cacbro_cd = null;
        public String sris_evt_comt_exps_mthd_cd = null;
        public String sris_evt_comt_title = null;
        public String sris_sales_comt_imt_path = null;
        public String bg_img_path = null;
        public String title = null;
        public String epsd_evt_comt_img_path = null;
        public String sris_evt_vas_svc_id = null;
        public String chrtr = null;
        public String tpcc_comt = null;
        public String sris_evt_comt_scn_mthd_cd = null;
        public String sris_sales_comt_scn_mthd_cd = null;
        public String epsd_evt_comt_scn_mthd_cd = null;
        public String epsd_sales_comt_scn_mthd_cd = null;
        public String lag_capt_typ_exps_yn = null;
        public String brcast_avl_perd_yn = null;
        public ArrayList<SSMProductsItem> products = null;
        public String epsd_sales_comt_call_objt_id = null;
        public ArrayList<SSMCornerItem> corners = null;
        public String prev_sris_id = null;
        public String epsd_sales_comt_title = null;
        public String epsd_evt_comt_title = null;
        public String epsd_sales_comt_call_url = null;
        public String meta_title_colr_val = null;
        public String brcast_dy = null;
        public String adlt_lvl_cd = null;
        public String epsd_poster_filename_h = null;
        public String sris_sales_comt_call_objt_cd = null;
        public String meta_typ_cd = null;
        public String sub_title = null;
        public String brcast_exps_dy = null;
        public String sris_evt_vas_itm_id = null;
        public String sris_evt_comt_call_objt_id = null;
        public String epsd_poster_filename_v = null;
        public String sris_sales_vas_itm_id = null;
        public String nscrn_yn = null;
        public String prev_epsd_id = null;
        public String sris_snss_cts = null;
        public String actor = null;
        public String epsd_evt_comt_exps_mthd_cd = null;
        public ArrayList<SSMSpecialItem> special = null;
        public String epsd_sales_vas_itm_id = null;
        public String sris_evt_comt_img_path = null;
        public String sson_choic_nm = null;
        /**
         * Uses SSMSeriesItem entries, which differ from the SSMSeasonItem entries of the outer
         * series list.
         */
        public ArrayList<SSMSeriesItem> series_info = null;
        public ArrayList<SSMPosBgImageItem> poss_bg_img = null;
        public String combine_product_yn = null;
        public String session_id = null;
        public String cw_call_id_val = null;
        public String cw_call_id = null;
        public String track_id = null;
        public String pcim_dimn_cd = null;
        public String svc_fr_dt = null;
        public String svc_to_dt = null;
        public String gstn_yn = null;
        public String dist_sts_cd = null;
        public String has_inside_meta = null;
        public String menu_id = null;
        public String ending_cw_call_id_val = null;

        public String sris_cmpt_yn = null;
        public String meta_sub_typ_cd = null;
        public String chrtr_ai_typ_cd = null;
        public String first_sris_id = null;
        public String last_sris_id = null;

        public String has_scene_meta = null;
        public String pre_exam_yn = null;

        public String quiz_yn = null;
        public String quiz_call_url = null;

        public String epsd_exps_typ_cd = null;
        public String pblsr_nm = null;;
        public String epsd_rslu_id = null;
        public String poster_filename_v = null;
        public String poster_filename_h = null;
        public String manuf_yr = null;
        public String writer = null;
        public String illustrator = null;
        public String snss_cts = null;
        public String fstry_draw_exps_yn = null;
        public String fstry_fam_role_exps_yn = null;
        public String fstry_role_plyg_exps_yn = null;
        public String fstry_spch_exps_yn = null;
        public String end_img_path = null;

        // addtion prd id
        public String prd_typ_cd  = null;
        /**
         * These price fields have the same names as fields on SSMProductsItem and
         * SSMPurcharesItem, but here they are single values on the content item rather than fields
         * of each list entry.
         */
        public String asis_prd_typ_cd =null;
        public String prd_prc_id =null;
        public String prd_prc = null;
        public String prd_prc_vat = null;
        public String sale_prc = null;
        public String sale_prc_vat = null;


        /**
         * Element type of poss_bg_img. Each entry wraps a single img_path.
         */
        public class SSMPosBgImageItem {
            public String img_path = null;
        }

        /**
         * Element type of ukey_products.
         */
        public class SSMUkeyProductItem {
            public String ukey_prd_id = null;
        }

        /**
         * Element type of the stillCut list.
         */
        public class SSMStilCut {
            public String img_path = null;
        }
    }

    /**
     * Element type of the top-level purchares list. It shares most field names with
     * SSMProductsItem and adds the ppm_ fields and sris_id.
     */
    public class SSMPurcharesItem {
        public String purc_wat_dd_fg_cd;
        public String ppm_synop_icon_img_path;
        public String prd_prc_id = null;
        public String ppm_prd_typ_cd;
        public String prd_typ_cd = null;
        public String asis_prd_typ_cd = null;
        public String sale_prc = null;
        public String use_yn = null;
        public String epsd_id = null;
        public String ppm_orgnz_fr_dt = null;
        public String purc_wat_to_dt = null;
        public String nscrn_yn = null;
        public String prd_prc_to_dt = null;
        public String expire_prd_prc_dt = null;
        public String sale_prc_vat = null;
        public String prd_prc = null;
        public String epsd_rslu_id = null;
        public String rslu_typ_cd = null;
        public String possn_yn = null;
        public String purc_wat_dd_cnt = null;
        public String prd_prc_fr_dt = null;
        public String ppm_prd_nm;
        public String ppm_orgnz_to_dt = null;
        public String purc_pref_rank = null;
        public String next_prd_prc_fr_dt = null;
        public String lag_capt_typ_cd = null;
        public String prd_prc_vat = null;
        public String sris_id = null;

        public String lac_capt_typ_exps_yn = null;
        public String brcast_avl_perd_yn = null;
    }

}
