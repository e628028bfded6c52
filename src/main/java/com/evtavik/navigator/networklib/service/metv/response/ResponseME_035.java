/*
 * Maps a short purchase listing: header counts and paging plus purchaseList, whose entries carry
 * ids, title, poster, level and adult markers. IF reaches mIF through @SerializedName.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_035 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String ver;
    public String svc_name;
    public String purchase_no;
    public String purchase_tot;
    public String page_no;
    public String bookmark_tot;


    public class PurchaseVodInfo {
        public String bg_image;
        public String prod_type_cd;
        public String sris_id;
        public String epsd_id;
        public String epsd_rslu_id;
        public String prod_id;
        public String title;
        public String material_cd;
        public String level;
        public String poster;
        public String adult;
    }

    /**
     * No initializer, so this stays null if the reply has no purchaseList key.
     */
    public ArrayList<PurchaseVodInfo> purchaseList;
}
