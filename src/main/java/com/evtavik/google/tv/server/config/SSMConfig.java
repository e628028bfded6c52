/*
 * Central table of server endpoints, host and port pairs, waits, timeouts and retry counts for the
 * network clients. Most services are given as base URLs made of scheme, host and port. A few log
 * and notice services are given as a separate host string and int port. The two static methods
 * pick a retry count and a connection timeout from a URL, taking the HTTPS value when the URL
 * starts with "https" and the HTTP value otherwise.
 */
package com.evtavik.google.tv.server.config;

public class SSMConfig {

	// Web용 API Key
	public static final String CONFIG_WEB_DEFAULT_API_KEY = "<WEB_API_KEY>";

	/**
	 * Both web client home URLs carry a path ending in a slash, whereas the service URLs below
	 * stop at the port.
	 */
	public static final String CONFIG_WEB_CLIENT_HOME_URL = "https://api-gateway.example:8443/ui5web/v535/";
	public static final String CONFIG_WEB_CLIENT_HOME_URL_DEV = "http://staging-gateway.example:8080/ui5web/v5/";

	public static final String	CONFIG_ADS_SERVER_URL			= "http://ads-server.example:8088";
	public static final String	CONFIG_AMS_SERVER_URL			= "http://api-gateway.example:8080";
	public static final String	CONFIG_BPS_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_CANCEL_PPM_SERVER_URL	= "https://promo-host.example:8443";
	public static final String	CONFIG_DIS_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_DSM_SERVER_URL			= "http://settings-host.example:8080";
	public static final String	CONFIG_EPS_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_EUXP_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_GW_SERVER_URL			= "http://api-gateway.example:8080";
	public static final String	CONFIG_IIS_SERVER_URL			= "http://api-gateway.example:8080";
	public static final String	CONFIG_IPTV_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_LICENSE_SERVER_URL		= "https://api-gateway.example:8443";
	public static final String	CONFIG_LOGSWITCH_SERVER_URL		= "http://log-host.example:8080";
	public static final String	CONFIG_METV_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_MMS_SERVER_URL			= "http://media-host.example:8080";
	public static final String	CONFIG_NADS_SERVER_URL			= "http://api-gateway.example:8080";
	/**
	 * This falls in the IPv4 multicast range, so it names a group rather than one host. It is
	 * paired with the int port on the next line.
	 */
	public static final String	CONFIG_NOTICE_SERVER_IP			= "239.192.60.11";
	public static final int		CONFIG_NOTICE_SERVER_PORT		= 49210;

	public static final String	CONFIG_NSRVS_SERVER_URL			= "http://api-gateway.example:8080";
	public static final String  CONFIG_NPS_SERVER_URL           = "http://nps-host.example:8080";
	public static final String	CONFIG_NVLOG_SERVER_URL			= "https://log-host.example:8443";
	public static final String	CONFIG_PNS_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_SMD_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_SMTDV_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_PSS_SERVER_URL			= "https://pay-host.example:8443";
	public static final String	CONFIG_RPS_SERVER_URL			= "http://api-gateway.example:8080";
	public static final String	CONFIG_SRPS_SERVER_URL			= "https://api-gateway.example:8443";
	public static final String	CONFIG_STACM_SERVER_URL			= "https://stat-host.example:8443";
	public static final String	CONFIG_QSCH_SERVER_URL			= "http://api-gateway.example:8080";
	public static final String 	CONFIG_UORPS_SERVER_URL 		= "http://203.0.113.30:8080";
	public static final String	CONFIG_WEPG_SERVER_URL			= "http://api-gateway.example:8080";                 // epg 서버
	public static final String	CONFIG_XPG_SERVER_URL			= "http://api-gateway.example:8080";
	public static final String	CONFIG_WLGS_SERVER_URL			= "https://wlog-host.example:8443";
	
	public static final String	CONFIG_USS_SERVER_URL			= "http://user-host.example:8080";
	
	public static final String	CONFIG_QRCODE_SERVER_URL		= "https://qr-host.example:8443";

	public static final String	CONFIG_WSCS_SERVER_URL			= "https://api-gateway.example:8443";
	/**
	 * Host name only, equal to the host inside CONFIG_WSCS_SERVER_URL above. Keep the two in step
	 * when either one changes.
	 */
	public static final String	CONFIG_WSCS_SERVER_IP			= "api-gateway.example";
	
	public static final String	CONFIG_IMAGE_SERVER			= "https://api-gateway.example:8443";

	public static final String	CONFIG_NUDGE_SERVER_URL			= "http://api-gateway.example:8080";

	public static final String 	CONFIG_GWS_SERVER_URL			= "https://api-gateway.example:8443";

	public static final String 	CONFIG_BOOT_SERVER_URL			= "https://api-gateway.example:8443";

	public static final String 	CONFIG_PROMOTION_SERVER_URL	    = "https://promo-host.example:8443";

	public static final String 	CONFIG_KES_SERVER_URL			= "https://api-gateway.example:8443";
	// DC log
	public static final String CONFIG_DC_SERVER_IP = "203.0.113.10";
	/**
	 * Port for the host above. This entry and the ADS log, MN log and TRS entries below keep host
	 * and port apart instead of a URL string.
	 */
	public static final int CONFIG_DC_SERVER_PORT = 8087;

	// ADS log home
	public static final String CONFIG_ADS_LOG_HOME_AD_SERVER_ADDRESS = "ads-server.example";		//	ads의 도메인 주소.
	public static final int CONFIG_ADS_LOG_HOME_AD_SERVER_PORT = 8089;

	// MN log
	public static final String CONFIG_MNLOG_SERVER_IP = "menu-log.example";
	public static final int CONFIG_MNLOG_SERVER_PORT = 8080;

	// TRS
	public static final String CONFIG_TRS_SERVER_IP			= "203.0.113.20";
	public static final int CONFIG_TRS_SERVER_PORT			= 9000;

	/**
	 * The same 1000 is kept as a long and as an int, so either type can be used without a cast.
	 */
	public static final long COMMON_WAIT_MILLE_SECONDS			= 1000L;
	public static final int  COMMON_WAIT_MILLE_INT_SECONDS		= 1000;

	/**
	 * All four HTTP and HTTPS connection timeouts are 3000, so getConnectionTimeOut returns 3000
	 * for any URL with the values as they stand.
	 */
	public static final int	 CONFIG_HTTP_GET_CONNECTION_TIME_OUT	= 3000;
	public static final int	 CONFIG_HTTP_GET_TIME_OUT_WAIT			= 300000;
	public static final int  CONFIG_HTTP_POST_CONNECTION_TIME_OUT	= 3000;
	/**
	 * getRetryNum returns the HTTP GET count for non-https URLs and the HTTPS POST count for https
	 * ones. GET and POST hold equal values within each scheme.
	 */
	public static final int  CONFIG_HTTP_GET_RETRY_NUM				= 2;
	public static final int  CONFIG_HTTP_POST_RETRY_NUM				= 2;

	public static final int  CONFIG_HTTPS_GET_CONNECTION_TIME_OUT	= 3000;
	public static final int  CONFIG_HTTPS_POST_CONNECTION_TIME_OUT	= 3000;
	public static final int  CONFIG_HTTPS_GET_RETRY_NUM				= 3;
	public static final int  CONFIG_HTTPS_POST_RETRY_NUM			= 3;

	public static int getRetryNum(String url, boolean isLongTimeConnection)
	{
		return url.startsWith("https") ? CONFIG_HTTPS_POST_RETRY_NUM : CONFIG_HTTP_GET_RETRY_NUM;
	}

	public static int getConnectionTimeOut(String url, boolean isLongTimeConnection)
	{
		return url.startsWith("https") ? CONFIG_HTTPS_POST_CONNECTION_TIME_OUT : CONFIG_HTTP_POST_CONNECTION_TIME_OUT;
	}
}
