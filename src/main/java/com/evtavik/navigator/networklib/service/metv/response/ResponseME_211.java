/*
 * Gson target for the ME_131 reply. It holds counters and purchaseList, where each PurchaseVodInfo
 * describes one purchase with price, discount breakdown, display data and an optional ott list of
 * ottItem entries. Every value, including prices and discounts, arrives as a String, so arithmetic
 * needs parsing and a null check for absent keys.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_211 extends METVResponseDto
{
    @SerializedName("IF")
    public String mIF;
    public String	svc_name;

    public String ver;
    public String stb_id;

    /**
     * These start as "" and keep that value when the key is missing, because Gson runs the
     * implicit no-arg constructor. svc_name, ver and stb_id have no initializer, so they stay null
     * instead.
     */
    public String page_tot = "";
    public String page_no  = "";
    public String bookmark_tot 	= "";
    public String bookmark_no	= "";

    public String group	= "";
    public ArrayList<BookmarkItem> bookmarkList;

    /**
     * The class is static, so Gson builds entries without an outer instance. Its String fields
     * default to "", but prv_rep_video and inapp_product stay null when absent.
     */
    public static class BookmarkItem {
        public String app_id = "";
        public String bp_name = "";
        public String gamepad_required = "";
        public String sort_seq = "";
        public String inapp_purchase_type = "";
        public String i_img = "";
        public String level = "";
        public String prv_rep_img = "";
        public String story = "";
        public String title = "";
        public String vas_id = "";
        public String package_name = "";
        public String is_preload = "";
        public String updatable = "";
        public String android_package_name = "";
        public String is_ott = "";
        public String title_img = "";
        public String google_play_app_path = "";
        public String dockmenu_icon_img = "";
        public String is_google_play_app = "";
        public String app_dist_fr_dt = "";
        public String app_dist_to_dt = "";
        public String app_size = "";
        public String reg_date = "";
        public String genre = "";
        public PrvRepVideo prv_rep_video;
        public ArrayList<InappProduct> inapp_product;
    }

    public static class PrvRepVideo {
        /**
         * Both default to "", so an absent key reads as empty rather than null.
         */
        public String rtsp = "";
        public String hls = "";
    }

    public static class InappProduct {
        public String id_product = "";
        public String nm_product = "";
        public String desc_product = "";
        public String amt_price = "";
        public String dt_product_start = "";
        public String dt_product_end = "";
        public String cd_prod_type = "";
        public String cd_type_dtl = "";
    }
}
