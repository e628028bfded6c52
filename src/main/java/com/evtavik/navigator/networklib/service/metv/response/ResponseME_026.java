/*
 * Maps a paged watch list whose entries carry content ids, watch progress, an is_my marker and
 * several exposure flags. The header includes app_type, and IF reaches mIF through
 * @SerializedName.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_026 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String ver;
    public String svc_name;
    public String page_no;
    public String page_tot;
    public String watch_no;
    public String watch_tot;
    public String app_type;
    /**
     * Has no initializer, so it remains null when the JSON omits watchList.
     */
    public ArrayList<WatchkInfo> watchList;


    public class WatchkInfo {
        public String trans_type;
        public String sris_id;
        public String epsd_id;
        public String epsd_rslu_id;
        public String title;
        public String material_cd;
        public String poster;
        public String adult;
        public String level;
        public String watch_time;
        public String watch_rt;
        public String is_my;
        public String reg_date;
        /**
         * These yn flags are plain Strings, so any yes/no test compares text rather than reading a
         * boolean.
         */
        public String spch_exps_yn;
        public String draw_exps_yn;
        public String role_plyg_exps_yn;
        public String fam_role_exps_yn;
        public String quality;
    }
}
