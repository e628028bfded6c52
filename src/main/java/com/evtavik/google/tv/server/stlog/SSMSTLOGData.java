/*
 * Holds the string constants for the statistics-log request: the interface id, the server file
 * path, the query-parameter names, and the codes that SSMSTLOGUtil maps the log-type and move-type
 * enums onto. SSMSTLOGInterface builds each request URL from these tags, so changing a tag changes
 * the query the server receives.
 */
package com.evtavik.google.tv.server.stlog;

public class SSMSTLOGData {


	public static final String STLOG_STRING_TAG_INTERFACE = "IF";
	public static final String STLOG_STRING_TAG_PROTOCOL_VERSION = "ver";
	
	public static final String STLOG_STRING_TAG_RESPONSE_FORMAT = "response_format";
	public static final String STLOG_STRING_VALUE_RESPONSE_FORMAT_BSON = "bson";
	public static final String STLOG_STRING_VALUE_RESPONSE_FORMAT_JSON = "json";
	public static final String STLOG_STRING_VALUE_RESPONSE_FORMAT_XML = "xml";
	
	public static final String STLOG_STRING_TAG_RESULT = "result";
	public static final String STLOG_STRING_VALUE_SUCCESS = "OK";
	
	public static final String STLOG_STRING_TAG_REASON = "reason";
	public static final String STLOG_STRING_TAG_MESSAGE = "m";
	public static final String STLOG_STRING_TAG_REQUEST_TIME = "req_time";
	
	// Send statistics log
	public static final String STLOG_STRING_VALUE_SEND_STATISTICS_LOG_IF = "IF-STLOG-001";
	/**
	 * SSMSTLOGUtil.getSTLOGServerUrl appends this path after the base URL from the "stlog" server
	 * entry.
	 */
	public static final String STLOG_STRING_VALUE_SEND_STATISTICS_LOG_FILEPATH = "/statBtvSmart.jsp";
	
	public static final String STLOG_STRING_TAG_STB_ID = "stb_id";
	public static final String STLOG_STRING_TAG_STB_MODEL = "stb_model";
	public static final String STLOG_STRING_TAG_SOFTWARE_VERSION = "sw_version";
	public static final String STLOG_STRING_TAG_UI_VERSION = "ui_version";
	public static final String STLOG_STRING_TAG_PREVIOUS_MENU = "prev_menu";
	public static final String STLOG_STRING_TAG_UPPER_MENU = "upper_menu";
	public static final String STLOG_STRING_TAG_CURRENT_MENU = "curr_menu";
	public static final String STLOG_STRING_TAG_LOG_TYPE = "log_type";
	/**
	 * The log_type value is "1" for menu moves, which also carry move_type. It is "2" for Google
	 * service use, which carries play_time and app_info instead.
	 */
	public static final String STLOG_STRING_VALUE_LOG_TYPE_MOVE_MENU = "1"; 
	public static final String STLOG_STRING_VALUE_LOG_TYPE_GOOGLE_SERVICE = "2";
	public static final String STLOG_STRING_TAG_MOVE_TYPE = "move_type";
	public static final String STLOG_STRING_VALUE_MOVE_TYPE_NUMBER = "L1"; 
	public static final String STLOG_STRING_VALUE_MOVE_TYPE_CHANNEL = "L2"; 
	public static final String STLOG_STRING_VALUE_MOVE_TYPE_MINI_EPG = "L3"; 
	public static final String STLOG_STRING_VALUE_MOVE_TYPE_FULL_EPG = "L4"; 
	public static final String STLOG_STRING_VALUE_MOVE_TYPE_MOVE_MENU = "M1"; 
	public static final String STLOG_STRING_TAG_PLAY_TIME = "play_time";
	public static final String STLOG_STRING_TAG_APPLICATION_INFO = "app_info";

	/**
	 * SimpleDateFormat pattern for req_time: fourteen digits running from year to second, then a
	 * dot, then three digits of milliseconds.
	 */
	public static final String STLOG_STRING_VALUE_REQUEST_DATE_FORMAT = "yyyyMMddHHmmss.SSS";
	
	public SSMSTLOGData() {

	}
	
	
}
