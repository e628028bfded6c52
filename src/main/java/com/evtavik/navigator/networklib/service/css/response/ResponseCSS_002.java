/*
 * Holds the reply for the category, tag and wishlist views: a few header strings plus many result
 * lists, each typed by one of the static nested classes below. Only mIf carries @SerializedName,
 * so every other field is bound to the response key of the same name, and renaming a field changes
 * which key fills it. Every scalar field, idx, count and price included, is a String, so numeric
 * parsing and null checks fall to the caller. USContentItem and RelatedContentItem each back more
 * than one list.
 */
package com.evtavik.navigator.networklib.service.css.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.css.CSSResponseDto;

import java.util.ArrayList;

public class ResponseCSS_002 extends CSSResponseDto {
    public String category_name;
    /**
     * Java reserves if, so this annotation is what maps the response key if onto mIf.
     */
    @SerializedName("if")
    public String mIf;
    public String total_result_no;
    public String ui_name;
    public String ver;
    public String svc_name;

    // 카테고리 > 카테고리
    public ArrayList<item> category;                                    // 카테고리 항목
    /**
     * results_unsupplied_contents and results_unsupplied_2_contents both use USContentItem, so
     * changing that class affects both lists.
     */
    public ArrayList<USContentItem> results_unsupplied_contents;        // 미가입 영화 카드
    /**
     * RelatedContentItem also backs the _3_ and _4_ related lists below. The _2_ related list uses
     * UnSuppliedContentItem instead.
     */
    public ArrayList<RelatedContentItem> results_unsupplied_related_contents;        // 미가입 위시리스트

    // 카테고리 > 태그
    public ArrayList<USContentItem> results_unsupplied_2_contents;      // 미가입 영화 카드
    public ArrayList<charItem> results_char;                            // 캐릭터
    public ArrayList<pkg> results_pkg;                                  // 감상스타일/상황/패키지
    public ArrayList<tv> results_tv;                                    // tv
    public ArrayList<menu> results_menu;                                // 메뉴
    public ArrayList<theme> results_theme;                              // 테마
    public ArrayList<people> results_people;                            // 인물
    public ArrayList<relation> results_relation;                        // 연관검색어
    public ArrayList<vod> results_vod;                                  // VOD
    public ArrayList<corner> results_corner;                            // 방송코너
    public ArrayList<ClipItem> results_clip;                            // 클립
    public ArrayList<cVod> results_cvod;                                // cvod
    public ArrayList<fStroy> results_fstory;                            // 실감스토리
    public ArrayList<app> results_app;                                  // 앱
    /**
     * Entries are TseqItem, which adds title_sub and poster_tseq to the usual poster and price
     * fields.
     */
    public ArrayList<TseqItem> results_vod_tseq;

    // 카테고리 > 위시리스트
    public ArrayList<UnSuppliedContentItem> results_unsupplied_2_related_contents;  // 선호장르별 미가입 위시리스트
    public ArrayList<RelatedContentItem> results_unsupplied_3_related_contents; // 미가입 위시리스트
    public ArrayList<RelatedContentItem> results_unsupplied_4_related_contents; // 미가입 위시리스트

    // 카테고리 아이템
    public static class item
    {
        /**
         * Unlike Item.Category in ResponseCSS_004, idx and count here are strings.
         */
        public String idx;
        public String title;
        public String start_pos;
        public String end_pos;
        public String count;
        public String code;
    }


    // 카테고리 > 태그 아이템
    public static class charItem
    {
        public String idx;
        public String char_id;
        public String code;
        public String poster;
        public String title;
    }

    public static class TseqItem
    {
        /**
         * TseqItem keeps poster and poster_tseq, and price and price_use_yn, as separate strings,
         * each filled from its own key.
         */
        public String idx;
        public String epsd_id;
        public String code;
        public String epsd_rslu_id;
        public String title;
        public String title_sub;
        public String meta_typ_cd;
        public String synon_typ_cd;
        public String poster;
        public String poster_tseq;
        public String badge_img;
        public String hd_flag;
        public String level;
        public String price;
        public String price_use_yn;
        public String poster_flag;
        public String duplicate_id;
    }

    public static class ClipItem
    {
        public String idx;
        public String epsd_id;
        public String epsd_rslu_id;
        public String level;
        public String hd_flag;
        public String title;
        public String sris_cmpt_yn;
        public String no_epsd;
        public String synon_typ_cd;
        public String code;
        public String title_sris;
        public String thumb;
        /**
         * Changing this spelling would change which response key fills the field.
         */
        public String running_tijme;                        // 오탈자
    }

    public static class UnSuppliedContentItem
    {
        public String idx;
        public String code;
        public String epsd_id;
        public String level;
        public String epsd_rslu_id;
        public String synon_typ_cd;
        public String title;
        public String meta_typ_cd;
        public String hd_flag;
        public String poster;
        /**
         * Written poster_Flag with a capital F, unlike poster_flag in the other classes. Key
         * matching is case-sensitive, so the two are filled from different keys.
         */
        public String poster_Flag;
        public String duplicate_id;
        public String price;
        public String price_use_yn;
        public String badge_img;
        public String poster_tseq;
    }

    public static class USContentItem
    {
        /**
         * Unlike the other item classes, USContentItem carries descriptive text (genre, plot,
         * director, actor, year) and has no episode or price fields.
         */
        public String idx;
        public String code;
        public String title;
        public String poster;                   // imgurl
        public String svc_fr_dt;
        public String genre;                    // 장르
        public String plot;                     // 줄거리
        public String director;                 // 감독
        public String actor;                    // 배우
        public String year;                     // 개봉일

    }

    public static class RelatedContentItem
    {
        public String idx;
        public String code;
        public String title;
        public String level;
        public String hd_flag;
        public String synon_typ_cd;
        public String epsd_id;
        public String price;
        public String poster;
        public String meta_typ_cd;
        public String epsd_rslu_id;
        public String price_use_yn;			                    // 서비스 사용 가능 여부 Y/N
        public String badge_img;			                    // 서비스 이미지 주소
        public String poster_flag;
        public String poster_tseq;
    }

    public static class ottItem
    {
        /**
         * ottItem has no idx and is used only as the element type of vod.otts.
         */
        public String ott_id;		// OTT 아이디
        public String ott_typ_cd;	// OTT 구분
        public String ott_slae_prc;	// OTT 가격
        public String ott_url;		// OTT 연결 URL
    }

    // 카테고리 > 태그 > VOD
    public static class vod
    {
        public String idx;
        public String code;
        public String title;
        public String level;
        public String synon_typ_cd;
        public String epsd_id;
        public String epsd_rslu_id;
        public String hd_flag;
        public String meta_typ_cd;
        public String duplicate_id;
        public String sris_id;
        public String sris_cmpt_yn;
        public String poster;
        public String tmdb_pnt;
        /**
         * vod declares both duplicate_id and duplication_id as separate fields, and pkg and theme
         * do the same, so the two keys are filled independently.
         */
        public String duplication_id;
        public String svc_typ_cd;
        public String price;
        public String price_use_yn;		        // 서비스 사용 여부
        public String badge_img;                // 프로모션 이미지
        public String svc_fr_dt;                // 서비스 시작일
        /**
         * The only field in these nested classes that is not a String.
         */
        public ArrayList<ottItem> otts;         // OTT 정보
        public String poster_flag;
        public String poster_tseq;
        public String svc_yn;

        /**
         * The _focus pair sits beside epsd_id and epsd_rslu_id, and price_sris sits beside price;
         * each is read from its own key.
         */
        public String epsd_id_focus;
        public String epsd_rslu_id_focus;
        public String price_sris;
    }

    public static class corner
    {
        /**
         * corner keeps title, main_title and ocr_title as three separate strings.
         */
        public String idx;
        public String code;
        public String title;
        public String level;
        public String cnr_id;
        public String start_time;
        public String main_title;
        public String hd_flag;
        public String epsd_id;
        public String epsd_rslu_id;
        public String ocr_title;
        public String section_flag;
        public String thumb;
        public String group_id;
    }

    public static class cVod
    {
        /**
         * cVod is a smaller VOD shape with no series, meta type or duplicate fields.
         */
        public String idx;
        public String code;
        public String title;
        public String level;
        public String epsd_id;
        public String epsd_rslu_id;
        public String hd_flag;
        public String synon_typ_cd;
        public String price;
        public String poster;
    }

    public static class fStroy
    {
        /**
         * Class names such as fStroy are never matched against the response; only the field name
         * results_fstory is.
         */
        public String idx;
        public String code;
        public String title;
        public String poster;
        public String epsd_id;
    }

    public static class app
    {
        /**
         * app shares vass_id, item_id, service_id and app_img with Item.Result, under the same
         * names.
         */
        public String idx;
        public String code;
        public String title;
        public String vass_id;
        public String item_id;
        public String invisible_app;
        public String app_img;
        public String service_id;
    }

    public static class pkg
    {
        /**
         * Within this class, prd_id appears only in pkg.
         */
        public String idx;
        public String code;
        public String title;
        public String epsd_id;
        public String level;
        public String synon_typ_cd;
        public String sris_id;
        public String poster;
        public String prd_id;
        public String svc_typ_cd;
        public String price;
        public String duplicate_id;
        public String duplication_id;
    }

    public static class tv
    {
        /**
         * tv shares its live-channel fields (con_id, thumb_live, channel_name, channel_code,
         * start_time, end_time) with Item.Result, and the times stay strings.
         */
        public String idx;
        public String code;
        public String title;
        public String level;
        public String hd_flag;
        public String con_id;
        public String thumb_live;
        public String channel_name;
        public String channel_code;
        public String start_time;
        public String end_time;
        public String thumb;
    }

    public static class menu
    {
        public String idx;
        public String code;
        public String title;
        public String menu_id;
    }

    public static class theme
    {
        public String idx;
        public String code;
        public String title;
        public String theme_id;
        public String duplicate_id;
        public String duplication_id;
    }

    public static class people
    {
        /**
         * birth and job are plain strings, as they are in Item.Result.
         */
        public String idx;
        public String code;
        public String title;
        public String prs_id;
        public String birth;
        public String job;
    }

    public static class relation
    {
        /**
         * relation holds its text in keyword rather than title.
         */
        public String idx;
        public String code;
        public String keyword;
    }
}
