/*
 * Maps a channel-guide reply with two separate trees. In chnl_grp, groups hold channels, each
 * channel lists its programs, and each program lists images and credited people. In banners, each
 * promotional entry has its own image, guide-image, price and campaign data. Counts come back as
 * strings next to the lists they describe. No field has an initializer, so any missing key leaves
 * null. Every nested class is inner (non-static), so creating one in code needs an enclosing
 * ResponseEUXP_032 instance.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_032 extends EUXPResponseDto {
    public String request_time;
    public String response_time;
    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF")
    public String mIF;
    public String menu_id;

    public String total_count;
    public ArrayList<groupItem> chnl_grp;
    public String total_banner_count;
    public ArrayList<bannerItem> banners;

    /**
     * Image reference made of a type label and a URL; channelItem and programItem both use it.
     */
    public class imageItem {
        public String type;
        public String url;
    }

    /**
     * One scheduled program of a channel. start_time and end_time stay as unparsed strings, so
     * ordering or comparing them needs parsing first.
     */
    public class programItem {
        public String episode_id;
        public String title;
        public String series_id;
        public String start_time;
        public String end_time;
        public String type_code;
        public String type_name;
        public String rating;
        public String dolby;
        public String commentary;
        public String subtitles;
        public String episode_seq;
        public ArrayList<imageItem> images;
        public ArrayList<peopleItem> people;
        public String episode_rslu_id; //값이 있으면 매체에서 사용가능, 없으면 사용 불가
    }

    /**
     * Credit entry for a program. order_no is text, so sorting it as a string puts "10" before
     * "2".
     */
    public class peopleItem {
        public String role_code;
        public String role_name;
        public String name;
        public String order_no;
    }

    /**
     * One channel inside a group, carrying its images and its program schedule.
     */
    public class channelItem {
        public String id;
        public String no;
        public String type;
        public String name;
        public String rank;
        public String preview_time;
        public String pay_yn;
        public String genre_code;
        public String genre_name;
        public String category_code;
        public String category_name;
        public ArrayList<imageItem> images;
        public ArrayList<programItem> programs;
    }

    /**
     * Channel group at the top of the chnl_grp tree; total_chnl_count is text and separate from
     * the channels list.
     */
    public class groupItem {
        public String chnl_grp_id;
        public String chnl_grp_nm;
        public String sort_seq;
        public String total_chnl_count;
        public ArrayList<channelItem> channels;
    }

    public class guideImageItem {
        public String img_path;
    }

    /**
     * Banner image with its own id and text seq, held in a banner's bnr_imgs.
     */
    public class bnrImageItem {
        public String id;
        public String seq;
        public String type;
        public String img_path;
    }

    /**
     * Promotional banner entry. Unlike the channel tree, it holds pricing, campaign, shortcut and
     * distribution-date fields, all as strings.
     */
    public class bannerItem {
        public String is_compound_prd;
        public String gnb_typ_cd;
        public String bnr_typ_cd;
        public String bnr_exps_mthd_cd;
        public String evt_exps_loc_cd; // 이벤트 위치 show_left(좌측), show_top(상단)
        public String menu_exps_prop_cd;
        public String bnr_on_img_path;
        public String bnr_off_img_path;
        public ArrayList<bnrImageItem> bnr_imgs;

        public String synon_typ_cd;
        public String call_typ_cd;
        public String call_url;
        public String cw_call_id_val; // C/W 호출 ID 값(TVlife 용)
        public String menu_id;
        public String bnr_left_img_path; // 좌측 이미지
        public String bnr_right_img_path; // 우측 이미지

        public String menu_nm;

        /**
         * Prices arrive as strings and have to be parsed before arithmetic.
         */
        public String sale_prc;
        public String sale_prc_vat;
        public String prd_prc;
        public String prd_prc_vat;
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
        public String shcut_epsd_id; // 회차 ID
        public String shcut_menu_id; // 메뉴 ID

        public String bbnr_exps_mthd_cd;
        public String bnr_full_page_img_path;
        public ArrayList<guideImageItem> guide_imgs;

        public String shcut_sris_id;
        public String bnr_epsd_rslu_id;
        public String page_path;

        public String svc_prop_cd;
        public String scn_mthd_cd;
        public String cmpgn_id; // 캠페인 ID
        public String bnr_det_typ_cd; // Y(노출/클릭 이미지 교체형), N(클릭 이미지 신규)
        public String mmtf_home_exps_yn; // 장판형 메인 홈 배너 노출 여부
        public String img_dist_yn; // 가로형(지니모551) 전용 이미지 공장 배포 여부
        public String vas_id; // VAS ID
        public String vas_svc_id; // VAS Service ID
        public String vas_itm_id; // VAS Item ID
        public String cnts_typ_cd; // 컨텐츠 유형 회차/시리즈/일반LIVE(instant)/실시간 채널 V0001_00(회차), V0001_01(시리즈), V0001_02(실시간LIVE), V0001_03(예약LIVE)
        public String lim_lvl_yn; // 성인 상품 체크 키
        public String exps_rslu_cd;
        public String cmpgn_fr_dt; // 캠페인시작일
        public String cmpgn_to_dt; // 캠페인종료일
        public String cmpgn_apl_fr_dt; // 캠페인신청시작일
        public String cmpgn_apl_to_dt; // 캠페인신청종료일
        public String cmpgn_itlk_typ_cd; // 캠페인인터락유형
        public String cmpgn_nm; // 캠페인명

        public String dist_fr_dt;
        public String dist_to_dt;
    }
}
