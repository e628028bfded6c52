/*
 * Holds a parsed JSON response of grid rows, each with an items list of entries carrying id, name,
 * image path, position and episode text. Apart from status_code, which stays null when absent, the
 * top-level fields start as empty strings or an empty list, so a missing key leaves those
 * defaults.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * EUXP 응답 전문 클래스
 */
public class ResponseEUXP_097 extends EUXPResponseDto
{
    /**
     * status_code
     */
    public String status_code;
    /**
     * request_time
     */
    public String request_time = "";
    /**
     * grid
     */
    public ArrayList<GridItem> grid = new ArrayList<>();
    /**
     * total_count
     */
    public String total_count = "";
    /**
     * response_time
     */
    public String response_time = "";
    /**
     * IF
     */
    @SerializedName("IF")
    public String mIf = "";

    /**
     * One row of the grid; item_cnt is a String count read as given, and it is not checked against
     * the size of items.
     */
    public class GridItem
    {
        /**
         * sub_title
         */
        public String sub_title = "";
        /**
         * cw_call_id
         */
        public String cw_call_id = "";
        /**
         * session_id
         */
        public String session_id = "";
        /**
         * items
         */
        public ArrayList<Item> items = new ArrayList<>();
        /**
         * item_cnt
         */
        public String item_cnt = "";
        /**
         * sectionId
         */
        public String sectionId = "";
        /**
         * btrack_id
         */
        public String btrack_id = "";
    }

    /**
     * One entry in a row's items; every field, position included, is text that starts empty.
     */
    public class Item
    {
        /**
         * id
         */
        public String id = "";
        /**
         * name
         */
        public String name = "";
        /**
         * imagePath
         */
        public String imagePath = "";
        /**
         * position
         */
        public String position = "";
        /**
         * comment
         */
        public String comment = "";
        /**
         * episodeId
         */
        public String episodeId = "";
        /**
         * episodeTitle
         */
        public String episodeTitle = "";
        /**
         * poster_filename_v
         */
        public String poster_filename_v = "";
    }
}
