/*
 * Gson-mapped response to the AGG contents query. data holds a content_id and a list of ottItem
 * entries, and each entry carries its own list of priceItem offers. Every value, including price
 * and dates, arrives as a String.
 */
package com.evtavik.navigator.networklib.service.agg.response;

import com.evtavik.navigator.networklib.service.agg.AGGResponseDto;

import java.util.ArrayList;

public class ResponseAGG_001 extends AGGResponseDto {
    public String request_type;

    public AGGItemList data;

    /**
     * Field names must match the JSON keys exactly, because Gson maps by field name.
     */
    public class ottItem {

        public String origin_title;
        public String description;
        public String genre;
        public String content_type;
        public String rating;
        public String release_date;
        public String content_link;
        public String title;
        public String actor;
        public String director;
        public String studio;

        public ArrayList<priceItem> prices;
        public String thumbnail_pixel;
        public String thumbnail;
        public String ott_code;
        public String ott_name;

    }

    public class priceItem {
        public String currency;
        public String offer_type;
        public String price;
        public String quality;
    }

    public class AGGItemList {
    	public String content_id;
        /**
         * The field shares its name with the ottItem class, so the list is reached as
         * data.ottItem.
         */
        public ArrayList<ottItem> ottItem;

    }
}
