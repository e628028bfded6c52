/*
 * Maps a reply header plus three lists, ch_list, vod_list and vas_list, that all use the same
 * BookMarkInfo element type.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_014 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String ver;
    public String svc_name;

    public class BookMarkInfo {
        public String ch_type;
        public String vas_id;
        public String item_id;
        public String sris_id;
        public String epsd_id;
        public String epsd_rslu_id;
        public String con_id;
        public String svc_id;
        public String call_url;
        public String reg_date;
        public String priority;
        public String yn_kzone;
        public String grade;

    }

    /**
     * None of these lists has an initializer, so a list absent from the JSON is left null rather
     * than empty; check before iterating.
     */
    public ArrayList<BookMarkInfo> ch_list;
    public ArrayList<BookMarkInfo> vod_list;
    public ArrayList<BookMarkInfo> vas_list;
}
