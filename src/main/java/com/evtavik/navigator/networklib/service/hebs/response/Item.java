/*
 * Groups the element types that hebs search responses deserialize list entries into: guide and
 * keyword rows, categories with counts, search hits, and ranking entries whose genre_nm holds
 * GenreItem rows. Guide, KeyWord, Category, CategoryKeyWord and Result are non-static inner
 * classes, so code that builds one by hand needs an enclosing Item, as in item.new Result().
 * GenreItem and RankItem are static and need none.
 */
package com.evtavik.navigator.networklib.service.hebs.response;

import java.util.ArrayList;

public class Item {

    /**
     * Position and text of one guide line; toString gives a readable dump of both.
     */
    public class Guide {
        public int idx;
        public String txt;

        @Override
        public String toString() {
            return "Guide{" +
                    "idx=" + idx +
                    ", txt='" + txt + '\'' +
                    '}';
        }
    }

    /**
     * One suggested keyword with its int position.
     */
    public class KeyWord {
        public int idx;//": 순서,
        public String keyword; //": 아숙물라니",


        @Override
        public String toString() {
            return "KeyWord{" +
                    "idx=" + idx +
                    ", keyword='" + keyword + '\'' +
                    '}';
        }
    }

    /**
     * Category has no toString, so printing a list of them, as ResponseHEBS_004.toString does,
     * shows the default class name and hash for each entry.
     */
    public class Category {
        public String title; // 영화",
        public String code; // 00A1",
        public int idx; // : 순서,
        public int count; // : 아숙물라니 건수
    }

    /**
     * One category keyword phrase and its position; toString prints both.
     */
    public class CategoryKeyWord {
        public int idx; // 1,
        public String title; // "현빈이 나오는 영화"

        @Override
        public String toString() {
            return "CategoryKeyWord{" +
                    "idx=" + idx +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Fields for several kinds of hit sit side by side, and one entry fills only those its body
     * carries, leaving the rest null. idx is an int, so the body must give a number there, and it
     * stays 0 when absent. Every other value is a String, even ones that look numeric such as
     * no_series and price.
     */
    public class Result {
        public String code; // 00A1",
        public int idx; // : 순서,
        public String title; // "title",
        public String hd_flag; // 0,
        public String level; // 0,
        public String price; // "1000"
        public String poster; // "이미지나온다",

        public String synon_typ_cd; //": "스핀오프",
        public String epsd_id; //": "C0530974",
        public String epsd_rslu_id; // "CR5555",
        public String no_series; // 2,
        public String con_id; //": "FR0530974",

        public String thumb_live; // "이미지나온다.",
        public String channel_name; //": "Q영화",
        public String channel_code; //": "Q0222",
        public String start_time; //": "2017-02-10 16:00".
        public String end_time; //": "2017-02-10 18:00".
        public String thumb; //": " 이미지 나온다.",
        public String prs_id; //": "110111"
        public String birth; //": "2000.00.00."
        public String job; //": "배우",
        public String sris_id; //": "S093847",
        public String prd_id; //": "P092387"
        public String section_flag; //": "C",

        public String vass_id; //": " V19xxxx883",
        public String item_id; //": " 0930483300",
        public String service_id; //": "SK0000003",
        public String app_img; //": "app이미지.jpg"
        public String poster_flag;
        public String meta_typ_cd;
        public String group_id;
        public String cnr_id;
        public String price_use_yn;
        public String badge_img;
        public String main_title;


        /**
         * Concatenates the fields in name='value' form; a null field appears as the text null.
         */
        @Override
        public String toString() {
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

    /**
     * Static, like RankItem, so either can be created without an enclosing Item.
     */
    public static class GenreItem {
        public String epsd_id;
        public String epsd_rslu_id;
        public int idx;//": 순서,
        public String relation;
        public String sris_id;
        public String synon_typ_id;
        public String title; // "장르 명",
    }

    /**
     * A ranking entry with its create_time and idx, plus the GenreItem rows in genre_nm. The list
     * has no initializer, so it stays null when missing.
     */
    public static class RankItem {
        public String create_time;
        public int idx;
        public ArrayList<GenreItem> genre_nm;
    }
}
