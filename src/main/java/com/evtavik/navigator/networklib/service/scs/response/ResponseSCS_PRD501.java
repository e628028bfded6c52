/*
 * Gson-mapped response body for the PRD501 call of the SCS service. Every scalar value, including
 * times, prices and flags, is kept as a raw String, so callers parse or compare them themselves.
 * Products nest two levels deep, as a PROD_INFO list of prodItem, each with its own PROD_DTL list.
 * Content playback data arrives as one CTS_INFO object rather than a list.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PRD501 extends SCSResponseDto {
    public String STB_ID;
    public String PURCHASE_TIME;
    public String CHARGE_PERIOD;
    public String PREPAID;
    public String CUR_TIME;
    public String POPUP;
    public String F_PREPAID;
    public String F_PURCHASE_TIME;
    public String F_PURC_WAT_FR_DT;
    public String F_PURC_WAT_TO_DT;
    /**
     * Stays null when the response carries no PROD_INFO key, so check it before iterating.
     */
    public ArrayList<prodItem> PROD_INFO;
    public String epsd_id;
    /**
     * A single object, not a list, unlike PROD_INFO.
     */
    public ctsItem CTS_INFO;
    public String sris_id;
    public String verf_res_data;
    /**
     * "if" is a Java keyword and cannot be a field name, so the annotation binds that JSON key to
     * mIF.
     */
    @SerializedName(value = "if")
    public String mIF;
    public String svc_name;
    public String ui_name;
    public String ver;

    /**
     * One product grouping. Its PROD_DTL list holds the purchasable entries, and TARGET_PAYMENT
     * also appears on each detail item.
     */
    public class prodItem {
        public String PTYPE;
        public String PTYPE_STR;
        public String TARGET_PAYMENT;
        public ArrayList<prodDetailItem> PROD_DTL;
    }

    public class ctsItem {
        public String YN_BIND;
        public String EXTENSION;
        public String HLS_CNT_URL;
        public String CID;
        public String RTSP_CNT_URL;
        public String YN_WATER_MARK;
        public String NSCREEN;
        public String SAMPLING;
        public String REQ_MV;
        public String HDCP_NSUPRT_MSG;
        public String FGQUALITY;
        public String WM_MODE;
        public String QUALITY_MEDIA;
        public String VOC_LAG;
        public String HDCP_NSUPRT_YN;
        public String REQ_DRM;
        public String HLS_LICENSE_URL;
        public String HLS_PATH;

    }

    /**
     * One purchasable product. Prices, dates and yes/no flags are unparsed strings exactly as the
     * server sent them.
     */
    public class prodDetailItem {
        public String PID;
        public String PNAME;
        public String PPM_PROD_TYPE;
        public String PRICE;
        public String CLTYN;
        public String PROD_DESC;
        public String V_PRICE;
        public String TARGET_PAYMENT;
        public String PURC_WAT_TO_DT;
        public String PURC_WAT_FR_DT;
        public String PPM_PROD_IMG_PATH;
        public String PPM_RLTN_IMG_PATH;
        public String DUETIME_STR;
        public String DUETIME;
        public String DUETIME_PERIOD;
        public String ID_MCHDSE;
        public String IFTYN;
        public String IPTV_SET_PROD_FLAG;
        public String IPTV_SET_PROD_TYPE;
        public String IPTV_CH_NO;
        public String IPTV_CH_TITLE;
        public String IPTV_ID_SVC;
    }
}
