/*
 * Holds the reply to the EPG title query as a tree of string fields. data carries the echoed
 * category, genre and date range plus service_info_list. Each channel entry in that list carries
 * event_info_list, and each event can carry additional_info_list. Every leaf value, including
 * ranks, times and prices, is a String, so callers parse numbers and dates themselves.
 */
package com.evtavik.navigator.networklib.service.heb_wepg.response;

import com.evtavik.navigator.networklib.service.heb_wepg.HebWEPGResponseDto;

import java.util.ArrayList;

/**
 * Epg 제목 정보요청
 */
@SuppressWarnings("SpellCheckingInspection")
public class ResponseHebWEPG_001 extends HebWEPGResponseDto {
    public String request_time;
    public String response_time;
    /**
     * Top of the tree; like every reference field here it is null until filled, so callers check
     * it before walking the lists.
     */
    public dataItem data;
    // 데이터 출력
    public class dataItem {
        public String cd_category;
        public String cd_genre;
        public String start_date;
        public String end_date;
        /**
         * Channel entries in the order the body lists them; null when the key is absent.
         */
        public ArrayList<serviceInfoArray> service_info_list ;
    }

    // 서비스 정보 리스트 입니다.
    public static class serviceInfoArray  {
        public String id_channel;
        public String type_channel;
        public String no_ch;
        public String nm_ch;
        public String pay;
        public String cd_hdsd;
        public String logo;
        public String mini_logo;
        public String url_ch;
        public String play_url_ch;
        public String nm_thub_img;
        public String nm_still_img;
        public String rank;
        public String used;
        public String preview_time;
        public String bitrate;
        public String cd_genre;
        public String id_skb_channel;

        // 이벤트 정보 Array
        public ArrayList<eventItem> event_info_list;
    }

    // Vod는 없을 수도 있다.
    public static class AdditionalInfoArray {
        public String nm_act;
        public String nm_director;
        public String broadcast_thum;
        // 판매정보
        public String seller_info; // ( Y : 최신회차N : 본편)
        public String brand_name;
        public String price;
        public String select_option; // ( Y : 선택옵션N : 단일)
        // 화질정보
        public String fg_dolby;
        public String fg_resolu;
        public String fg_stereo;
    }

    // 이벤트 정보 리스트 입니다.
    public class eventItem {
        /**
         * Non-static like dataItem, so Java code that builds one by hand needs an enclosing
         * instance, unlike the static serviceInfoArray and AdditionalInfoArray.
         */
        public String id_event;
        public String dt_event_start;
        public String dt_event_end;
        public String cd_genre;
        public String nm_synop;
        public String epsd_id;
        public String epsd_num;
        public String cd_category;
        public String cd_rating;
        public String nm_title;


        // Vod는 없을 수도 있다.
        public ArrayList<AdditionalInfoArray> additional_info_list;
    }



}
