/*
 * Constant strings for the image-server interfaces: request paths, query parameter names,
 * interface identifiers and response result values. SSMHomeImageManager sends an IF value as the
 * IF query parameter and looks up the server URL by it. It then requires the response body to echo
 * that same value.
 */
package com.evtavik.google.tv.server.rpsimage;

public class SSMRPSImageData {

	// REQUEST
	public static final String RPS_IMAGE_STRING_FILEPATH_SET_SENIOR_HOME_YN = "/rpsimage/setHome";
	public static final String RPS_IMAGE_STRING_FILEPATH_GET_IMAGE_LIST = "/rpsimage/image/v523/list";
	public static final String RPS_IMAGE_STRING_FILEPATH_DEL_SHARE_STB = "/rpsimage/share/delStb";
	public static final String RPS_IMAGE_STRING_FILEPATH_GET_SHARE_IMAGE_LIST = "/rpsimage/share/v523/list";

	// REQUEST TAG
	public static final String RPS_IMAGE_STRING_TAG_INTERFACE = "IF";
	/**
	 * The query key under which the URL builders place the value of
	 * SSMDataManager.getSTBId(false).
	 */
	public static final String RPS_IMAGE_STRING_TAG_STB_ID = "stb_id";
	public static final String RPS_IMAGE_STRING_TAG_SEARCH_TYPE = "search_type";
	public static final String RPS_IMAGE_STRING_TAG_HOME_YN = "home_yn";
	public static final String RPS_IMAGE_STRING_TAG_SHARE_STB_ID = "share_stb_id";
	public static final String RPS_IMAGE_STRING_TAG_RESULT = "result";
	public static final String RPS_IMAGE_STRING_TAG_REASON = "reason";
	public static final String RPS_IMAGE_STRING_TAG_LIST = "list";
	public static final String RPS_IMAGE_STRING_TAG_ID_UPDATE = "id_update";

	// REQUEST VALUE
	public static final String RPS_IMAGE_STRING_VALUE_UPDATE_TARGET = "STB";
	public static final String RPS_IMAGE_STRING_VALUE_RESPONSE_FORMAT_JSON = "json";
	public static final String RPS_IMAGE_STRING_VALUE_RESPONSE_FORMAT_BSON = "bson";
	/**
	 * Changing one of these IF values changes the request parameter, the server URL lookup and the
	 * response check together.
	 */
	public static final String RPS_IMAGE_STRING_VALUE_SET_SENIOR_HOME_YN = "IF-RPSIMAGE-002";
	public static final String RPS_IMAGE_STRING_VALUE_GET_IMAGE_LIST = "IF-RPSIMAGE-103";
	public static final String RPS_IMAGE_STRING_VALUE_DEL_SHARE_STB = "IF-RPSIMAGE-009";
	public static final String RPS_IMAGE_STRING_VALUE_GET_SHARE_IMAGE_LIST = "IF-RPSIMAGE-104";

	// RESPONSE VALUE
	public static final String RPS_IMAGE_STRING_VALUE_SUCCESS = "0000";
	/**
	 * parseResponseMessage treats this value and the success value as the only results that need
	 * no error report.
	 */
	public static final String RPS_IMAGE_STRING_VALUE_NO_IMAGE = "9996";
}
