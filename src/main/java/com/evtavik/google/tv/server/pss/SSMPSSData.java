/*
 * Holds the string constants that PSSManager uses to talk to the PSS server: interface names,
 * method values, query parameter keys and JSON response keys for the STB basic-information and
 * segment-information requests. The class has no behavior of its own. Renaming a value here
 * changes the wire format directly, because PSSManager puts these strings verbatim into URLs or
 * uses them as JSON lookup keys.
 */
package com.evtavik.google.tv.server.pss;

public class SSMPSSData {
	// PSS V1 START
	public static final String PSS_STRING_VALUE_HTTP_TYPE_HTTP = "http";
	/**
	 * Matched case-insensitively against the scramble object's http_type, and any other value
	 * leaves the HTTP type unset.
	 */
	public static final String PSS_STRING_VALUE_HTTP_TYPE_HTTPS = "https";
	
	/**
	 * getPSSUserStatus_V1 API 파싱시 필요한 태그 값을 정의한다.
	 */
	public static final String PSS_STRING_TAG_IF_STB_BASIC_INFORMATION = "IF-PSS-101";
	/**
	 * Sent as the "m" parameter of the IF-PSS-101 request.
	 */
	public static final String PSS_STRING_VALUE_GET_STB_BASIC_INFORMATION = "getPSSUserStatus_v1";
	/**
	 * Appended as ui_name to every basic-info request, whatever UI version is passed in.
	 */
	public static final String PSS_STRING_VALUE_DEFAULT_UI_NAME = "BTVUH2V500";
	
	// getSTBBasicInfo, getSegInfo API 공통으로 사용됨
	public static final String PSS_STRING_TAG_METHOD = "m";

	// getSTBBasicInfo API에서 사용자 정의한 PARAMETER
	public static final String PSS_STRING_TAG_STB_ID = "stb_id";
	/**
	 * Query keys appended in this order by setUrl; stb_id and mac_addr are also reused in the
	 * segment request.
	 */
	public static final String PSS_STRING_TAG_STB_MODEL = "stb_model";
	public static final String PSS_STRING_TAG_SOFTWARE_VERSION = "sw_ver";
	public static final String PSS_STRING_TAG_UI_VERSION = "ui_version";
	public static final String PSS_STRING_TAG_UI_NAME = "ui_name";
	public static final String PSS_STRING_TAG_MAC_ADDR = "mac_addr";

	// getSTBBasic 파라미터 고정 값
	public static final String PSS_STRING_VALUE_SHORT_YES = "y";
	public static final String PSS_STRING_VALUE_SHORT_NO = "n";

	// getSTBBasicInfo API Root Tag
	public static final String PSS_STRING_TAG_ROOT = "root";

	/**
	 * The presence of "res" in a basic-info body makes the parser read only code and message; a
	 * code other than "0000" is reported as an error.
	 */
	public static final String PSS_STRING_TAG_RES = "res";
	public static final String PSS_STRING_TAG_CODE = "code";
	public static final String PSS_STRING_TAG_MESSAGE = "message";
	public static final String PSS_STRING_TAG_RESULT = "result";
	public static final String PSS_STRING_TAG_REASON = "reason";

	public static final String PSS_STRING_TAG_OPTION = "option";
	public static final String PSS_STRING_TAG_SCRAMBLE = "scramble";
	public static final String PSS_STRING_TAG_YN_OPEN = "yn_open";
	/**
	 * Looked up first, with "url" used only when this key is null or empty.
	 */
	public static final String PSS_STRING_TAG_UEL = "uel";
	public static final String PSS_STRING_TAG_URL = "url";
	public static final String PSS_STRING_TAG_ID = "id";
	public static final String PSS_STRING_TAG_HTTP_TYPE = "http_type";

	/**
	 * Keys inside the "user" object; all except wtr_mark_id are read with a String cast, so a
	 * non-string value fails the whole parse.
	 */
	public static final String PSS_STRING_TAG_USER = "user";
	public static final String PSS_STRING_TAG_JOIN_PROD_NAME = "join_prod_name";
	public static final String PSS_STRING_TAG_UKEY_PROD_ID = "ukey_prod_id";
	public static final String PSS_STRING_TAG_COMBINE_PRODUCT_USE = "combine_product_use";
	public static final String PSS_STRING_TAG_COMBINE_PRODUCT_LIST = "combine_product_list";
	public static final String PSS_STRING_TAG_USE_INFOAGR = "use_infoagr";
	public static final String PSS_STRING_TAG_SUB_PACK = "sub_pack";
	public static final String PSS_STRING_TAG_STATUS_CODE = "status_code";
	public static final String PSS_STRING_TAG_TVP_USE_STATUS = "tvp_use_status";
	public static final String PSS_STRING_TAG_SVC = "svc";
	public static final String PSS_STRING_TAG_REGION_CODE = "region_code";
	public static final String PSS_STRING_TAG_POST_NO = "post_no";
	public static final String PSS_STRING_TAG_NEW_POST_NO = "new_post_no";
	public static final String PSS_STRING_TAG_PACK_DESC = "pack_desc";
	public static final String PSS_STRING_TAG_PACK = "pack";
	public static final String PSS_STRING_TAG_PACK_XXXX = "pack_xxxx";
	public static final String PSS_STRING_TAG_PD_PACK = "pd_pack";
	public static final String PSS_STRING_TAG_CO_PACK = "co_pack";
	public static final String PSS_STRING_TAG_NETWORK_TYPE = "network_type";
	public static final String PSS_STRING_TAG_MULTIVIEW_TYPE = "multiview_type";
	public static final String PSS_STRING_TAG_IPTV_PACK = "iptv_pack";
	public static final String PSS_STRING_TAG_CAS_TYPE = "cas_type";
    public static final String PSS_STRING_TAG_NEW_REGISTERED_YN = "new_registered_yn";
    public static final String PSS_STRING_TAG_REGISTERED_DATE = "registered_date";
	public static final String PSS_STRING_TAG_CACHE = "cache";
	/**
	 * Read with optString, so it becomes "" rather than null when absent.
	 */
	public static final String PSS_STRING_TAG_WATERMARK_ID = "wtr_mark_id";

	public static final String PSS_STRING_TAG_MENU_ORDER_VERSION = "menu_order_version";
	public static final String PSS_STRING_TAG_INTERVAL = "interval";
	public static final String PSS_STRING_TAG_UPDATE_MODE = "update_mode";
	public static final String PSS_STRING_TAG_YN_EMERGENCY = "yn_emergency";
	public static final String PSS_STRING_TAG_S_TIME = "s_time";
	public static final String PSS_STRING_TAG_E_TIME = "e_time";

	// getSTBBasicInfo User Option
	public static final String PSS_STRING_VALUE_PACK_INTEGRATED = "15";
	public static final String PSS_STRING_VALUE_PACK_PREMIUM = "30";
	public static final String PSS_STRING_VALUE_PACK_BASIC = "20";
	public static final String PSS_STRING_VALUE_PACK_ECONOMY = "10";
	public static final String PSS_STRING_VALUE_FTTX = "1";

	// Error
	public static final String PSS_STRING_VALUE_OK = "0000";
	// PSS V1 END

	public static final String PSS_STRING_VALUE_PSS_FILEPATH = "/epg/serviceAction.hm";
	public static final String PSS_STRING_VALUE_USER_AGREEMENT_FILEPATH = "/agreement/agreement.jsp";

	// getSegInfo API
	public static final String PSS_STRING_TAG_IF_SEG_INFO = "IF-PSS-002";
	/**
	 * Sent as the "m" parameter of the IF-PSS-002 request, together with stb_id, mac_addr and
	 * stoa_seg_id.
	 */
	public static final String PSS_STRING_VALUE_GET_SEG_INFO = "getStoaSegInfo";

	// getSegInfo Parameters
	public static final String PSS_STRING_TAG_STOA_SEG_ID = "stoa_seg_id";

	// getSegInfo Result
	public static final String PSS_STRING_TAG_STOA_SEG_CODE = "stoa_seg_code";
	/**
	 * Optional object in the segment response whose stoa_seg_code becomes the returned segment ID.
	 */
	public static final String PSS_STRING_TAG_SEG_INFO = "seg_info";
}
