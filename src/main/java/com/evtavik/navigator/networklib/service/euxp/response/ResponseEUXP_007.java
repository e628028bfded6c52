/*
 * Describes, for Gson, a banner-list response: the top level holds the interface tag, a service
 * id, string total and menu id, and a banners list whose items nest guide images, banner images
 * and shared filter and sort match entries. All payload values are Strings. isGwError carries
 * @Expose with both directions off, which keeps it out of JSON only for a Gson instance that
 * honors @Expose; otherwise it is an ordinary flag defaulting to false.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * Fields declared in the EUXP base class are filled from the same JSON object as the ones here.
 */
public class ResponseEUXP_007 extends EUXPResponseDto {
    @SerializedName("IF")
    public String mIF;
    public String menu_stb_svc_id; //  SM0112426

    /**
     * Starts empty, so a response without banners yields an empty list rather than null unless the
     * JSON sends an explicit null.
     */
    public ArrayList<SSMEventBannerItem> banners = new ArrayList<>();


    public String totalCount = null;
    public String menuId = null;

    //== Extra
    @Expose(serialize = false, deserialize = false)
    public boolean isGwError = false;

    //== service item class
    public class SSMEventBannerItem {
        public String menu_id = null;
        public String menu_nm = null; // 메뉴 이름 String Y 테스트 그룹
        public String menu_exps_prop_cd = null; // Y
        public String gnb_typ_cd = null; // 40
        public String blk_typ_cd = null; // i_img_cd 10
        public String lim_lvl_yn = null; // N
        public String bnr_off_img_path = null; // CT_320_180.png
        public String bnr_on_img_path = null; // CT_320_180.png
        public String vas_svc_id = null; // VAS 서비스 ID
        public String vas_itm_id = null; // VAS 아이템 ID
        public String vas_id = null; // VAS ID
        public String bnr_det_typ_cd = null; // 02
        public String bnr_full_page_img_path = null; // images/ok100_main_bg_fhd.png
        public String cmpgn_apl_to_dt = null; // 0
        public String sale_prc = null;
        public String img_dist_yn = null; // 2 : width,height Size값 (이미지 전시만 있음)
        public String cmpgn_nm = null;
        public String shcut_menu_id = null; // 'SM0108342'
        public String synon_typ_cd = null;
        public String cmpgn_fr_dt = null; // 0
        /**
         * guide_imgs starts empty, but filter_match, sort_match and bnr_imgs below have no
         * initializer, so they are null whenever the key is absent; check before iterating.
         */
        public ArrayList<guideImage> guide_imgs = new ArrayList<guideImage>();
        public String shcut_sris_id = null; // 'B020450167'
        public String dist_to_dt = null;
        public String sale_prc_vat = null;
        public String prd_typ_cd = null; // 48
        public String asis_prd_typ_cd = null; // CF09
        public String is_compound_prd = null;
        public String shcut_epsd_id = null;
        /**
         * Filter and sort entries share matchItem; a filter entry simply leaves asis_idx and
         * tobe_idx null.
         */
        public ArrayList<matchItem> filter_match;
        public String dist_fr_dt = null;
        public String prd_prc_id = null;
        public String cnts_typ_cd = null;
        public ArrayList<matchItem> sort_match;
        public ArrayList<bannerImage> bnr_imgs;
        public String scn_mthd_cd;
        public String svc_prop_cd;
        public String cmpgn_itlk_typ_cd;
        public String mmtf_home_exps_yn = null;
        public String cmpgn_to_dt = null; // 0
        public String prd_prc_vat = null;
        public String exps_mthd_cd = null; // 12
        public String cmpgn_apl_fr_dt = null; // 0
        public String call_typ_cd = null; // 21
        public String epsd_id; // ITV0428623127F610S0000001
        public String prd_prc = null;
        public String uguid_typ_cd = null; // 10
        public String uguid_title = null; // 프로그램 가이드
        public String uguid_expl = null;
        public String uguid_epsd_rslu_id = null;
                /*
                1920X1080
                1280X720
                 */
        public String cw_call_id_val = null; // ori_menu_nm
        public String cmpgn_id = null; // GOTV__TEST02
        public String call_url = null; // DE0000000339
        public String bnr_expl = null;
        public String evt_exps_loc_cd = null; // EL02
        public String page_path = null; // /main/vod.do?cmd=viewMovieMain&menuId=SM0034177
        public String exps_rslu_cd = null; // ES05
        public String bnr_left_img_path = null; // images/skb_k6.png
        public String bnr_right_img_path = null; // images/tstore.png
        public String bnr_epsd_rslu_id = null;
        public String bnr_typ_cd = null; // banner type
        public String bbnr_exps_mthd_cd = null;

        /**
         * The display texts and type codes for the banner image and its bottom lines are stored as
         * sent; nothing here pairs a type code with its text.
         */
        public String bnr_img_expl_typ_cd = null;
        public String bnr_img_btm_expl_typ_cd = null;
        public String bnr_img_btm_expl_typ_cd2 = null;
        public String bnr_img_expl = null;
        public String bnr_img_btm_expl = null;
        public String bnr_img_btm_expl2 = null;
        public String img_bagr_color_code = null;
        public String logo_img_path = null;
        public String width_focus_off_path = null;


        public class guideImage {
            public String img_path = null;
        }
        /**
         * seq is a String, so ordering images with compareTo puts "10" before "9"; parse it to a
         * number before sorting.
         */
        public class bannerImage {
            public String id = null;
            public String seq = null;
            public String img_path = null;
            public String type = null;
        }
    }


    /**
     * Static, so it holds no reference to an enclosing instance and can be created on its own; it
     * merges the filter and sort fields into one shape.
     */
    public static class matchItem {
        public String seg_id;
        public String asis_idx;
        public String tobe_idx;
        public String trck_log_cts;
        public String seg_stm_typ_cd;
    }
}
