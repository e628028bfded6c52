/*
 * Maps a paged watch-history reply. The header carries profile and paging Strings, and watchList
 * holds one WatchkInfo per entry, each possibly with its own list of ottItem. The JSON key IF
 * lands in mIF through @SerializedName.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_021 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String profile_id;
    public String ver;
    public String svc_name;
    public String nickname;
    public String profile_typ_cd;
    public String dvc_typ_cd;
    public String page_no;
    public String page_tot;
    public String yn_ppm;
    public String watch_no;
    public String watch_tot;
    /**
     * Declared above the inner types it uses. Gson fills it only when the JSON has a watchList
     * key; otherwise it stays null.
     */
    public ArrayList<WatchkInfo> watchList;

    /**
     * A separate class from the ottItem in ResponseME_011 despite identical fields, so instances
     * of one cannot be assigned to the other without copying.
     */
    public class ottItem {
        public String price;
        public String url;
        public String id;
        public String code;
    }

    public class WatchkInfo {
        public String trans_type;
        public String sris_id;
        public String epsd_id;
        public String epsd_rslu_id;
        public String title;
        public String material_cd;
        public String genre_cd;
        public String adult;
        public String level;
        public String yn_series;
        public String reg_date;
        /**
         * watch_time, watch_rt and running_time are Strings as received, so any arithmetic, such
         * as comparing watch_time with running_time, needs parsing first.
         */
        public String watch_time;
        public String watch_rt;
        public String ott_app_id;
        public String prod_id;
        public String running_time;
        public String catchup;
        public String thumbnail;
        public String watch_share_id;
        public String watch_share_profile_typ_cd;
        public String watch_share_dvc_typ_cd;
        public String watch_share_nm;
        public String watch_share_yn;
        public String height_poster;
        public String meta_title;
        public String series_no;
        public ArrayList<ottItem> ott;
    }
}
