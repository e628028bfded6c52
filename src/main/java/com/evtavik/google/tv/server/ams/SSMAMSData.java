/*
 * Gathers the AMS constants: default FTP and CDN settings, entry-path keywords, server result
 * codes, request interface identifiers and install result codes. Every field is final except
 * AMS_DEFAULT_STB_CODE. A static block sets that field once, when the class is initialized, from
 * the IPTV type that STBAPIManager reports.
 */
package com.evtavik.google.tv.server.ams;

import com.evtavik.google.tv.extapi.STBAPIManager;

public class SSMAMSData {

	public static final String	AMS_STRING_VALUE_DEFAULT_APPLICATION_VERSION = "0";
	public static final String	AMS_STRING_VALUE_SUCCESS = "OK";

	/**
	 * This value is replaced by the static block below. Static initializers run in textual order
	 * after this one, and the field stays non-final so the block can assign it.
	 */
	public static String	AMS_DEFAULT_STB_CODE						= "AT3V541";

	public static final String	AMS_DEFAULT_IMAGE_URL_PREFIX				= "http://";
	public static final int		AMS_DEFAULT_FTP_PORT_NUMBER					= 21;
	public static final String	AMS_DEFAULT_CDN_LOGIN_ID					= "cdn_login";
	public static final String	AMS_DEFAULT_CDN_PASSWORD					= "<CDN_PASSWORD>";
	public static final String	AMS_DEFAULT_APPLICATION_VERSION				= "0";
	public static final int		AMS_DEFAULT_FTP_CONNECTION_TIMEOUT			= 10000;

	public static final String	AMS_APPLICATION_LOCAL_FILENAME				= "ams_local_file.apk";

	public static final String	AMS_STRING_VALUE_ENTRY_PATH_FUN_N_JOY		= "joyportalmain";
	public static final String	AMS_STRING_VALUE_ENTRY_PATH_TOTAL_MENU		= "maintextmenu";
	public static final String	AMS_STRING_VALUE_ENTRY_PATH_SEARCH			= "searchresult";
	public static final String	AMS_STRING_VALUE_ENTRY_PATH_ADVERTISEMENT	= "directadv";
	public static final String	AMS_STRING_VALUE_ENTRY_PATH_ON_AIR			= "directiptv";
	public static final String	AMS_STRING_VALUE_ENTRY_PATH_SYNOPSIS		= "playingvodinfo";

	public static final String 	AMS_STRING_VALUE_SERVER_SUCCESS = "00";

	public static final String	AMS_REQUEST_APPLICATION_LIST_BY_BSON_IF = "iTV702S";
	public static final String	AMS_REQUEST_CHECK_APPLICATION_UPDATE_IF = "iTV101S";

	public static final String	AMS_STRING_VALUE_AMS_FILEPATH		= "/ServiceAction";

	public static final String	RTN_INSTALL_SUCCESS = "RTN_INSTALL_SUCCESS";
	public static final String	RTN_INSTALL_SUCCESS_CODE = "5010";

	public static final String	RTN_INSTALL_FAIL = "RTN_INSTALL_FAIL";
	public static final String	RTN_INSTALL_FAIL_CODE = "5011";

	// STB code depends on the IPTV type
	static {
		// This runs only when the class is initialized, for example on the first read of
		// AMS_DEFAULT_STB_CODE. Reading one of the final String or int constants is inlined at
		// compile time and does not trigger it.
		STBAPIManager stbapiManager = STBAPIManager.getInstance();
		String iptvType = stbapiManager.getIPTVType();
		// Comparing from the literal side keeps a null IPTV type from throwing. Null, or any value
		// other than "2", takes the else branch.
		if("2".equals(iptvType)) {
			AMS_DEFAULT_STB_CODE = "POPANDV541";
		} else {
			AMS_DEFAULT_STB_CODE = "AT3V541";
		}
	}

};
