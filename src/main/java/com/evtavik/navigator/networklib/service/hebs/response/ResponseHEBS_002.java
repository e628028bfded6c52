package com.evtavik.navigator.networklib.service.hebs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009;
import com.evtavik.navigator.networklib.service.hebs.HEBSResponseDto;

import java.util.ArrayList;

public class ResponseHEBS_002 extends HEBSResponseDto {

    @SerializedName("if")
    public String mIf; //`"IF-HEBS-002",`
    public String ver;//": "1.0.0",
    public String ui_name;//": "ai 검색",
    public String svc_name;//": "검색 명",
    public String total_result_no;//": 1000,

    /**
     * Each results list below stays null when its key is absent, because no list is initialised
     * here.
     */
    public ArrayList<item> category;
    public String category_name;//": "검색 명",

    public ArrayList<menu> results_menu;
    public ArrayList<tv> results_tv;
    public ArrayList<vod> results_vod;
    /**
     * The VOD turn-sequence results come under their own key, separate from results_vod.
     */
    public ArrayList<TseqItem> results_vod_tseq;
    public ArrayList<people> results_people;
    public ArrayList<corner> results_corner;
    public ArrayList<charItem> results_char;
    public ArrayList<theme> results_theme;
    public ArrayList<cVod> results_cvod;

    public ArrayList<relation> results_relation; //추천연관 검색어
    public ArrayList<pkg> results_pkg;
    public ArrayList<fStroy> results_fstory;

    public ArrayList<app> results_app;
    public ArrayList<ClipItem> results_clip;

    /**
     * The two unsupplied-content lists use different item classes, and their flag spellings differ
     * (poster_flag here, poster_Flag there).
     */
    public ArrayList<RelatedContentItem> results_unsupplied_related_contents;
    public ArrayList<UnSuppliedContentItem> results_unsupplied_2_related_contents;

    public static class item{
        public String code;//": "0001",
        public String title;//": "영화",
        public String start_pos;//": "5",
        public String end_pos;//": "10",
        public String count;//": "10",
        public String idx;//": 1

    }

    public static class menu{
        public String menu_id;
        public String title;
        public String code;
        public String idx;
    }




    public static class tv{
        public String title;//` : "장르 명",
        public String code;//` : "0111",
        public String idx;//` : 순서,
        public String channel_code;//` : "0111",
        public String channel_name;//` : " 채널명",
        public String con_id;//` : "CC-0876",
        public String start_time;//` : " 22:00",
        public String end_time;//` : "00:00",
        public String level;//` : "00",
        public String thumb;//` :“https://~~~~”,
        public String thumb_live;//` : “https://~~~~”,
        public String hd_flag;
    }

    public static class vod{
        public String title;//` : "장르 명",
        public String code;//` : "0111",
        public String idx;//` : 순서,
        public String synon_typ_cd;//": "null", 동의어 , 대/중/소
        public String poster;//": "null", 포스터URL
        public String price;//": "null", 가격
        public String epsd_id;//": "null",  에피소드ID
        public String epsd_rslu_id;//": "null", 에피소드해상도ID
        public String hd_flag;//": "null", SD/HD
        public String level;//": "null", 15세 미만/ 12세 미만/ 15세/ 18세/ 정보없음
        public String meta_typ_cd;// 01요 포스터 이미지
        public String badge_image;
        /**
         * duplicate_id and duplication_id map two separate JSON keys, so both are kept.
         */
        public String duplicate_id;
        public String duplication_id;
        public String sris_id;
        public String svc_fr_dt; // "20230406"공개일
        public String vod_svc_yn;//서비스 여부 Y/N
        public String sris_cmpt_yn;//": "N", 시리즈 완결여부
        public String tmdb_pnt; //tmdb평점
        public String price_sris;//시리즈 가격
        public String svc_yn;//"": "Y", 서비스 여부 Y/N
        public String poster_flag;//"": "N",시즌이미지 존재여부
        public String poster_tseq;
        public String epsd_id_focus;//": "FC9008416", 에피소드id
        public ArrayList<ottItem> otts;
        /**
         * This element type comes from the EUXP response and not from the local prdInfo class.
         */
        public ArrayList<ResponseEUXP_009.prdInfo> prd_info;

    }

    public static class ottItem{
        public String ott_id;
        public String ott_slae_prc;
        public String ott_typ_cd;
        public String ott_url;
    }

    /**
     * This class is not referenced by any field in this response.
     */
    public static class prdInfo{
        public String prd_prc_id;
        public String prd_typ_cd;
    }

    public static class pkg{
        public String title;//` : "장르 명",
        public String code;//` : "0111",
        public String idx;//` : 순서,
        public String prd_id;//": "null", 상품ID
        public String synon_typ_cd;//": "null", 동의어대/중/소
        public String price;//": "null", 가격
        public String epsd_id;//": "null",에피소드ID
        public String level;//": "null", 15세미만/ 12세미만/ 15세/ 18세/ 정보없음
        public String sris_id;//": "null",
        public String duplicate_id;
        public String duplication_id;
        public String poster;
    }

    public static class people{
        public String title;//` : "장르 명",
        public String code;//` : "0111",
        public String idx;//` : 순서,
        public String prs_id;//": "null", 인물id
        public String birth;//": "null", 생년월일
        public String job;//": "null", 직업명
    }

    public static class corner{
        public String title;// "title",
        public String ocr_title;// "title",
        public String code;// "0111",
        public String idx;// : 순서,
        public String start_time;// : "null",
        public String main_title;// : "null",
        public String hd_flag;// : "null",
        public String thumb;// : "null",
        public String cnr_id;// : "null",
        public String group_id;// : "null",
        public String epsd_id;//": "null", 에피소드ID
        public String level;//": "null", 15세미만/ 12세미만/ 15세/ 18세/ 정보없음
        public String section_flag;//": "null",
        public String epsd_rslu_id;// : "null",
    }

    public static class cVod{
        public String title;//` : "장르 명",
        public String code;//` : "0111",
        public String idx;//` : 순서,
        public String synon_typ_cd;//": "null", 동의어 , 대/중/소
        public String poster;//": "null", 포스터URL
        public String price;//": "null", 가격
        public String epsd_id;//": "null",  에피소드ID
        public String epsd_rslu_id;//": "null", 에피소드해상도ID
        public String hd_flag;//": "null", SD/HD
        public String level;//": "null", 15세 미만/ 12세 미만/ 15세/ 18세/ 정보없음
    }

    public static class charItem{
        public String title;//` : "장르 명",
        public String code;//` : "0111",
        public String idx;//` : 순서,
        public String char_id;//": "null",
        public String poster;//": "null",
    }

    public static class theme{
        public String title;//` : "장르 명",
        public String code;//` : "0111",
        public String idx;//` : 순서,
        public String theme_id;//": "null",
        public String duplicate_id;//": "null",
        public String duplication_id;//": "null",
    }

    public static class relation{
        public String code;
        public String idx;
        public String keyword;
    }

    public static class fStroy{
        public String code;
        public String idx;
        public String title;
        public String epsd_id;//": "null", 에피소드 ID
        public String poster;//": "null", 포스터URL
    }

    public static class app{
        public String code;// "0111",
        public String idx;// : 순서,
        public String title;// : "null",
        public String app_img;// : "null",
        public String item_id;// : "null",
        public String service_id;// : "null",
        public String vass_id;// : "null",
        public String invisible_app;// :"Y"
    }

    public static class ClipItem{
        public String idx;
        public String code;
        public String synon_typ_cd;
        public String epsd_id;
        public String epsd_rslu_id;
        public String title;
        public String title_sris;
        public String no_epsd;
        public String hd_flag;
        public String sris_cmpt_yn;
        /**
         * The field name must match the JSON key exactly as it is spelled here.
         */
        public String running_tijme;
        public String level;
        public String thumb;
    }

    public static class RelatedContentItem {
        public String idx;// 관련콘텐츠 순서
        public String code;// 00A1
        public String epsd_id;// 에피소드ID
        public String title;// 에피소드제목
        public String synon_typ_cd;// 동의어대/중/소
        public String epsd_rslu_id;// 에피소드해상도ID
        public String hd_flag;// SD,HD
        public String price;// 매수가격
        public String level;// 이용등급
        public String poster;// 포스터URL
        public String meta_typ_cd;// 예) 01 요소 포스터 이미지
        public String badge_img;// 임계점 뱃지 이미지
        public String poster_flag;
        public String poster_tseq;
        public String price_use_yn;
    }

    public static class UnSuppliedContentItem {
        public String idx;// 미제공콘텐츠 순서
        public String code;// 00A1
        public String epsd_id;// 에피소드ID
        public String title;// 에피소드제목
        public String synon_typ_cd;// 동의어대/중/소
        public String epsd_rslu_id;// 에피소드해상도ID
        public String hd_flag;// SD,HD
        public String price;// 매수가격
        public String level;// 이용등급
        public String poster;// 포스터URL
        public String meta_typ_cd;// 예) 01 요소 포스터 이미지
        public String badge_img;// 임계점 뱃지 이미지
        /**
         * Gson matches key names by case, so this field fills only from a "poster_Flag" key.
         */
        public String poster_Flag;
        public String poster_tseq;
        public String price_use_yn;
        public String duplicate_id;
    }

    public static class TseqItem {
        public String idx;
        public String code;
        public String epsd_id;
        public String title;
        public String title_sub;
        public String synon_typ_cd;
        public String epsd_rslu_id;
        public String hd_flag;
        public String price;
        public String level;
        public String poster;
        public String meta_typ_cd;
        public String duplicate_id;
        public String poster_flag;
        public String price_use_yn;
        public String badge_img;
        public String poster_tseq;
    }

}
