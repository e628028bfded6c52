/*
 * Carries the parameters of interface IF-SCS-PAYPERVIEW-UI5-001 as public fields, with two lists
 * of product entries next to the String fields; the constructor sets the inherited mIf to that ID.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.ArrayList;

/**
 *  UI-001/구매가능상품 정보 조회
 */
public class RequestSCS_PAY001 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String stb_id;
    public String hash_id;
    public String mobile_id;
    public String sris_id;
    public String profile_id;
    public String target_system;
    public String app_typ_cd;
    public String omni_ppm_info_flag;
    public String synopsis_type;
    public String profile_typ_cd;
    public String ppm_free_join_flag;
    public ArrayList<ppvItem> ppv_products; //PPV
    public ArrayList<ppvItem> pps_products; //PPS


    public RequestSCS_PAY001() {
        mIf = "IF-SCS-PAYPERVIEW-UI5-001";
    }

    /**
     * Element type shared by ppv_products and pps_products, one entry per product; both lists stay
     * null until a caller assigns them.
     */
    public static class ppvItem {
        public String prd_prc_id;
        public String possn_yn;
        public String prd_typ_cd;
        public String purc_pref_rank;
        public String epsd_id;
        public String yn_prd_nscreen;
    }
}
