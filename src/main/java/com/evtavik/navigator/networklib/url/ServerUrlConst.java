/*
 * Holds fixed default endpoints as compile-time constants, in several shapes. Most are a full URL
 * with scheme, host and port. Some split host and port into a String and an int, one keeps a bare
 * host, one a host and port with no scheme, and two carry a path. Nothing in this class reads or
 * joins them, so each reader must know which shape its constant has.
 */
package com.evtavik.navigator.networklib.url;

public class ServerUrlConst {

    /**
     * Has the same value as CONFIG_SMD_SERVER_URL, but each is its own literal, so editing one
     * leaves the other unchanged.
     */
    public static final String CONFIG_CLS_SERVER_URL        = "https://agw-stg.gateway-host.example:8443";
    public static final String CONFIG_IMAGE_SERVER          = "http://203.0.113.20:8080";

    /**
     * The port is an int beside a host string. A usable address is the host, a colon, then 8080.
     */
    public static final int CONFIG_MNLOG_SERVER_PORT = 8080;
    public static final String CONFIG_MNLOG_SERVER_IP = "navilog.media-host.example";

    public static final int CONFIG_DC_SERVER_PORT = 8087;
    public static final String CONFIG_DC_SERVER_IP = "203.0.113.10";
    public static final String CONFIG_BOOT_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_ADS_SERVER_URL = "http://adv.media-host.example:8088";
    public static final String CONFIG_AMS_SERVER_URL = "http://agw.gateway-host.example:8080";
    public static final String CONFIG_DIS_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_DSM_SERVER_URL = "http://dsm.media-host.example:8080";
    public static final String CONFIG_GW_SERVER_URL = "http://agw.gateway-host.example:8080";
    public static final String CONFIG_WSCS_SERVER_IP = "agw.gateway-host.example";
    /**
     * Names the same host as CONFIG_WSCS_SERVER_IP above, so a host change means editing both
     * constants.
     */
    public static final String CONFIG_WSCS_SERVER_URL = "https://agw.gateway-host.example:8443";


    public static final String CONFIG_IIS_SERVER_URL = "http://agw.gateway-host.example:8080";
    public static final String CONFIG_KES_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_KSV_SERVER_URL = "http://kbook.media-host.example:8080";
    public static final String CONFIG_LICENSE_SERVER_URL = "https://license.media-host.example:8443";
    public static final String CONFIG_LOGSWITCH_SERVER_URL = "http://btvlog-live.media-host.example:8080";
    public static final String CONFIG_MMS_SERVER_URL = "http://mms.media-host.example:8080";

    public static final int CONFIG_NOTICE_SERVER_PORT = 49210;
    /**
     * This host is an IPv4 address in the multicast range, with port 49210 kept apart. Unlike the
     * HTTP entries it is no URL and has no scheme.
     */
    public static final String CONFIG_NOTICE_SERVER_IP = "239.192.60.11";

    /**
     * Holds only host and port, with no scheme. A scheme has to be put in front before the value
     * can be parsed as a URL.
     */
    public static final String CONFIG_NPS_SERVER_URL = "nps.media-host.example:9090";
    public static final String CONFIG_NSRVS_SERVER_URL = "http://agw.gateway-host.example:8080";
    public static final String CONFIG_NUDGE_SERVER_URL = "http://agw.gateway-host.example:8080";
    public static final String CONFIG_NADS_SERVER_URL = "http://agw.gateway-host.example:8080";

    public static final String CONFIG_NVLOG_SERVER_URL = "https://btvlog-live.media-host.example:8443";
    public static final String CONFIG_XPG_SERVER_URL = "http://agw.gateway-host.example:8080";
    /**
     * Ends in a slash, so a relative page path can be appended directly. The next constant has the
     * same path on another host.
     */
    public static final String CONFIG_WEB_CLIENT_HOME_URL = "http://agw-stg.gateway-host.example:8080/ui5web/v5/";
    public static final String CONFIG_WEB_CLIENT_HOME_URL_DEV = "http://agw-dev.gateway-host.example:8080/ui5web/v5/";
    public static final String CONFIG_WEB_DEFAULT_API_KEY = "YOUR_API_KEY";
    public static final String CONFIG_RPS_SERVER_URL = "http://rps.media-host.example:8080";
    public static final String CONFIG_PNS_SERVER_URL = "http://popnotice.media-host.example:8090";

    public static final String CONFIG_PSS_SERVER_URL = "https://pss.media-host.example:8443";

    public static final String CONFIG_TRS_SERVER_IP = "203.0.113.30";
    public static final int CONFIG_TRS_SERVER_PORT = 9000;
    public static final String CONFIG_QRCODE_SERVER_URL = "https://qrcodeqa.media-host.example:8443";
    public static final String CONFIG_WEPG_SERVER_URL = "http://agw.gateway-host.example:8080";
    /**
     * Holds exactly the same value as CONFIG_CANCEL_PPM_SERVER_URL.
     */
    public static final String CONFIG_PROMOTION_SERVER_URL = "https://promotion.media-host.example:8443";
    public static final String CONFIG_CANCEL_PPM_SERVER_URL = "https://promotion.media-host.example:8443";
    public static final String CONFIG_BPS_SERVER_URL = "https://agw.gateway-host.example:8443";
    /**
     * Has a scheme but no port; the port 8089 is in the next constant. The full address is this
     * value, a colon, then 8089.
     */
    public static final String CONFIG_ADS_LOG_HOME_AD_SERVER_ADDRESS = "http://adv.media-host.example";
    public static final int CONFIG_ADS_LOG_HOME_AD_SERVER_PORT = 8089;
    public static final String CONFIG_EMINFO_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_STLOG_SERVER_URL = "http://stlog.media-host.example:8080";
    public static final String CONFIG_SMD_SERVER_URL = "https://agw-stg.gateway-host.example:8443";
    public static final String CONFIG_STACM_SERVER_URL = "https://stacm.media-host.example:8443";
    public static final String CONFIG_SHORT_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_EPS_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_GWS_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_EUXP_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_WLGS_SERVER_URL = "https://lgs.media-host.example:8443";
    public static final String CONFIG_UORPS_SERVER_URL = "http://203.0.113.40:8080";

    public static final String CONFIG_SMTDV_SERVER_URL = "http://smd.media-host.example:8080";
    public static final String CONFIG_SRPS_SERVER_URL = "https://agw.gateway-host.example:8443";

    public static final String CONFIG_RPSIMAGE_SERVER_URL = "https://agw.gateway-host.example:8443";
    public static final String CONFIG_RACE_SERVER_URL = "http://agw-stg.gateway-host.example:8080"; //STG

    public static final String CONFIG_METV_SERVER_URL = "http://agw.gateway-host.example:8080";
    public static final String CONFIG_IPTV_SERVER_URL = "https://agw.gateway-host.example:8443";

    public static final String CONFIG_USS_SERVER_URL = "http://uss.media-host.example:8080";
    /**
     * Holds the same http gateway URL on port 8080 as AMS, GW, IIS, NSRVS, NUDGE, NADS, XPG, WEPG
     * and METV.
     */
    public static final String CONFIG_QSCH_SERVER_URL = "http://agw.gateway-host.example:8080";
}
