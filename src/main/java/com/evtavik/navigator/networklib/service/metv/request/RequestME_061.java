/*
 * Carries the IF-ME-061 prior-purchase check as public String fields plus two lists of
 * productItem, pps_products and ppv_products. The constructor sets only IF, so both lists start
 * null until a caller creates them.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

/**
 * T Store 기구매 확인
 */
public class RequestME_061 extends METVRequestDto {

    public String ver;
    public String response_format="json";
    public String stb_id;
    public String hash_id;
    public ArrayList<productItem>  pps_products;
    public ArrayList<productItem>  ppv_products;
    public String sris_id;
    public String app_typ_cd;
    public String synopsis_type;

    public RequestME_061() {
        IF = "IF-ME-061";
    }

    public static class productItem {
        public String prd_typ_cd;
        public String prd_prc_id;
        public String epsd_id;
        public String yn_prd_nscreen;
        public String possn_yn;
        public String purc_pref_rank;
    }

}
