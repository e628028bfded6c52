/*
 * Shared constants for the data-collection log messages: media kind codes, send flags, call-type
 * codes, field tag names, fixed values and a date pattern. Of these, the shown code uses only the
 * interface name, which SSMDCServerManager sets before each send.
 */
package com.evtavik.google.tv.server.dc;

public class SSMDCServerData {
	/**
	 * Numeric codes for the two media kinds, paired with the "live" and "vod" string values
	 * further down.
	 */
	public static final int DC_LIVE = 200;
	public static final int DC_VOD = 100;
	
	public static final int DC_SEND_NO = 0;
	public static final int DC_SEND_YES = 1;
	
	public static final int DC_CALL_TYPE_VOD_COMPLETE = 300;
	public static final int DC_CALL_TYPE_LIVE_STOP = 301;
	public static final int DC_CALL_TYPE_LIVE_PROGRAM_CHANGE = 302;
	public static final int DC_CALL_TYPE_LIVE_PLAY_MEDIA = 303;
	
	/**
	 * Evaluates to 60000; read as milliseconds, that is one minute.
	 */
	public static final long	DC_STRING_VALUE_EVENT_TIME = 1000 * 60;
	/**
	 * Passed to SosServerSendManager.setIfName at the start of every sendMenuLog attempt.
	 */
	public static final String	DC_STRING_VALUE_SEND_MSPLOG_IF = "IF-MSPLOG-001";
	
	/**
	 * Field names used as keys in the outgoing message text.
	 */
	public static final String DC_STRING_TAG_IF = "IF";
	public static final String DC_STRING_TAG_VER = "ver";
	public static final String DC_STRING_TAG_UUID = "uuid";
	public static final String DC_STRING_TAG_POST_CODE = "post_code";
	public static final String DC_STRING_TAG_STB_MODEL = "stb_model";
	public static final String DC_STRING_TAG_EVENT_COUNT = "event_count";
	public static final String DC_STRING_TAG_EVENT_LIST = "event_list";
	public static final String DC_STRING_TAG_PLAY_START = "play_start";
	public static final String DC_STRING_TAG_PLAY_TIME = "play_time";
	public static final String DC_STRING_TAG_PLACEMENT_ID = "placement_id";
	public static final String DC_STRING_TAG_CHANNEL_SID = "ch_sid";
	public static final String DC_STRING_TAG_CHANNEL_GENRE = "ch_genre";
	public static final String DC_STRING_TAG_CH_NAME = "ch_name";
	public static final String DC_STRING_TAG_TITLE = "title";
	public static final String DC_STRING_TAG_CONTENTS_ID = "contents_id";
	public static final String DC_STRING_TAG_CONTENTS_GENRE = "contents_genre";
	public static final String DC_STRING_TAG_PURCHASE = "purchase";
	
	/**
	 * Display identification fields, written as dotted keys under an "edid." prefix.
	 */
	public static final String DC_STRING_TAG_EDID_VERSION 				= "edid.version";
	public static final String DC_STRING_TAG_EDID_MENUFACTURER_WEEK 	= "edid.menufacturer_week";
	public static final String DC_STRING_TAG_EDID_MENUFACTURER_ID 		= "edid.menufacturer_id";
	public static final String DC_STRING_TAG_EDID_MONITOR_NAME 			= "edid.monitor_name";
	
	public static final String DC_STRING_VALUE_LIVE = "live";
	public static final String DC_STRING_VALUE_VOD = "vod";
	public static final String DC_STRING_VALUE_VER = "2.0";
	
	/**
	 * SimpleDateFormat pattern with minute precision, a literal T separator and a numeric zone
	 * offset such as +0900.
	 */
	public static final String DC_STRING_VALUE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mmZ";
}
