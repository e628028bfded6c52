/*
 * String constants for the boot settings request: a request identifier, the person_key tag names,
 * a UI name and the charset name used for URL decoding.
 */
package com.evtavik.google.tv.server.boot;

public class SSMBOOTServerData {

	public static final String	BOOT_STRING_VALUE_REQUEST_SETTING			= "IF-DSM-001";

	public static final String	BOOT_STRING_TAG_PERSON_TV					= "person_key_tv";
	public static final String	BOOT_STRING_TAG_PERSON_MOVIE				= "person_key_movie";
	public static final String	BOOT_STRING_TAG_PERSON_ANI					= "person_key_ani";
	public static final String	BOOT_STRING_TAG_PERSON_KIDS					= "person_key_kids";
	public static final String	BOOT_STRING_TAG_PERSON_TVAPP				= "person_key_tvapps";
	public static final String	BOOT_STRING_TAG_PERSON_MULTIVIEW				= "person_key_multiview";
	public static final String	BOOT_STRING_TAG_PERSON_SHOPPING				= "person_key_shopping";
	public static final String	BOOT_STRING_TAG_PERSON_SENIOR				= "person_key_senior";
	public static final String	BOOT_STRING_TAG_PERSON_SOUND_FIELD			= "person_key_soundfield";
	public static final String	BOOT_STRING_TAG_PERSON_SEARCH				= "person_key_search";
	public static  final String BOOT_STRING_TAG_PERSON_PPM                  = "person_key_ppm";

	/**
	 * The only non-final field here, so code can replace the UI name at run time. The final
	 * constants are inlined into callers at compile time.
	 */
	public static String		BOOT_STRING_VALUE_UI_NAME					= "UI_FLX_EX";
	/**
	 * "UTF-8" is a charset that every Java platform must support, so decoding with it cannot fail
	 * for an unknown encoding name.
	 */
	public static final String	BOOT_STRING_VALUE_URL_DECODING_ENC		= "UTF-8";

}
