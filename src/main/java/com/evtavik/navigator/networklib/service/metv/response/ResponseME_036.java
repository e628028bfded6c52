/*
 * Maps a purchase reply that can be passed through Java serialization. The header Strings, the
 * string lists m_pidList and m_perdList, and purchaseList of period-related PurchaseVodInfo
 * entries all live in one object. IF reaches mIF through @SerializedName.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseME_036 extends METVResponseDto implements Serializable {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String ver;
    public String svc_name;
    public String purchase_no;
    public String purchase_tot;
    public String page_no;
    public String page_tot;

    public String bookmark_tot;

    /**
     * Serializing an inner-class instance also writes its enclosing ResponseME_036 through the
     * hidden outer reference, so the outer class has to be Serializable as well.
     */
    public class PurchaseVodInfo implements Serializable {
        public String title_perd;
        public String flag_perd;
        public String yn_perd;
        public String prod_type_cd;
        public String subs_id;
        public String title;
        public String prod_id;
        public String mthd_cd_perd;
        public String ppm_rltn_prd_id;
        public String prod_code;
        public String dd_start_perd;
        public String dd_end_perd;
        public String ncms_prod_code;
        public String kzone_yn;

        public String adult;
    }

    /**
     * These lists start empty when an instance is built through its constructor. Unlike the
     * PurchaseVodInfo lists of the other purchase replies, m_pidList holds plain Strings.
     */
    public ArrayList<String> m_pidList = new ArrayList<>();
    public ArrayList<String> m_perdList = new ArrayList<>();
    public ArrayList<PurchaseVodInfo> purchaseList = new ArrayList<>();
}
