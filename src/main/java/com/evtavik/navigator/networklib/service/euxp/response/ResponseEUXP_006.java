package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_006 extends EUXPResponseDto {
    //== serialized naming
    @SerializedName("IF")
    public String mIF;

    /**
     * Counts and ids are strings. total_count, for example "20", must be parsed.
     */
    public String menu_stb_svc_id; //  SM0112426
    public String total_count; //  20
    // Extra
    public String request_time = null;
    public String response_time = null;
    /**
     * Null when "contents" is absent. Check before iterating.
     */
    public ArrayList<SSMContentsItem> contents = null;
    public String menu_id = null;

    /**
     * A non-static inner class. Fields absent from the JSON remain null.
     */
    public class SSMContentsItem {
        public String i_img_cd; // i_img_cd: 브라우징 유형 코드(10: 좌측 상단, 20: 우측 상단, 30: 썸네일 이미지)	String	20
        public String cacbro_yn;
        public String ppv_uabl_yn; //접근 가능 여부	char	Y
        public String fstry_fam_role_exps_yn; //관람등급 가족 Role 표시 여부(항상 표시)	Char
        public String fstry_role_plyg_exps_yn; //관람등급 Role 놀아주기 표시 여부	Char
        public String fstry_spch_exps_yn; //관람등급 대사(목소리) 표시 여부	Char
        public String fstry_draw_exps_yn; //관람등급 그리기 표시 여부	Char
        public String kids_yn; //어린이보호구역  여부	char	Y, N
        public String tseq_orgnz_yn; //회차 편성 여부	Char
        /**
         * A 14-digit date-time, for example 20160808132700, kept as a string.
         */
        public String sris_dist_fir_svc_dt; //시리즈 최초 게시 서비스 일자	String	20160808132700
        public String sris_cmpt_yn; //시리즈 완결 여부	Char
        public String epsd_dist_fir_svc_dt; //에피소드 최초 게시 서비스 일자	String	20160808132700
        public String prd_prc_id;
        public String sale_prc; //판매 가격
        public String rslu_typ_cd; // 해상도 코드
        public String sris_id = null;

        public String bas_badge_image_path = null;
        public String badge_typ_nm = null;

        public String first_epsd_id = null;

        public String poster_filename_h = null;
        public String poster_filename_v = null;


        public String sort_seq = null;
        public String brcast_tseq_nm = null;
        public String title = null;
        public String epsd_id = null; // ITV0428623127F610S0000001
        public String synon_typ_cd = null;

        public String meta_typ_cd = null;
        public String meta_sub_typ_cd = null;

        @Expose(serialize = false, deserialize = false)
        public int itemPosition = 0;

        public String wat_lvl_cd = null;
        public String svc_typ_cd = null;
        public String adlt_lvl_cd = null;

        public String icon_exps_fr_dt = null;
        public String icon_exps_to_dt = null;
        public String user_badge_img_path = null;
        public String user_badge_wdt_img_path = null;
        public String ppm_grid_icon_img_path = null;
        public String svc_fr_dt = null;
        public String svc_to_dt = null;
    }

}
