/*
 * Maps a paged purchase reply. Header Strings carry counts and paging, and two lists, m_pidList
 * and purchaseList, share the PurchaseVodInfo element type. Each entry holds pricing, discount,
 * payment, period and display fields plus an optional ott list, all as Strings. IF reaches mIF
 * through @SerializedName.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_031 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String ver;
    public String svc_name;
    public String purchase_no;
    public String purchase_tot;
    public String page_no;
    public String page_tot;
    public String purchase_cancel_svc;
    public String yn_perd;

    /**
     * Adds price_type to the fields of the other ottItem classes, and is a distinct type from
     * them.
     */
    public class ottItem {
        public String price;
        public String url;
        public String id;
        public String code;
        public String price_type;
    }

    /**
     * Every amount here is a String, so totals need parsing. For example, with price "5500" and
     * selling_price "5000", the difference of 500 only comes out after Integer.parseInt on both.
     */
    public class PurchaseVodInfo {
        public String prod_type_cd;
        public String prod_type_nm;
        public String sris_id;

        public String epsd_id;
        public String epsd_rslu_id;
        public String title;
        public String material_cd;
        public String prod_id;
        public String price;
        public String selling_price;
        public String dc_coupon;
        public String dc_bpoint;
        public String dc_ocb;
        public String dc_point;
        public String dc_mppoint;
        public String dc_tvpoint;
        public String dc_hyo;
        public String dc_hyo_rt;
        public String dc_membership;
        public String dc_coupon_type;
        public String dc_coupon_value;
        /**
         * The _tot and _vat variants are separate keys filled independently; nothing in this class
         * derives one from another.
         */
        public String dc_bpoint_tot;
        public String dc_ocb_tot;
        public String dc_point_tot;
        public String dc_mppoint_tot;
        public String dc_tvpoint_tot;
        public String dc_membership_tot;
        public String dc_bpoint_vat;
        public String dc_ocb_vat;
        public String dc_point_vat;
        public String dc_mppoint_vat;
        public String dc_tvpoint_vat;
        public String dc_membership_vat;
        public String reg_date;
        public String end_date;
        public String amt_price;
        public String tvpoint;
        public String method_pay_cd;
        public String method_pay_nm;
        public String expired;
        public String omni_prod_nm;
        public String omni_use_flag;
        public String omni_price;
        public String period;
        public String period_detail;
        public String purchase_idx;

        public String yn_series;
        public String series_no;
        public String lang_caption_type;
        public String adult;
        public String level;
        public String quality;
        public String nscreen;
        public String poster;
        public String yn_send_gift;
        public String send_gift_sts_cd;
        public String yn_mchdse;
        public ArrayList<ottItem> ott;
    }

    /**
     * Both lists use PurchaseVodInfo, and neither has an initializer, so either is null when its
     * key is missing from the JSON.
     */
    public ArrayList<PurchaseVodInfo> m_pidList;
    public ArrayList<PurchaseVodInfo> purchaseList;
}
