/*
 * Maps a paged bookmark reply for Gson. @SerializedName routes the JSON key IF into mIF, header
 * values such as page_no and page_tot arrive as Strings, and bookmarkList holds one BookMarkInfo
 * per entry. Each entry may carry lists of ottItem and prdInfo.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_011 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String profile_id;
    public String ver;
    public String svc_name;
    public String nickname;
    public String profile_typ_cd;
    public String dvc_typ_cd;
    public String group;
    public String page_no;
    public String page_tot;

    /**
     * prdInfo is a static nested class, so it can be instantiated without an enclosing
     * ResponseME_011. The other nested types are inner classes.
     */
    public static class prdInfo {
        public String prd_typ_cd;
        public String prd_prc_id;
    }

    /**
     * Each entry also extends BaseResponseDto and inherits whatever that base declares, alongside
     * the per-item fields below.
     */
    public class BookMarkInfo extends BaseResponseDto {
        public String ch_no;
        public String vas_id;
        public String item_id;
        public String sris_id;
        public String epsd_id;
        public String title;
        public String epsd_rslu_id;
        public String genre_cd;
        public String grade;
        public String material_cd;
        public String poster;
        public String adult;
        public String level;
        public String yn_series;
        public String con_id;
        public String svc_id;
        public String call_url;
        public String reg_date;
        public String priority;
        public String catchup;
        public String yn_kzone;
        public String vod_svc_yn;
        public ArrayList<ottItem> ott;
        public ArrayList<prdInfo> prd_info;
    }

    /**
     * The counts are Strings, so compare them only after parsing: as text "10" orders before "9".
     */
    public String bookmark_no;
    public String bookmark_tot;
    public String ch_type;
    public ArrayList<BookMarkInfo> bookmarkList;

    public class ottItem {
        public String price;
        public String url;
        public String id;
        public String code;
    }

}
