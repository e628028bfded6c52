/*
 * Holds the string constants for XPG data: tag names, fixed request codes, UI names and menu type
 * codes, with no instances or behavior. All are compile-time String constants, so Java copies
 * their values into each class that uses them, and changing one means rebuilding those classes
 * too.
 */
package com.evtavik.google.tv.server.xpg;

public class SSMXPGData {
	/*----------------------------------
	 *  구조 string
	 *---------------------------------*/
	public static final String XPG_STRING_TAG_CHANNEL             = "channel";
	/**
	 * Tag names from the structure section; they are used as literal keys, so their spelling must
	 * match exactly.
	 */
	public static final String XPG_STRING_TAG_ID_SVC              = "id_svc";
	public static final String XPG_STRING_TAG_NO_CH               = "no_ch";
	public static final String XPG_STRING_TAG_NM_CH               = "nm_ch";
	public static final String XPG_STRING_TAG_CODE_AREA          = "cd_area";
	/*----------------------------------
	 *  공통 string
	 *---------------------------------*/
	public static final String XPG_STRING_VALUE_VCS_POC_CODE      = "VCSANDPV541";
	/**
	 * Has the same value as XPG_STRING_VALUE_VCS_POC_CODE. SSMXPGUtil.getPocCode returns this
	 * constant for any IPTV type other than "2" when no hidden code is set.
	 */
	public static final String XPG_STRING_VALUE_POC_CODE         = "VCSANDPV541";
	public static final String XPG_STRING_VALUE_DOCK_MENU_POC     = "BTVNATIVEV542";
	public static final String XPG_STRING_VALUE_DOCK_MENU_POC541  = "BTVNATIVEV530";
	/**
	 * UI name strings; all seven values differ, so comparing a received name with equals matches
	 * at most one of them.
	 */
	public static final String XPG_STRING_VALUE_UI_NAME_NEW_UI  = "NEWUI";
	public static final String XPG_STRING_VALUE_UI_NAME_SMART_TV  = "STV";
	public static final String XPG_STRING_VALUE_UI_NAME_SMART_STB = "SSTB";
	public static final String XPG_STRING_VALUE_UI_NAME_SMART_BOX = "SBOX";
	public static final String XPG_STRING_VALUE_UI_NAME_UHD_SMART_STB = "BTVUH2V500";
	public static final String XPG_STRING_VALUE_UI_NAME_UHD_SMART_STB_SMARKET = "NXUHDSMRK";
	public static final String XPG_STRING_VALUE_UI_NAME_HDR_UI_NAME = "BTVATVV502";
	
	/**
	 * Menu type codes are decimal strings, not ints. Compare them with equals, because == on
	 * Strings only matches the same reference, and parse them first before any numeric ordering.
	 */
	public static final String XPG_STRING_VALUE_DTYPE_SECOND_STAGE_LIST = "0";
	public static final String XPG_STRING_VALUE_DTYPE_NEWS = "3";
	/**
	 * Shares the value "5" with XPG_STRING_VALUE_DTYPE_HELP, so a received type "5" matches both
	 * constants and cannot tell them apart.
	 */
	public static final String XPG_STRING_VALUE_DTYPE_ONE_STAGE_LIST = "5";
	public static final String XPG_STRING_VALUE_DTYPE_HELP = "5";
	public static final String XPG_STRING_VALUE_DTYPE_IMAGE_NOTICE_TYPE1 = "10";
	public static final String XPG_STRING_VALUE_DTYPE_IMAGE_NOTICE_TYPE2 = "11";
	public static final String XPG_STRING_VALUE_DTYPE_LIMIT_WATCH = "12";
	public static final String XPG_STRING_VALUE_DTYPE_TOTAL_MENU = "13";
	/**
	 * Codes are listed out of numeric order: 7 and 8 come after 13, and 15 and 14 come after 18,
	 * so check the whole list before reusing a number.
	 */
	public static final String XPG_STRING_VALUE_DTYPE_WATCH_CHANNEL = "7"; // 시청중인 채널 지정
	public static final String XPG_STRING_VALUE_DTYPE_RESEVATION_CHANNEL = "8";// 예약 설정된 채널을 보기위해 사용.
	public static final String XPG_STRING_VALUE_DTYPE_PRIVATE_MENU = "16";
	public static final String XPG_STRING_VALUE_DTYPE_SETTING_SERVICE = "17";
	public static final String XPG_STRING_VALUE_DTYPE_SETTING_INTERNET = "18";
	public static final String XPG_STRING_VALUE_DTYPE_SETTING_AUTHENTICATION = "15";
	public static final String XPG_STRING_VALUE_DTYPE_SETTING_UPGRADE = "14";
	public static final String XPG_STRING_VALUE_DTYPE_SETTING_CHANNEL = "19";
	public static final String XPG_STRING_VALUE_DTYPE_DEVICE_INFORMATION = "20";
	public static final String XPG_STRING_VALUE_DTYPE_PURCHASE_LIST = "21";
	public static final String XPG_STRING_VALUE_DTYPE_PPV_LIST = "22";
	public static final String XPG_STRING_VALUE_DTYPE_JOY = "23";
	public static final String XPG_STRING_VALUE_DTYPE_STAR_PICTURE_BOOK = "24";
	public static final String XPG_STRING_VALUE_DTYPE_MY_CHANNEL = "25";
	public static final String XPG_STRING_VALUE_DTYPE_REALTIME_LOCAL_BROADCASTING="26";
	public static final String XPG_STRING_VALUE_DTYPE_MENU_POPUP = "27";
	public static final String XPG_STRING_VALUE_DTYPE_SYMBOL_IMAGE_POPUP = "28";
	public static final String XPG_STRING_VALUE_DTYPE_IPTV         = "29";
	public static final String XPG_STRING_VALUE_DTYPE_ONLINE_ATTRIBUTE= "30";
	public static final String XPG_STRING_VALUE_DTYPE_WATCH_GUIDE= "31";
	public static final String XPG_STRING_VALUE_DTYPE_SWITCH_MENU= "32";
	public static final String XPG_STRING_VALUE_DTYPE_RECORD_PROGRAM_LIST = "33";
	public static final String XPG_STRING_VALUE_DTYPE_SETTING_IPTV = "34";
	public static final String XPG_STRING_VALUE_DTYPE_COUPON = "35";
	public static final String XPG_STRING_VALUE_DTYPE_VOD_PURCHASE_LIST = "36";
	public static final String XPG_STRING_VALUE_DTYPE_IPTV_PURCHASE_LIST = "37";
	public static final String XPG_STRING_VALUE_DTYPE_CHANNEL_EPG= "38";
	public static final String XPG_STRING_VALUE_DTYPE_FULL_EPG= "39";
	public static final String XPG_STRING_VALUE_DTYPE_DUMMY_LIST_TYPE = "40";
	public static final String XPG_STRING_VALUE_DTYPE_MOSAIC_TYPE = "41";
	public static final String XPG_STRING_VALUE_DTYPE_SHOPPING_GUIDE = "42";
	public static final String XPG_STRING_VALUE_DTYPE_USE_TERMS = "43";
	public static final String XPG_STRING_VALUE_DTYPE_BIG_IMAGE_TYPE = "44";
	public static final String XPG_STRING_VALUE_DTYPE_SORT_BY_STRING = "45";
	public static final String XPG_STRING_VALUE_DTYPE_IPTV_BROADCASTING = "46";
	public static final String XPG_STRING_VALUE_DTYPE_MY_PAGE = "47";
	public static final String XPG_STRING_VALUE_DTYPE_SHOPPING_PURCHASE_LIST = "48";
	public static final String XPG_STRING_VALUE_DTYPE_FAVORITE_PRODUCT = "49";
	public static final String XPG_STRING_VALUE_DTYPE_MODIFY_MY_INFORMATION= "50";
	public static final String XPG_STRING_VALUE_DTYPE_MENU_TO_SYNOPSIS= "51";
	public static final String XPG_STRING_VALUE_DTYPE_MENU_TO_TEXT_GRID= "52";
	public static final String XPG_STRING_VALUE_DTYPE_MENU_TO_IMAGE_GRID= "53";
	public static final String XPG_STRING_VALUE_DTYPE_BEST_PRODUCT = "54";
	public static final String XPG_STRING_VALUE_DTYPE_TV_SHOPPING = "55";
	public static final String XPG_STRING_VALUE_DTYPE_IPTV_FOR_SCHOOL = "56";
	public static final String XPG_STRING_VALUE_DTYPE_SEARCH = "57";
	/**
	 * From here the codes skip ahead: after 59 the next is 69. No constant is defined for 60 to
	 * 68, 71 or 76 to 79, nor for 1, 2, 4, 6 and 9 above.
	 */
	public static final String XPG_STRING_VALUE_DTYPE_RECOMMEND_SYSTEM = "58";	// 추천 시스템 (T 커머스)
	public static final String XPG_STRING_VALUE_DTYPE_T_AGENCY_B2B = "59";		// T엑스퍼 B2B
	public static final String XPG_STRING_VALUE_DTYPE_ALL_MENU_DEPTH = "69";	// 메뉴 Depth의 깊이를 레벨 상관없이 모두 받아오는 기능
	public static final String XPG_STRING_VALUE_DTYPE_RECOMMEND_VOD = "70";
	public static final String XPG_STRING_VALUE_DTYPE_POINT_COUPON = "72";
	public static final String XPG_STRING_VALUE_DTYPE_COUPON_LIST = "73";
	public static final String XPG_STRING_VALUE_DTYPE_POINT = "74";
	public static final String XPG_STRING_VALUE_DTYPE_KIDS_ZONE = "75";			// 키즈존 (애니메이션 및 동화)
	
	/**
	 * 80 to 82 are the highest codes defined in this class.
	 */
	public static final String XPG_STRING_VALUE_DTYPE_THEME_MENU = "80";
	public static final String XPG_STRING_VALUE_DTYPE_MOVIE_RECOMMEND = "81";	// 영화 추천 콘텐츠
	public static final String XPG_STRING_VALUE_DTYPE_CW_NORMAL_GRID = "82";	// 종합 유료 상품 일반 리스트
}
