package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_035 extends EUXPResponseDto {

    public String request_time;
    public String response_time;
    /**
     * Unlike the other responses, this maps the lowercase key "if". Gson key matching is
     * case-sensitive, so a payload key "IF" would leave this null.
     */
    @SerializedName("if") public String mIf;
    public String menu_id;
    /**
     * This response declares no list field of its own. The classes below are only reached through
     * each other or by other code.
     */
    public String total_count;

    /**
     * One shopping broadcast item. Prices and the discount rate are strings, so convert them
     * before doing arithmetic.
     */
    public class BroadcastingItem {
        public String name;
        public String org_price;
        public String price;
        public String discount_rate;
        public String start_time;
        public String runtime;
        public String img;
        public String detail;
        public String item_code;
        public String pg_title;
        public String store_name;
        public String category1; // 방송 ("B")
        public String component; // 컴포넌트 ID
        /**
         * The key is spelled "stord_id" here. ResponseEUXP_036 uses "store_id", so the two cannot
         * share a parser.
         */
        public String stord_id; //채널기준 상품 ID
        /**
         * This flag is a string "Y" or "N", not a boolean. A missing key reads as null, so compare
         * with "Y".equals(...) to avoid an exception.
         */
        public String is_soldout; // 매진여부("Y":매진, "N":미매진)
        public String is_free_shipping; // 무료배송 여부("Y":무료배송, "N":유료배송)
        public String m_url; // 모바일 URL
    }

    public class ChannelItem {
        public String id;
        public String channel_no;
        public String broad_name;
        public String total_item_count;
        /**
         * This is a plain string, not a list of BannerItem, so a JSON array under this key will
         * not map to it.
         */
        public String banners;
        public ArrayList<BroadcastingItem> items;
    }

    public class ChannelGroupItem {
        public String chnl_grp_id;
        public String chnl_grp_nm;
        public String sort_seq;
        public String total_chnl_count;
        public ArrayList<ChannelItem> channels;
    }

    public class GuideImageItem {
        public String img_path;
    }

    public class BannerImageItem {
        public String id;
        public String seq;
        public String type;
        public String img_path;
    }

    public class FilterItem {
        public String seg_stm_typ_cd;
        public String trck_log_cts;
        public String seg_id;
    }

    /**
     * asis_idx and tobe_idx are strings, so parse them before using them as positions.
     */
    public class SortSegItem {
        public String asis_idx;
        public String seg_stm_typ_cd;
        public String trck_log_cts;
        public String tobe_idx;
        public String seg_id;
    }

    public class BannerItem {
        public String is_compound_prd;
        public String gnb_typ_cd;
        public String bnr_typ_cd;
        public String bnr_exps_mthd_cd;
        public String evt_exps_loc_cd; // 이벤트 위치 show_left(좌측), show_top(상단)
        public String menu_exps_prop_cd;
        public String bnr_on_img_path;
        public String bnr_off_img_path;
        public ArrayList<BannerImageItem> bnr_imgs;
        public String synon_typ_cd;    // 메뉴 시놉시스
        public String call_typ_cd;
        public String call_url;
        public String cw_call_id_val; // C/W 호출 ID 값(TVlife 용)
        public String menu_id;
        public String bnr_left_img_path; // 좌측 이미지
        public String bnr_right_img_path; // 우측 이미지
        public String menu_nm;
        public String sale_prc;
        public String sale_prc_vat;
        public String prd_prc_id;
        public String prd_typ_cd;
        public String uguid_typ_cd;
        public String asis_prd_typ_cd; // 상품구분값 (SVOD, TVOD, DUMMY)
        public String blk_typ_cd;
        public String uguid_expl;
        public String uguid_title;
        public String uguid_epsd_rslu_id;
        public String bnr_expl;
        public String epsd_id;
        public String bnr_full_page_img_path;
        public String page_path; 		// 디폴트 URL
        public String dist_fr_dt; 		// 배포 시작일
        public String dist_to_dt; 		// 배포 종료일
        public String shcut_epsd_id; // 회차 ID
        public String shcut_menu_id; // 메뉴 ID
        public String vas_itm_id; // VAS Item ID
        public String vas_id; // VAS ID
        public String vas_svc_id; // VAS Service ID
        /**
         * cnt_typ_cd and cnts_typ_cd are separate keys, and both are read independently.
         */
        public String cnt_typ_cd; // 콘텐츠유형 코드
        public String cnts_typ_cd;
        /**
         * The key begins with a doubled "bb", unlike bnr_exps_mthd_cd above. The two are distinct
         * keys.
         */
        public String bbnr_exps_mthd_cd; // big배너 레이어 노출
        public String shcut_sris_id; // 시리즈 ID
        public String bnr_epsd_rslu_id; // 회차 회차 해상도 구분 ID

        public ArrayList<GuideImageItem> guide_imgs;
        public ArrayList<FilterItem> filter_match;
        public ArrayList<SortSegItem> sort_match;

        public String svc_prop_cd;
        public String scn_mthd_cd;
        public String bnr_det_typ_cd; // Y(노출/클릭 이미지 교체형), N(클릭 이미지 신규)
        public String mmtf_home_exps_yn; // 장판형 메인 홈 배너 노출 여부
        public String img_dist_yn; // 가로형(지니모551) 전용 이미지 공장 배포 여부
        public String cmpgn_fr_dt; // 캠페인시작일
        public String cmpgn_to_dt; // 캠페인종료일
        public String cmpgn_id; // 캠페인 ID
        public String cmpgn_apl_fr_dt; // 캠페인신청시작일
        public String cmpgn_apl_to_dt; // 캠페인신청종료일
        public String cmpgn_itlk_typ_cd; // 캠페인인터락유형
        public String cmpgn_nm; // 캠페인명
        public String lim_lvl_yn; // 성인 상품 체크 키
        public String exps_rslu_cd;
    }

}
