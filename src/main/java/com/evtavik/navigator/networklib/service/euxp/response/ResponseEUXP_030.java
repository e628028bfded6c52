/*
 * Maps a menu-tree reply. The top-level gnbs list holds SSMMenusItem entries, each with its own
 * list of SSMBlockItem blocks. An SSMBlockItem can hold child blocks of the same type, so the tree
 * has to be walked recursively through blocks. Both item types carry segment filters through
 * matchItem and image lists through their own nested SSMImageItem class. No field here has a
 * non-null initializer, so a missing key leaves object fields null and int fields zero.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_030 extends EUXPResponseDto {
    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF")
    public String mIF;
    //====5.1 contents header '+'=====
    public String total_count;
    public String version;
    public String request_time;
    public String response_time;
    public String seg_info;
    public String vip_yn;

    public String menu_stb_svc_id;
    /**
     * Root of the menu tree; it is null when the reply has no gnbs key.
     */
    public ArrayList<SSMMenusItem> gnbs;

    //====5.1 contents header end '+'=====

    public static class matchItem {
        public String seg_id;
        public String trck_log_cts;
        public String seg_stm_typ_cd;
    }

    /**
     * A block node of the menu tree, reached from a menu's blocks or from a parent block's blocks.
     */
    public static class SSMBlockItem {
        public String last_bnr_dist_to_dt;
        public String last_evt_dist_to_dt;
        public String is_compound_prd; // 복합상품 여부

        public String evt_use_yn;
        public String bnr_use_yn;

        /**
         * Child blocks of the same type, which gives the recursive nesting. A leaf block may leave
         * this null or empty, so a walker has to check both.
         */
        public ArrayList<SSMBlockItem> blocks;
        /**
         * Inside this class the bare name SSMImageItem resolves to SSMBlockItem.SSMImageItem, the
         * same type bg_imgs names explicitly, and not to the one nested in SSMMenusItem.
         */
        public ArrayList<SSMImageItem> guide_imgs;
        public ArrayList<matchItem> filter_match;

        public String synon_typ_cd;
        public String gnb_typ_cd;

        public String evt_exps_loc_cd; // 이벤트 위치 show_left(좌측), show_top(상단)
        public String menu_nm_exps_yn; // 메뉴명 노출여부

        public String pst_exps_typ_cd; // 포스트 썸네일 타입

        public String bnr_exps_mthd_cd; // 설명이미지(일반배너, FULL, plus) show_generic(기본이미지),show_full(풀이미지),show_plus(플러스이미지)
        public String bnr_preview_img_path; // 프리뷰 이미지
        public String shcut_epsd_id; // 회차 ID
        public String shcut_menu_id; // 메뉴 ID
        public String shcut_sris_id;
        public String page_path;
        public String call_typ_cd;
        public String call_url;
        public String cw_call_id_val; // C/W 호출 ID 값(TVlife 용)

        public String prvw_play_cd; // 미리보기 여부 :1(미리보기 가능),2(미리보기 버튼 노출),3(꺼짐 상태)
        public String prvw_comt_cts;
        /**
         * These four prices are ints here, while SSMMenusItem declares the same keys as String. A
         * missing key reads as 0, which looks the same as a real zero price.
         */
        public int sale_prc_vat;
        public int sale_prc;
        public int prd_prc_vat;
        public int prd_prc;
        public String prd_prc_id;
        public String prd_typ_cd;
        public String uguid_typ_cd;
        public String asis_prd_typ_cd; // 상품구분값 (SVOD, TVOD, DUMMY)
        public String blk_typ_cd;

        public String uguid_expl;
        public String cnts_typ_cd;

        public String menu_flag_off_img_path; // 비선택상태 메뉴 플래그 이미지
        public String menu_flag_selected_img_path; // 선택상태 메뉴 플래그 이미지
        public String menu_on_img_path;
        public String menu_on_img_path2;
        public String menu_off_img_path;
        public String menu_off_img_path2;
        public String menu_selected_img_path;
        public String menu_selected_img_path2;
        public String bnr_on_img_path;
        public String bnr_off_img_path;
        public String bnr_selected_img_path;

        public String menu_flag_on_img_path;
        public String player_icon_img_path;

        public String menu_exps_prop_cd;
        public String gnb_sub_typ_cd;
        public String srch_typ_cd;
        public String kidsz_gnb_cd;

        public String menu_id;
        public String menu_nm;
        public String conts_contin_play_yn;
        public String lim_lvl_yn; // 성인 상품 체크 키
        public String srch_keywrd_nm;
        public String prvw_orgnz_yn;

        public String menu_expl;

        public String uguid_title;
        public String uguid_epsd_rslu_id;
        public String spbub_nm;
        public String epsd_id;

        public String cmpgn_id; // 캠페인 ID
        public String exps_rslu_cd;
        public String exps_mthd_cd;
        public ArrayList<SSMBlockItem.SSMImageItem> bg_imgs;

        public String scn_mthd_cd;
        public String svc_prop_cd;
        public String vas_id; // VAS ID
        public String vas_svc_id; // VAS Service ID
        public String vas_itm_id; // VAS Item ID
        public String ppm_join_on_img_path; // PPM 버튼 이미지 On
        public String ppm_join_off_img_path; // PPM 버튼 이미지 Off
        public String ppm_pref_exps_cd; // PPM 선호장르 노출여부
        public String monthly_bnr_img_fg_cd;
        public String monthly_join_bnr_full_img_path; //월정액 상품가입 안내 풀배너 이미지 경로
        public String monthly_free_bnr_full_img_path; // 월정액 상품 체험 안내 풀배너 이미지 경로(무료 미가입)
        public String chrtr_menu_cat_cd; // 캐릭터키즈 메뉴구분 코드
        public String btm_bnr_blk_exps_cd; // 하단 연관검색어 블록 노출 여부 : Y(노출), N(미노출)
        public String btm_cnts_blk_exps_cd;// 하단 컨텐츠 블록 노출 여부 : Y(노출), N(미노출)
        public String btm_menu_tree_exps_yn; //하단 메뉴트리 노출여부 Y/N

        /**
         * An inner, not static, class, so creating one in code needs an enclosing SSMBlockItem
         * instance; it carries only img_path.
         */
        public class SSMImageItem {
            public String img_path;
        }
    }

    /**
     * Top-level menu entry from gnbs. It repeats many block keys, but keeps its price fields as
     * strings and leads into the block tree through its own blocks list.
     */
    public static class SSMMenusItem {
        public String last_bnr_dist_to_dt;
        public String last_evt_dist_to_dt;
        public String is_compound_prd;
        public String evt_use_yn;
        public String bnr_use_yn;

        /**
         * Entry point into the SSMBlockItem tree for this menu.
         */
        public ArrayList<SSMBlockItem> blocks;

        /**
         * Resolves to SSMMenusItem.SSMImageItem, which is a different type from SSMBlockItem's
         * image class even though both hold only img_path.
         */
        public ArrayList<SSMImageItem> bg_imgs;

        public String bnr_on_img_path;
        public String bnr_off_img_path;
        public String bnr_selected_img_path;
        public String dist_fr_dt;
        public String dist_to_dt;
        public String bnr_exps_mthd_cd;
        public String bnr_preview_img_path;

        public String menu_on_img_path;
        public String menu_on_img_path2;
        public String menu_off_img_path;
        public String menu_off_img_path2;
        public String menu_selected_img_path;
        public String menu_selected_img_path2;
        public String menu_exps_prop_cd;

        public String vas_itm_id;
        public String vas_id;
        public String vas_svc_id;
        public String asis_prd_typ_cd;

        public String call_typ_cd;
        public String call_url;
        public String prvw_play_cd;
        public String scn_mthd_cd;
        public String svc_prop_cd;

        /**
         * Prices stay as text here and have to be parsed before they are compared with the int
         * prices of SSMBlockItem.
         */
        public String sale_prc_vat;
        public String sale_prc;
        public String prd_prc_vat;
        public String prd_prc;
        public String prd_prc_id;
        public String prd_typ_cd;

        /**
         * These explicit null initializers equal the default and change nothing.
         */
        public String menu_nm = null;
        public String lim_lvl_yn = null;
        public String menu_id = null; //menus array에서 menu_id

        /**
         * Also an inner class, so constructing one in code needs an enclosing SSMMenusItem.
         */
        public class SSMImageItem {
            public String img_path;
        }
        public String btm_menu_tree_exps_yn; //하단 메뉴트리 노출여부 Y/N
        public String gnb_sub_typ_cd;
        public String gnb_typ_cd;
        public String kidsz_gnb_cd;
        public String prd_watch_method; // 감상방법
        public String prd_watch_day_type; // 감상기간 며칠/달
        public String prd_watch_day_count; // 감상기간 감상기간 값
        public String prd_watch_start_datetime; // 감상시작일
        public String prd_watch_end_datetime; // 감상종료일
        public String page_path = null;

        /**
         * The same matchItem type that blocks use.
         */
        public ArrayList<matchItem> filter_match;
    }
}
