/*
 * Gson-bound model of a response carrying a status, tracking ids and a tree of sections, each
 * holding blocks of items. Every leaf value, including counts and positions, is kept as a string.
 * Field names differ from the JSON keys only where @SerializedName maps them.
 */
package com.evtavik.navigator.networklib.service.race.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.race.RACEResponseDto;

import java.util.ArrayList;

public class ResponseRACE_01 extends RACEResponseDto {
    public Status status;
    public String title;
    public String highlighters;
    public String autocomplete;
    public String search;

    @SerializedName("trackId")
    public String track_id;
    @SerializedName("sessionId")
    public String session_id;

    public ArrayList<Section> sections;

    public static class Status {
        public String code;
        public String message;
    }

    public static class Section {
        @SerializedName("sectionId")
        public String section_id;
        public ArrayList<block> blocks;
    }

    public static class block {
        @SerializedName("trackId")
        public String track_id;
        @SerializedName("sessionId")
        public String session_id;
        @SerializedName("blockId")
        public String block_id;
        /**
         * total_item_num arrives as a String, so callers must parse it before using it as a
         * number.
         */
        @SerializedName("totalItemNum")
        public String total_item_num;
        @SerializedName("blockType")
        public String block_type;
        @SerializedName("blockLabel")
        public String block_label;
        public String title;
        public String explanation;
        public ArrayList<item> items;
    }

    public static class item {
        @SerializedName("trackId")
        public String track_id;
        public String status;
        public String position;
        /**
         * Gson matches "itemIds.CW" as one literal key containing a dot, not as a nested path, so
         * the JSON item must carry that exact key.
         */
        @SerializedName("itemIds.CW")
        public String item_ids_cw;
        public String highlighters;
        @SerializedName("fields.BADGE")
        public String fields_badge;
        @SerializedName("fields.poster_filename_v")
        public String fields_poster_filename_v;
        @SerializedName("itemType")
        public String item_type;
    }
}
