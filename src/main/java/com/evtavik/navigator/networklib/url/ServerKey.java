/*
 * Defines short string keys as constants, one per server entry. An Android StringDef annotation
 * lists every one of them, so lint can flag any String marked with SERVER_KEY_TYPE that is given
 * some other value. Only the key strings live here. The default endpoints are separate constants
 * in ServerUrlConst, and nothing in this class ties a key to an endpoint.
 */
package com.evtavik.navigator.networklib.url;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every key is a compile-time String constant, so it is inlined into the classes that use it.
 * After changing a value, those classes must be rebuilt too.
 */
public class ServerKey {

    public static final String URL_DEST                     = "dest";
    public static final String URL_BOOT_KEY                 = "boot";
    public static final String URL_ADV_SERVER_KEY           = "adv";
    /**
     * The value msplog does not follow the constant's name, and several others differ the same
     * way: SRPS is rpsgift, KES is kesapi, NAVILOG is navilog20, QSCH is search and PROMOTION is
     * ppm. Comparisons go by the string value.
     */
    public static final String URL_DC_SERVER_KEY            = "msplog";
    public static final String URL_DSM_SERVER_KEY           = "dsm";
    /**
     * dsm is a prefix of dsmtrs, as rps is of rpsimage and adv of advlog. A startsWith test for
     * dsm would therefore also match dsmtrs, so keys have to be compared whole.
     */
    public static final String URL_DSMTRS_SERVER_KEY        = "dsmtrs";
    public static final String URL_CBS_KEY                  = "cbs";
    public static final String URL_LICENSE_SERVER_KEY       = "license";
    public static final String URL_LOGSWITCH_SERVER_KEY     = "logswitch";
    public static final String URL_MMS_SERVER_KEY           = "mms";
    public static final String URL_NOTICE_SERVER_KEY        = "notice";
    public static final String URL_SHORTURL_KEY             = "shorturl";
    public static final String URL_SMD_SERVER_KEY           = "smd";
    public static final String URL_GW_SERVER_KEY            = "gw";
    public static final String URL_XPG_SERVER_KEY           = "xpg";
    public static final String URL_GWS_SERVER_KEY           = "gws";
    public static final String URL_EPS_SERVER_KEY           = "eps";
    public static final String URL_IIS_SERVER_KEY           = "iis";
    public static final String URL_EUXP_SERVER_KEY          = "euxp";
    public static final String URL_QRCODE_SERVER_KEY        = "qrcode";
    public static final String URL_SRPS_SERVER_KEY          = "rpsgift";
    public static final String URL_BPS_KEY                  = "bps";
    public static final String URL_IPTV_SERVER_KEY          = "iptv";
    public static final String URL_METV_SERVER_KEY          = "metv";
    public static final String URL_KES_KEY                  = "kesapi";
    public static final String URL_EMINFO_KEY               = "eminfo";
    public static final String URL_PSS_SERVER_KEY           = "pss";
    public static final String URL_TRS_SERVER_KEY           = "trs";
    public static final String URL_RACE_KEY                 = "race";
    public static final String URL_KSV_KEY                  = "ksv";
    public static final String URL_DIS_SERVER_KEY           = "dis";
    public static final String URL_RWS_SERVER_KEY           = "rws";
    public static final String URL_NPS_SERVER_KEY           = "nps";
    public static final String URL_AMS_SERVER_KEY           = "ams";
    public static final String URL_ADVLOG_SERVER_KEY        = "advlog";
    public static final String URL_NAVILOG_SERVER_KEY       = "navilog20";
    public static final String URL_QSCH_SERVER_KEY          = "search";
    public static final String URL_USS_SERVER_KEY           = "uss";
    public static final String URL_MNLOG_SERVER_KEY         = "mnlog";
    public static final String URL_PROMOTION_SERVER_KEY     = "ppm";
    /**
     * Ends with the ppm value, so an endsWith or contains test for ppm would match this key as
     * well.
     */
    public static final String URL_CANCEL_PROMOTION_SERVER_KEY  = "cancel_ppm";
    public static final String URL_WEPG_SERVER_KEY          = "wepg";
    public static final String URL_PNS_SERVER_KEY           = "pns";
    public static final String URL_STACM_SERVER_KEY         = "stacm";
    public static final String URL_NUDGE_SERVER_KEY         = "nudge";
    public static final String URL_IMAGE_SERVER_KEY         = "image";
    public static final String URL_UORPS_SERVER_KEY         = "uorps";
    public static final String URL_NADS_SERVER_KEY          = "nads";
    public static final String URL_WLGS_SERVER_KEY          = "wlgs";
    public static final String URL_NSRVS_SERVER_KEY         = "nsrvs";
    public static final String URL_RPS_SERVER_KEY           = "rps";
    public static final String URL_RPSIMAGE_SERVER_KEY      = "rpsimage";
    public static final String URL_SMTDV_SERVER_KEY         = "smtdv";
    public static final String URL_WSCS_SERVER_KEY          = "wscs";
    public static final String URL_SWU_SERVER_KEY           = "swu";
    public static final String URL_STLOG_SERVER_KEY         = "stlog";
    /**
     * A new key needs both a constant here and an entry in the StringDef list below, or lint flags
     * it wherever SERVER_KEY_TYPE is required.
     */
    public static final String URL_WEB_CLIENT_HOME_KEY         = "webclienthome";


    /**
     * Lists all 57 constants above, in a different order, which has no meaning for StringDef. With
     * SOURCE retention the annotation is dropped at compile time, so it yields lint warnings only:
     * at run time any String still passes. No two values are equal, so each accepted string
     * matches exactly one constant.
     */
    @StringDef({
            URL_DEST, URL_BOOT_KEY, URL_ADV_SERVER_KEY, URL_SMTDV_SERVER_KEY,
            URL_DC_SERVER_KEY, URL_KSV_KEY, URL_RPSIMAGE_SERVER_KEY, URL_RPS_SERVER_KEY, URL_SRPS_SERVER_KEY,
            URL_CBS_KEY, URL_LICENSE_SERVER_KEY, URL_LOGSWITCH_SERVER_KEY,
            URL_MMS_SERVER_KEY, URL_NOTICE_SERVER_KEY, URL_SHORTURL_KEY,
            URL_SMD_SERVER_KEY, URL_GW_SERVER_KEY, URL_XPG_SERVER_KEY,
            URL_GWS_SERVER_KEY, URL_EPS_SERVER_KEY, URL_IIS_SERVER_KEY, URL_EUXP_SERVER_KEY,
            URL_QRCODE_SERVER_KEY, URL_BPS_KEY,URL_IPTV_SERVER_KEY,
            URL_KES_KEY,URL_EMINFO_KEY,URL_PSS_SERVER_KEY, URL_DIS_SERVER_KEY,
            URL_RWS_SERVER_KEY,URL_NPS_SERVER_KEY,URL_AMS_SERVER_KEY,URL_ADVLOG_SERVER_KEY,
            URL_NAVILOG_SERVER_KEY,URL_QSCH_SERVER_KEY,URL_USS_SERVER_KEY, URL_DSM_SERVER_KEY,
            URL_MNLOG_SERVER_KEY,URL_PROMOTION_SERVER_KEY,URL_CANCEL_PROMOTION_SERVER_KEY,URL_WEPG_SERVER_KEY,
            URL_PNS_SERVER_KEY, URL_STACM_SERVER_KEY, URL_NUDGE_SERVER_KEY, URL_IMAGE_SERVER_KEY,
            URL_UORPS_SERVER_KEY, URL_DSMTRS_SERVER_KEY, URL_NADS_SERVER_KEY,
            URL_WLGS_SERVER_KEY, URL_NSRVS_SERVER_KEY, URL_METV_SERVER_KEY,
            URL_TRS_SERVER_KEY,URL_RACE_KEY, URL_WSCS_SERVER_KEY, URL_SWU_SERVER_KEY,
            URL_STLOG_SERVER_KEY, URL_WEB_CLIENT_HOME_KEY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SERVER_KEY_TYPE {
    }

}
