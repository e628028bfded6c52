/*
 * Maps a content-list reply for one menu. The top-level contents list holds SSMContentsItem
 * entries with series and episode ids, titles, rating codes and poster file names, next to the
 * request and response times.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ResponseEUXP_031 extends EUXPResponseDto
{
    public String request_time = null;
    public String response_time = null;
    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF") public String mIF;
    public String total_count;
    /**
     * Null, not empty, when the reply omits contents.
     */
    public ArrayList<SSMContentsItem> contents = null;
    public String menu_id = null;
    public String menu_stb_svc_id;
    /**
     * An inner (non-static) class, so building one in code needs an enclosing ResponseEUXP_031;
     * its null initializers equal the defaults.
     */
    public class SSMContentsItem
    {
        public String sris_id = null;
        public String sort_seq = null;
        public String title = null;
        public String epsd_id = null;
        public String wat_lvl_cd = null;
        public String adlt_lvl_cd = null;
        public String poster_filename_h = null;
        public String poster_filename_v = null;
        public String meta_typ_cd = null;
        public String meta_sub_typ_cd;
        public String play_tms_val;
        public String epsd_snss_cts;
        public String keywrd_val;
        public String release_dt;
        public String epsd_rslu_id; //값이 있으면 매체에서 사용가능, 없으면 사용 불가
        public String ppm_grid_icon_img_path; // PPM 그리드 아이콘 이미지 경로
        public String prd_typ_cd; // 상품구분
        public String prd_id; // 회차 그리드에서 단편 정기형 시리즈의 경우 상품 id
        public String kids_yn; // 키즈프리 여부
    }
}
