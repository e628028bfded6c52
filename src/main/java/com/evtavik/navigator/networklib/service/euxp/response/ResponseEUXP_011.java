/*
 * Holds the parsed JSON reply for a person profile. Its single MenuItem, read from the menus key,
 * carries personal details and a filmography grouped by manuf_yr, and each group lists contents
 * with product ids and OTT offers. There is no logic; readers take the public fields directly.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_011 extends EUXPResponseDto {

    public String response_time;
    public String request_time;
    /**
     * Bound to one MenuItem object, so a JSON array under menus would make Gson fail to parse the
     * reply.
     */
    public MenuItem menus;

    /**
     * Maps the upper-case JSON key IF onto mIf.
     */
    @SerializedName("IF")
    public String mIf;

    /**
     * MenuItem, Filmograp and Content are nested inner classes. Code that builds them must chain
     * enclosing instances, for example response.new MenuItem(), then menu.new Filmograp().
     */
    public class MenuItem {

        public String prs_id;
        public String prs_nm;
        public String prs_eng_nm;
        public String rnm;
        public String brth_ymd;
        public String blood_nm;
        public String hght_val;
        public String wgt_val;
        public String job_nm;
        public String mngco_nm;
        public String death_dy;
        public String dbu_cts;
        public ArrayList<Filmograp> filmogrps = new ArrayList<>();

        public class Filmograp {
            public String manuf_yr;
            public ArrayList<Content> contents = new ArrayList<>();

            public class Content {
                public String sris_id;
                public String epsd_id;
                public String title;
                public String prs_role_nm;
                public String poster_filename_v;
                public String poster_filename_h;
                public String synon_typ_cd;
                public String adlt_lvl_cd;
                public String wat_lvl_cd;
                public String has_scene_meta;
                public String has_inside_meta;
                public String vod_svc_yn;
                public String prize_dts_cts; // 수상이력 코드데이터
                public ArrayList<prdInfo> prd_info; // 주문배정/소장구매 가격정보
                public ArrayList<ottItem> otts;
            }
        }

        public class prdInfo {
            public String prd_typ_cd;
            public String prd_prc_id;
        }

        /**
         * These ottItem and ottProductItem types are distinct from the same-named classes in
         * ResponseEUXP_010, so values have to be copied between the two responses.
         */
        public class ottItem {
            public String ott_typ_cd;
            public String ott_id;

            public ArrayList<ottProductItem> ott_products;
        }

        public class ottProductItem {
            public String ott_prd_typ_cd;
            public String ott_sale_prc;
        }
    }

}
