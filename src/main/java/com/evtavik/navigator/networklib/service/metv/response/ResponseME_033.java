/*
 * Maps a paged purchase reply whose entries add agreement, period, coupon, omni-usage and voucher
 * fields to the usual price and content ids. Two lists share PurchaseVodInfo, and each entry may
 * include an ott list. IF reaches mIF through @SerializedName, and every value is kept as a
 * String.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_033 extends METVResponseDto {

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
    public String bookmark_tot;


    /**
     * Same fields as the ottItem in ResponseME_031 but a different class, so values cannot be
     * shared across the two replies without copying.
     */
    public class ottItem {
        public String price;
        public String url;
        public String id;
        public String code;
        public String price_type;
    }

    /**
     * Holds one purchase. yn_perd appears both here and in the reply header and is filled from
     * each level's own key independently.
     */
    public class PurchaseVodInfo {
        public String agmt_yn;
        public String agmt_rt_dsc;
        public String agmt_term;
        public String agmt_dd_start;
        public String agmt_dd_end;
        public String agmt_subs_id;
        public String ppm_rltn_prd_id;
        public String ppm_rltn_prd_poster;
        public String calculation;
        public String agmt_amt_sale;
        public String mthd_cd_perd;
        public String dd_start_perd;
        public String dd_end_perd;
        public String period_perd;
        public String title_perd;
        public String flag_perd;
        public String yn_perd;
        public String prod_type_cd;
        public String prod_type;
        public String sris_id;

        public String epsd_id;
        public String title;
        public String prod_id;
        public String price;
        public String selling_price;
        public String dc_coupon;
        public String dc_point;
        public String dc_membership;
        public String dc_membership_vat;
        public String dc_membership_text;
        /**
         * dc_coupon_nm and cd_coupon_nm are separate fields; Gson fills each only from a JSON key
         * spelled exactly the same.
         */
        public String dc_coupon_nm;
        public String cd_coupon_nm;
        public String reg_date;
        public String end_date;
        public String amt_price;
        public String method_pay_cd;
        public String method_pay_nm;
        public String expired;
        public String period;
        public String period_detail;
        public String prod_code;
        public String ncms_prod_code;
        public String subs_id;

        public String series_no;
        public String lang_caption_type;
        public String adult;
        public String level;
        public String quality;
        public String poster;
        public String ppm_poster;
        public String prd_agmt_id;

        public String cancel_date;
        /**
         * Field names are matched to JSON keys as spelled here, so a key spelled differently in a
         * reply leaves its field null.
         */
        public String omni_staus_cd;
        public String omni_total_cnt;
        public String omni_use_cnt;
        public String omni_renewal_date;
        public String direct_close_ppm_yn;
        public String yn_kzone;
        public String free_ppm_use_month;
        public String free_ppm_use_yn;
        public String voucher_month_end_date;

        public ArrayList<ottItem> ott;
    }

    /**
     * Neither list is initialised, so code that reads them must handle null when the reply omits
     * the key.
     */
    public ArrayList<PurchaseVodInfo> m_pidList;
    public ArrayList<PurchaseVodInfo> purchaseList;
}
