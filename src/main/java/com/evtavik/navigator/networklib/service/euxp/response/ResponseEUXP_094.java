/*
 * Holds a parsed JSON response whose grid rows each list menu entries under the channels key, next
 * to status, timing and count strings and the IF key mapped onto mIF. Counts such as total_count
 * and menu_cnt arrive as Strings and are not converted here.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * EUXP 응답 전문 클래스
 */
public class ResponseEUXP_094 extends EUXPResponseDto
{
    /**
     * IF
     */
    @SerializedName("IF")
    public String mIF;
    /**
     * status_code
     */
    public String status_code;
    /**
     * request_time
     */
    public String request_time;
    /**
     * response_time
     */
    public String response_time;
    /**
     * total_banner_count
     */
    public String total_banner_count;
    /**
     * total_count
     */
    public String total_count;

    /**
     * grid
     */
    public ArrayList<GridItem> grid = new ArrayList<>();

    /**
     * Both Expose directions are off, so a Gson built to honour Expose never reads or writes this
     * flag; it starts false.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isGWError = false;

    /**
     * Holds the entries of a row's channels array; each carries only a menu id and a menu name as
     * text.
     */
    public class channelItem
    {
        /**
         * menu_id
         */
        public String menu_id;
        /**
         * menu_nm
         */
        public String menu_nm;
    }

    /**
     * GridItem
     */
    public class GridItem
    {
        /**
         * sub_title
         */
        public String sub_title;
        /**
         * cw_call_id
         */
        public String cw_call_id;
        /**
         * channels
         */
        public ArrayList<channelItem> channels = new ArrayList<channelItem>();
        /**
         * menu_cnt
         */
        public String menu_cnt;
        /**
         * sectionId
         */
        public String sectionId;
        /**
         * session_id
         */
        public String session_id;
        /**
         * btrack_id
         */
        public String btrack_id;
    }
}
