package com.evtavik.google.tv.server.url;

public class ServerUrlData {
	/**********************************************************************************************
	 * GET server filepath
	 **********************************************************************************************/
	public static final String SERVER_POINT_PARK_PPM_SERVER_FILEPATH 		= "/constant/NextUI/BtvPointpark/pointparkMain.jsp?ui_name=nxuhdstb";
	
	/**
	 * The three password reset paths open the same page and differ only in the final pw_param
	 * value, so that value alone tells them apart.
	 */
	public static final String SERVER_PASSWORD_CHILDLIMIT_RESET_FILEPATH	= "/constant/UI5/pw_reset_v54x/reset_main.jsp?ui_name=btvuh2v500&pw_param=k";
	
	public static final String SERVER_PASSWORD_PURCHASE_RESET_FILEPATH	 			= "/constant/UI5/pw_reset_v54x/reset_main.jsp?ui_name=btvuh2v500&pw_param=p";
	
	public static final String SERVER_PASSWORD_ADULT_RESET_FILEPATH	 			= "/constant/UI5/pw_reset_v54x/reset_main.jsp?ui_name=btvuh2v500&pw_param=a";

	public static final String SERVER_WATCH_MORE_CHANNEL_PPM_SERVER_FILEPATH 		= "/SmartSTB/Upsell/upsell_main.jsp";
	
	public static final String SERVER_CANCEL_PPM_SERVER_FILEPATH 					= "/constant/UI5/PPMcancel/main.jsp";
	
	public static final String WEATHER_WEB_VIEW_FILEPATH = "/rws/NextUI/WeekWeather/WeekWeather.jsp";
	
	/*=============================================================================================
	 * Server 주소 설정 파일.(XML) Node Name
	 =============================================================================================*/
	public static final String SERVER_LIST_FILE_NAME	 			= "server-list.conf";
	/**
	 * Besides the base file there are dev, stg and prd variants; nothing in this class chooses
	 * between them.
	 */
	public static final String SERVER_LIST_DEV_FILE_NAME 			= "server-list-dev.conf";
	public static final String SERVER_LIST_STG_FILE_NAME 			= "server-list-stg.conf";
	public static final String SERVER_LIST_PRD_FILE_NAME 			= "server-list-prd.conf";
	public static final String XPG_CONF_NAME 						= "xpg.conf";
	// XML Node Path
	public static final String SERVER_XML_NODE_ROOT 				= "/server-list";
	/**
	 * Built from the root path, so it reads "/server-list/server"; changing SERVER_XML_NODE_ROOT
	 * moves this path as well.
	 */
	public static final String SERVER_XML_NODE_SERVER 				= SERVER_XML_NODE_ROOT + "/server";

	// XML Attribute
	public static final String SERVER_XML_ATTRIBUTE_ID 				= "id";
	public static final String SERVER_XML_ATTRIBUTE_ADDRESS 		= "address";
	public static final String SERVER_XML_ATTRIBUTE_PORT_NUMBER 	= "port";
	public static final String SERVER_XML_ATTRIBUTE_DIRECT 	        = "direct";

	/*=============================================================================================
	 * Server 주소(host:port) 형식 검사용 정규식
	 =============================================================================================*/
	// 선택적 http/https 스킴 + host:port
	public static final String SERVER_URL_DOMAIN_REGURAL_EXPRESSION 			= "^((https?):\\/\\/)?([^:\\/\\s]+)(:([0-9]*))$";
	// 스킴 없는 host:port
	public static final String SERVER_URL_SIMPLE_DOMAIN_REGURAL_EXPRESSION 	= "^([^:\\/\\s]+)(:([0-9]*))$";
	// http/https 스킴 필수 + host:port
	public static final String SERVER_URL_STRICT_DOMAIN_REGURAL_EXPRESSION 	= "^((https?):\\/\\/)([^:\\/\\s]+)(:([0-9]*))$";

	/*=============================================================================================
	 * HashMap에 저장될 Key 값 List
	 =============================================================================================*/
	public static final String URL_PROMOTION_SERVER_KEY 			= "ppm";
	/**
	 * Lookups must use the exact string value, not the constant's name. Every value in this list
	 * is distinct, and a new key must stay distinct, or two servers would land on one map entry.
	 */
	public static final String URL_CANCEL_PROMOTION_SERVER_KEY 		= "cancel_ppm";
	public static final String URL_NPS_SERVER_KEY 					= "nps";
	public static final String URL_UORPS_SERVER_KEY 				= "uorps";	
	public static final String URL_DSM_SERVER_KEY 					= "dsm";	
	public static final String URL_STACM_SERVER_KEY 				= "stacm";
	public static final String URL_AMS_SERVER_KEY 					= "ams";
	public static final String URL_IPTV_SERVER_KEY 					= "iptv";
	public static final String URL_EPS_SERVER_KEY 					= "eps";
	public static final String URL_TRS_SERVER_KEY 					= "trs";
	public static final String URL_DSMTRS_SERVER_KEY 				= "dsmtrs";
	/**
	 * Stored under "msplog", not under anything resembling DC, so a search by value finds this
	 * constant under that name.
	 */
	public static final String URL_DC_SERVER_KEY 					= "msplog";
	public static final String URL_ADVLOG_SERVER_KEY 				= "advlog";
	public static final String URL_DIS_SERVER_KEY 					= "dis";	
	public static final String URL_KES_KEY 							= "kesapi";	
	public static final String URL_USS_SERVER_KEY 					= "uss";		
	public static final String URL_NADS_SERVER_KEY 					= "nads";
	public static final String URL_ADV_SERVER_KEY 					= "adv";
	public static final String URL_SMTDV_SERVER_KEY 				= "smtdv";
	public static final String URL_NSRVS_SERVER_KEY 				= "nsrvs";
	public static final String URL_RPS_SERVER_KEY 					= "rps";
	public static final String URL_WEB_CLIENT_HOME_KEY 				= "webclienthome"; 
	public static final String URL_MMS_SERVER_KEY			 		= "mms";
	public static final String URL_RWS_SERVER_KEY 					= "rws";
	public static final String URL_WLGS_SERVER_KEY 					= "wlgs";
	public static final String URL_XPG_SERVER_KEY 					= "xpg";
	public static final String URL_EUXP_SERVER_KEY 					= "euxp";
	public static final String URL_NOTICE_SERVER_KEY 				= "notice";
	/**
	 * The value carries a "20" suffix that the constant name lacks.
	 */
	public static final String URL_NAVILOG_SERVER_KEY				= "navilog20";
	public static final String URL_NUDGE_SERVER_KEY					= "nudge";
	public static final String URL_IMAGE_SERVER_KEY					= "image";
    /**
     * The constant is named QSCH but its value is "search".
     */
    public static final String URL_QSCH_SERVER_KEY 					= "search";
    public static final String URL_WSCS_SERVER_KEY 					= "wscs";
    public static final String URL_PNS_SERVER_KEY 					= "pns";
	/**
	 * The constant is named SRPS but its value is "rpsgift".
	 */
	public static final String URL_SRPS_SERVER_KEY 					= "rpsgift";
	public static final String URL_QRCODE_SERVER_KEY				= "qrcode";
	public static final String URL_GW_SERVER_KEY					= "gw";
	public static final String URL_SMD_SERVER_KEY					= "smd";
	public static final String URL_LOGSWITCH_SERVER_KEY 			= "logswitch";
	public static final String URL_LICENSE_SERVER_KEY 				= "license";
	public static final String URL_PSS_SERVER_KEY 					= "pss";
	public static final String URL_GWS_SERVER_KEY 					= "gws";
	public static final String URL_BPS_KEY	 						= "bps";
	public static final String URL_METV_SERVER_KEY 					= "metv";
	public static final String URL_BOOT_SERVER_KEY 					= "boot";
	public static final String URL_SWU_SERVER_KEY 					= "swu"; 
	public static final String URL_WEPG_SERVER_KEY 					= "wepg";
	public static final String URL_RPSIMAGE_SERVER_KEY				= "rpsimage";
	public static final String URL_IIS_SERVER_KEY 					= "iis";
	public static final String URL_MNLOG_SERVER_KEY					= "mnlog";
	public static final String URL_DEST								= "dest";
	
	
	
	// PPM parameter list
	public static final String PPM_STRING_VALUE_DEFAULT_VERSION				= "1";
	/**
	 * Codes for tp_request: "1" for a person or PC, "2" for TV, "3" for web. The TV code pairs
	 * with the id_request default "TV" below.
	 */
	public static final String PPM_STRING_VALUE_REQUEST_TYPE_TV					= "2";			// TV로 요청 하나는 경우
	public static final String PPM_STRING_VALUE_REQUEST_TYPE_WEB				= "3";			// Web으로 요청 하나는 경우
	public static final String PPM_STRING_VALUE_REQUEST_TYPE_PERSON				= "1";
	public static final String PPM_STRING_VALUE_DEFAULT_REQUEST_ID				= "TV";
	/**
	 * Default for fg_tpoint_cancel, where Y means a cancel and N means no cancel.
	 */
	public static final String PPM_STRING_VALUE_DEFAULT_CANCEL_TPOINT			= "Y";
	/**
	 * The same ui_name value appears in the query string of SERVER_POINT_PARK_PPM_SERVER_FILEPATH,
	 * so the two should be changed together.
	 */
	public static final String PPM_STRING_VALUE_UI_NAME							= "nxuhdstb";
	
	/**
	 * Parameter names. The default values above match them by name; for example,
	 * PPM_STRING_VALUE_DEFAULT_VERSION "1" goes with "version".
	 */
	public static final String PPM_STRING_TAG_VERSION				= "version";		// 버전
	public static final String PPM_STRING_TAG_PPM_ID				= "id_ppm";			// 다운로드 PPM 아이디
	public static final String PPM_STRING_TAG_STB_ID				= "stb_id";			// 서비스 계약번호(구좌번호)
	public static final String PPM_STRING_TAG_PRODUCT_ID			= "pid";			// 상품아이디
	public static final String PPM_STRING_TAG_PRODUCT_CODE			= "cd_prod";		// 제품 코드
	public static final String PPM_STRING_TAG_MAC_ADDRESS			= "mac_address";	// Mac Address
	public static final String PPM_STRING_TAG_REQUEST_TYPE			= "tp_request";	// PPM 요청 단말기 구분(1:PC, 2:TV, 3:WEB...)
	public static final String PPM_STRING_TAG_REQUEST_ID			= "id_request";	// pc는 id 입력, 단말이면 "TV"고정
	public static final String PPM_STRING_TAG_TPOINT_CANCEL_OR_NOT	= "fg_tpoint_cancel";	// Tpoint 연계 해지인가 여부 (Y(해지),N(해지아님))
	public static final String PPM_STRING_TAG_UI_NAME				= "ui_name";		// nxuhdstb 고정
	public static final String PPM_STRING_TAG_SOFTWARE_VERSION		= "version_sw";		// S/W 버전
}
