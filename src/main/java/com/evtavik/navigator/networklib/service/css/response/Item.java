/*
 * Groups the record shapes that ResponseCSS_004 keeps in its lists: suggestion entries, popular
 * keywords, preferred categories and their phrases, video results and ranking entries. Item holds
 * no data of its own. Each nested class is a plain set of public fields; idx and Category.count
 * are int, and every other field is a String or a list. The first five nested classes are inner
 * classes and the last two are static, which matters when creating them in code.
 */
package com.evtavik.navigator.networklib.service.css.response;

import java.util.ArrayList;

/**
 * Used only as an enclosing name; ResponseCSS_004 refers to these types as Item.Guide, Item.Result
 * and so on.
 */
public class Item
{
    // 추천검색 검색어 하나
    public class Guide {
        /**
         * Guide is non-static, so creating one by hand needs an enclosing Item, as in new
         * Item().new Guide(). The same holds for KeyWord, Category, CategoryKeyWord and Result.
         */
        public int idx;
        public String txt;

        @Override
        public String toString() {
            // This is the text ResponseCSS_004.toString shows for each entry of results_tguide and
            // results_vguide, because printing a list calls each element's toString.
            return "Guide{" + "idx=" + idx + ", txt='" + txt + '\'' + '}';
        }
    }

    // 실시간검색 검색어 하나
    public class KeyWord {
        public int idx;
        public String keyword;

        @Override
        public String toString() {
            // Shown for each entry of results_keyword.
            return "KeyWord{" + "idx=" + idx + ", keyword='" + keyword + '\'' + '}';
        }
    }

    // 선호장르
    public class Category {
        /**
         * Category defines no toString, so entries in ResponseCSS_004's category list print in
         * Object's default class-name-and-hash form.
         */
        public int idx;
        public String code;
        public String title;
        public int count;
    }

    // 선호장르 추천검색구문 하나
    public class CategoryKeyWord {
        public int idx;
        public String title;

        @Override
        public String toString() {
            // Shared by results_vckeyword, results_srcguide and results_conguide, so entries of
            // all three lists print in this form.
            return "CategoryKeyWord{" + "idx=" + idx + ", title='" + title + '\'' + '}';
        }
    }

    // 검색결과중 영상물 하나
    public class Result {
        /**
         * Every field after idx is a String, including price, start_time and end_time, so parsing
         * them is left to the caller.
         */
        public int idx;
        public String code;
        public String title;
        public String hd_flag;
        public String level;
        public String price;
        public String poster;
        public String synon_typ_cd;
        public String epsd_id;
        public String epsd_rslu_id;
        public String no_series;
        public String con_id;
        public String thumb_live;
        public String channel_name;
        public String channel_code;
        public String start_time;
        public String end_time;
        public String thumb;
        public String prs_id;
        public String birth;
        public String job;
        public String sris_id;
        public String prd_id;
        public String section_flag;
        public String vass_id;
        public String item_id;
        public String service_id;
        public String app_img;
        public String meta_typ_cd;
        public String poster_flag;
        public String duplicate_id;
        public String group_id;
        public String cnr_id;
        public String main_title;
        public String price_use_yn;
        public String badge_img;

        @Override
        public String toString() {
            // Shown for each entry of results_vod. Fields are printed in a fixed order that begins
            // with code.
            return "Rusult{" +
                    "code=" + code +
                    ", idx=" + idx +
                    ", title='" + title + '\'' +
                    ", hd_flag='" + hd_flag + '\'' +
                    ", level='" + level + '\'' +
                    ", price='" + price + '\'' +
                    ", poster='" + poster + '\'' +
                    ", synon_typ_cd='" + synon_typ_cd + '\'' +
                    ", epsd_id='" + epsd_id + '\'' +
                    ", epsd_rslu_id='" + epsd_rslu_id + '\'' +
                    ", no_series='" + no_series + '\'' +
                    ", con_id='" + con_id + '\'' +
                    ", thumb_live='" + thumb_live + '\'' +
                    ", channel_name='" + channel_name + '\'' +
                    ", channel_code='" + channel_code + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", prs_id='" + prs_id + '\'' +
                    ", birth='" + birth + '\'' +
                    ", job='" + job + '\'' +
                    ", sris_id='" + sris_id + '\'' +
                    ", prd_id='" + prd_id + '\'' +
                    ", section_flag='" + section_flag + '\'' +
                    ", vass_id='" + vass_id + '\'' +
                    ", item_id='" + item_id + '\'' +
                    ", service_id='" + service_id + '\'' +
                    ", app_img='" + app_img + '\'' +
                    '}';
        }
    }

    // 실시간 검색어 순위
    public static class RankItem {
        /**
         * RankItem and GenreItem are static, so they can be created without an Item instance.
         * Neither defines toString.
         */
        public int idx;
        public String create_time;
        /**
         * Holds GenreItem records, so one ranking entry carries several of them.
         */
        public ArrayList<GenreItem> genre_nm;
    }

    public static class GenreItem {
        public int idx;
        public String relation;
        public String title;
        public String meta_typ_cd;
        public String synon_typ_id;
        public String epsd_id;
        public String epsd_rslu_id;
        public String sris_id;
        public String duplicate_id;
    }
}
