/*
 * Names shared by the data layer: asset file names, absolute storage directories, names of
 * preference groups, the string keys used inside each group, and enums that list path kinds, PSS
 * fields and XPG menu kinds. Each key string is the value actually stored. Several constant names
 * differ from their values, so code must refer to the constant rather than retype a string that
 * looks similar. The enums are not linked to the strings by any code here. TRSSharedPref reads and
 * writes SP_KEY_TRS_SENDING_TIME through SSMSPManager.
 */
package com.evtavik.google.tv.server.data;

public class SSMSharedPrefData {

//--------------------------------------------------------------	
	
	public static final String		ASSET_XPG_CONF_NAME							= "xpg.conf";	
	/**
	 * The menu image asset is a tar archive, not a single image.
	 */
	public static final String		ASSET_MENU_IMAGE_FILE_NAME					= "menu_image.tar";		
	/**
	 * There are four server-list names: a plain one and three with -dev, -stg or -prd placed
	 * before .conf.
	 */
	public static final String		ASSET_SERVER_LIST_NAME						= "server-list.conf";
	public static final String		ASSET_SERVER_LIST_DEV_NAME					= "server-list-dev.conf";
	public static final String		ASSET_SERVER_LIST_STG_NAME					= "server-list-stg.conf";	
	public static final String		ASSET_SERVER_LIST_PRD_NAME					= "server-list-prd.conf";	
	
//--------------------------------------------------------------

	public static final String		SP_DEFAULT_UI_VERSION						= "1.0.0";	
	/**
	 * Absolute directories; the advertisement and EPG roots both lie under /data/skb_data/DATA.
	 */
	public static final String		SP_ADVERTISEMENT_ROOT_PATH					= "/data/skb_data/DATA/adv";	
	public static final String		SP_XPG_IMAGE_ROOT_PATH						= "/data/skb_data/DATA/epg";	
	public static final String		SP_CONFIG_FILE_ROOT_PATH					= "/data/btv_home/config";	
	public static final String		SP_UI_IMAGE_SERVER_ROOT_PATH				= "/data/skb_data";	
	/**
	 * This is a compile-time constant built from the server root: "/data/skb_data" +
	 * "/DATA/epg/menu_image" gives /data/skb_data/DATA/epg/menu_image, the menu_image folder
	 * inside the EPG root. Changing SP_UI_IMAGE_SERVER_ROOT_PATH moves this path too, but it does
	 * not move SP_XPG_IMAGE_ROOT_PATH, which is written out in full.
	 */
	public static final String		SP_UI_IMAGE_FIXED_ROOT_PATH					= SP_UI_IMAGE_SERVER_ROOT_PATH + "/DATA/epg/menu_image";
	
	public static final String		SP_RUN_FILE_ROOT_PATH						= "/data/btv_home/run";	
	/**
	 * Unlike the other roots, this is a top-level path and not under /data.
	 */
	public static final String		SP_AMS_APK_FILE_ROOT_PATH					= "/ams";	
	public static final String		SP_SMI_FILE_ROOT_PATH						= "/data/skb_data/DATA/vod/new_smi";	
	/**
	 * This lies inside the EPG root but is written out in full, so editing SP_XPG_IMAGE_ROOT_PATH
	 * does not move it.
	 */
	public static final String		SP_KIDS_AUDIO_FILE_ROOT_PATH				= "/data/skb_data/DATA/epg/kids_guide";	
	
	/**
	 * Likewise this sits under SP_CONFIG_FILE_ROOT_PATH but repeats the text rather than
	 * concatenating it.
	 */
	public static final String		SP_RCU_FILE_ROOT_PATH						= "/data/btv_home/config/ota";	
	
	public static final String		SP_PNS_SHARED_PREFERENCES_NAME				= "PNS_SP_DATA";
	
//--------------------------------------------------------------

	public static enum ePATH_TYPE {
		
		/**
		 * There are ten path kinds whose names mirror the root constants above. Nothing in this
		 * class maps a kind to its string, so a new kind needs a matching directory added by hand.
		 */
		PATH_TYPE_SERVER_UI_IMAGE,
		PATH_TYPE_FIXED_UI_IMAGE,
		PATH_TYPE_ADVERTISEMENT,
		PATH_TYPE_EPG,
		PATH_TYPE_CONFIG,
		PATH_TYPE_RUN,
		PATH_TYPE_AMS_APK,
		PATH_TYPE_SMI,
		PATH_TYPE_KIDS_GUIDE,
		PATH_TYPE_OTA,
	};
	
//--------------------------------------------------------------

	public static final String		SP_PSS_SHARED_PREFERENCES_NAME				= "PSS_SP_DATA";
	/**
	 * Keys inside the PSS_SP_DATA group. The IP and port keys come in pairs for EPG, VEPG and MDG.
	 */
	public static final String		SP_PSS_KEY_VERSION							= "KEY_PSS_VERSION";
	/**
	 * The stored key is KEY_PSS_BASIC_VERSION, even though the constant is named BASIC_INFO.
	 */
	public static final String		SP_PSS_KEY_BASIC_INFO						= "KEY_PSS_BASIC_VERSION";
	public static final String		SP_PSS_KEY_CACHE							= "KEY_CACHE";
	public static final String		SP_PSS_KEY_INTERVAL							= "KEY_INTERVAL";
	public static final String		SP_PSS_KEY_EPG_IP							= "KEY_EPG_IP";	
	public static final String		SP_PSS_KEY_EPG_PORT							= "KEY_EPG_PORT";
	public static final String		SP_PSS_KEY_VEPG_IP							= "KEY_VEPG_IP";	
	public static final String		SP_PSS_KEY_VEPG_PORT						= "KEY_VEPG_PORT";
	public static final String		SP_PSS_KEY_MDG_IP							= "KEY_MDG_IP";	
	public static final String		SP_PSS_KEY_MDG_PORT							= "KEY_MDG_PORT";
	public static final String		SP_PSS_KEY_CAS_TYPE							= "KEY_CAS_TYPE";
	public static final String		SP_PSS_KEY_WATERMARK_ID						= "KEY_WATERMARK_ID";
	public static final String		SP_PSS_KEY_SCRAMBLE_ID						= "KEY_SCRAMBLE_ID";
	/**
	 * The stored value carries SCRAMBLE (KEY_SCRAMBLE_HTTP_TYPE), unlike the constant name.
	 */
	public static final String		SP_PSS_KEY_HTTP_TYPE						= "KEY_SCRAMBLE_HTTP_TYPE";
	public static final String		SP_PSS_KEY_NETWORK_TYPE						= "KEY_NETWORK_TYPE";
	public static final String		SP_PSS_KEY_SCRAMBLE_URL						= "KEY_SCRAMBLE_URL";
	public static final String		SP_PSS_KEY_SCRAMBLE_YN_OPEN					= "KEY_SCRAMBLE_YN_OPEN";	
	public static final String		SP_PSS_KEY_SERVICE_CODE						= "KEY_SERVICE_CODE";
	public static final String		SP_PSS_KEY_REGION_CODE						= "KEY_REGION_CODE";	
	public static final String		SP_PSS_KEY_COMPANY_PACK						= "KEY_COMPANY_PACK";
	public static final String		SP_PSS_KEY_IPTV_PACK						= "KEY_IPTV_PACK";
	public static final String		SP_PSS_KEY_SUB_PACK							= "KEY_SUB_PACK";
	/**
	 * The value adds _TYPE: KEY_MULTI_VIEW_TYPE.
	 */
	public static final String		SP_PSS_KEY_MULTI_VIEW						= "KEY_MULTI_VIEW_TYPE";
	public static final String		SP_PSS_KEY_PACKAGE_ID						= "KEY_PACKAGE_ID";
	public static final String		SP_PSS_KEY_STATUS_CODE						= "KEY_STATUS_CODE";
	/**
	 * The value is shortened to KEY_PACKAGE_DESC.
	 */
	public static final String		SP_PSS_KEY_PACKAGE_DESCRIPTION				= "KEY_PACKAGE_DESC";
	public static final String		SP_PSS_KEY_POST_CODE						= "KEY_POST_CODE";
	/**
	 * Here the NEW prefix comes before KEY (NEW_KEY_POST_CODE), the reverse of the constant name.
	 */
	public static final String		SP_PSS_KEY_NEW_POST_CODE					= "NEW_KEY_POST_CODE";
	public static final String		SP_PSS_KEY_USE_AGREE						= "KEY_USE_AGREE";
	public static final String		SP_PSS_KEY_TBR_SO_CL_CD						= "KEY_TBR_SO_CL_CD";
	public static final String		SP_PSS_KEY_SCRBR_TYP_CD						= "KEY_SCRBR_TYP_CD";
	public static final String		SP_PSS_KEY_TVPOINT_STATUS					= "KEY_TVPOINT_STATUS";
	public static final String		SP_PSS_KEY_ID_SVC							= "KEY_ID_SVC";
	public static final String		SP_PSS_KEY_NEW_REGISTER						= "KEY_NEW_REGISTER";
	public static final String		SP_PSS_KEY_REGIST_DATE						= "KEY_REGIST_DATE";
	public static final String		SP_PSS_KEY_JOIN_PRODUCT_NAME				= "KEY_JOIN_PRODUCT_NAME";
	
//--------------------------------------------------------------

	public enum ePSS_TYPE {
		
		/**
		 * NONE comes first, so its ordinal is 0. The sixteen constants after it mirror a subset of
		 * the SP_PSS_KEY names, giving seventeen values in all.
		 */
		PSS_TYPE_NONE,
		
		PSS_TYPE_CAS_TYPE,			
		PSS_TYPE_SERVICE_CODE,
		PSS_TYPE_PACKAGE_ID,
		PSS_TYPE_REGION_CODE,		
		PSS_TYPE_COMPANY_PACK,		
		PSS_TYPE_IPTV_PACK,
		PSS_TYPE_SUB_PACK,			
		PSS_TYPE_MULTI_VIEW,		
		PSS_TYPE_STATUS_CODE,		
		PSS_TYPE_POST_CODE,
		PSS_TYPE_NEW_POST_CODE,
		PSS_TYPE_USE_AGREE,
		PSS_TYPE_TVPOINT_STATUS,
		PSS_TYPE_NEW_REGISTER,	
		PSS_TYPE_REGIST_DATE,	
		PSS_TYPE_JOIN_PRODUCT_NAME,
	};	
	
	/**
	 * A lower-case name, unlike the KEY_ strings in this group.
	 */
	public static final String		SP_PSS_SCRAMBLE_OBJECT						= "scramble";	
	/**
	 * The default version is null, so calling equals on it throws NullPointerException;
	 * comparisons must start from the other value or check for null first.
	 */
	public static final String		SP_PSS_DEFAULT_VERSION						= null;
	
//--------------------------------------------------------------
	
	public static final String		SP_XPG_SHARED_PREFERENCES_NAME				= "XPG_SP_DATA";
	/**
	 * Keys in the XPG_SP_DATA group, mostly as VERSION and INFO pairs for each menu.
	 */
	public static final String		SP_XPG_KEY_TOTAL_MENU_VERSION				= "KEY_TOTAL_MENU_VERSION";
	public static final String		SP_XPG_KEY_CATEGORY_MENU_INFO				= "KEY_CATEGORY_MENU_INFO";
	public static final String		SP_XPG_KEY_TOTAL_MENU_INFO					= "KEY_TOTAL_MENU_INFO";
	public static final String		SP_XPG_KEY_BTV_N_CATEGORY_MENU_VERSION		= "KEY_BTV_N_CATEGORY_MENU_VERSION";
	public static final String		SP_XPG_KEY_BTV_RECOMMEND_MENU_VERSION		= "KEY_BTV_RECOMMEND_MENU_VERSION";
	public static final String		SP_XPG_KEY_BTV_RECOMMEND_MENU_INFO			= "KEY_BTV_RECOMMEND_MENU_INFO";
	public static final String		SP_XPG_KEY_MY_PAGE_VERSION					= "KEY_MY_PAGE_VERSION";
	public static final String		SP_XPG_KEY_MY_PAGE_INFO						= "KEY_MY_PAGE_INFO";
	public static final String		SP_XPG_KEY_MY_B_TV_N_ALL_MENU_VERSION		= "KEY_MY_B_TV_N_ALL_MENU_VERSION";
	public static final String		SP_XPG_KEY_MY_B_TV_N_ALL_MENU_INFO			= "KEY_MY_B_TV_N_ALL_MENU_INFO";
	public static final String		SP_XPG_KEY_PROMOTION_LIST_VERSION			= "KEY_PROMOTION_LIST_VERSION";
	public static final String		SP_XPG_KEY_PROMOTION_LIST					= "KEY_PROMOTION_LIST";
	/**
	 * The stored key is KEY_THEME_MENU_VERSION, spelled without the extra T in the constant name;
	 * the same holds for the help-menu key.
	 */
	public static final String		SP_XPG_KEY_THEME_MENU_VERSTION				= "KEY_THEME_MENU_VERSION";
	public static final String		SP_XPG_KEY_THEME_MENU_INFO					= "KEY_THEME_MENU_INFO";	
	public static final String		SP_XPG_KEY_HELP_MENU_VERSTION				= "KEY_HELP_MENU_VERSION";
	public static final String		SP_XPG_KEY_HELP_MENU_INFO					= "KEY_HELP_MENU_INFO";	
	/**
	 * The wing UI live menu has a version key but no matching INFO key.
	 */
	public static final String		SP_XPG_KEY_WING_UI_LIVE_VERSION				= "KEY_WING_UI_LIVE_VERSION";
	/**
	 * The default menu version is the string "0", not a number, so a comparison with it is a
	 * string comparison.
	 */
	public static final String		SP_XPG_DEFAULT_MENU_VERSION					= "0";
		
//--------------------------------------------------------------

	public enum eXPG_KEY_TYPE {

		/**
		 * NONE has ordinal 0. The matching keys for MENU_IMAGE_VERSION and THUMBNAIL_IMAGE_VERSION
		 * are declared under the ADS group, not in the XPG group above.
		 */
		XPG_KEY_TYPE_NONE,
		
		XPG_KEY_TYPE_TOTAL_MENU,		
		XPG_KEY_TYPE_HOME_GRID_MENU,	
		XPG_KEY_TYPE_MY_PAGE,			
		XPG_KEY_TYPE_MENU_IMAGE_VERSION,
		XPG_KEY_TYPE_THUMBNAIL_IMAGE_VERSION,
		XPG_KEY_TYPE_MY_B_TV_N_ALL_MENU,		
		XPG_KEY_TYPE_PROMOTION_MENU,		
		XPG_KEY_TYPE_THEME_MENU,
		XPG_KEY_TYPE_HELP_MENU,
		XPG_KEY_TYPE_WING_UI_LIVE_MENU,
	};
	
//--------------------------------------------------------------
	
	public static final String		SP_ENDTIME_FORMAT							= "yyyy-MM-dd hh:mm:ss";
	/**
	 * The key for the contents update time, which sits next to the date pattern SP_ENDTIME_FORMAT.
	 */
	public static final String		SP_KEY_CONTENTS_UPDATE_TIME					= "KEY_CONTENTS_UPDATE_TIME";
	
//--------------------------------------------------------------
	
	public static final String		SP_LICENSE_SHARED_PREFERENCES_NAME			= "LICENSE_SP_DATA";
	/**
	 * The group name and the first two keys follow the KEY_ style, while the names after them are
	 * short lower-case field names.
	 */
	public static final String		SP_LICENSE_KEY_VERSION						= "KEY_LICENSE_VERSION";
	public static final String		SP_LICENSE_KEY_CHANNEL_INFO					= "KEY_LICENSE_CHANNEL_INFO";
	public static final String		SP_LICENSE_KEY_CHANNEL_ID					= "channel_id";
	public static final String		SP_LICENSE_KEY_PREVIEW_FLAG					= "preview";
	public static final String		SP_LICENSE_KEY_CHANNEL_NUMBER				= "channel_no";
	public static final String		SP_LICENSE_KEY_ENDTIME						= "endtime";	
	public static final String		SP_LICENSE_KEY_CHANNEL_LIST					= "license_list";
	
//--------------------------------------------------------------

	public static final String		SP_ADS_SHARED_PREFERENCES_NAME				= "ADS_SP_DATA";
	/**
	 * Keys in the ADS_SP_DATA group for image versions, menu edits and related settings.
	 */
	public static final String		SP_KEY_MENU_IMAGE_VERSION					= "KEY_MENU_IMAGE_VERSION";
	public static final String		SP_KEY_THUMBNAIL_IMAGE_VERSION				= "KEY_THUMBNAIL_IMAGE_VERSION";
	public static final String		SP_KEY_MENU_EDIT_INFO						= "KEY_MENU_EDIT_INFO";
	/**
	 * The stored values drop EDIT_INFO: KEY_MY_BTV_MENU and KEY_ALL_MENU.
	 */
	public static final String		SP_KEY_MY_BTV_MENU_EDIT_INFO				= "KEY_MY_BTV_MENU";
	public static final String		SP_KEY_ALL_MENU_EDIT_INFO					= "KEY_ALL_MENU";
	public static final String		SP_KEY_REAL_TIME_CHANNEL					= "KEY_REAL_TIME_CHANNEL";
	public static final String		SP_KEY_PROMOTION_N_POPUP_MENU_VERSION		= "KEY_PROMOTION_N_POPUP_MENU_VERSION";
	public static final String		SP_KEY_KIDS_META_VERSION					= "KEY_KIDS_META_VERSION";
	public static final String		SP_KEY_DSM_SETTINGS_INFO					= "KEY_DSM_SETTINGS_INFO";
	
//--------------------------------------------------------------	
	
	public static final String		SP_EXTRA_SHARED_PREFERENCES_NAME			= "EXTRA_SP_DATA";
	/**
	 * Keys in the EXTRA_SP_DATA group; SP_DEFAULT_UI_VERSION, 1.0.0, is declared with the paths
	 * above.
	 */
	public static final String		SP_KEY_UI_VERSION							= "KEY_UI_VERSION";
	public static final String		SP_KEY_VOD_WATCH_LIST						= "KEY_VOD_WATCH_LIST";
	/**
	 * The stored key reads KEY_LIST_WATCH_LIST and not LIVE, so always use the constant.
	 */
	public static final String		SP_KEY_LIVE_WATCH_LIST						= "KEY_LIST_WATCH_LIST";
	public static final String		SP_KEY_MONTHLY_LIST							= "KEY_MONTHLY_LIST";
	public static final String		SP_KEY_MOBILETV_USER_ID						= "KEY_MOBILETV_USER_ID";
	public static final String		SP_KEY_MOBILETV_PASSWORD					= "KEY_MOBILETV_PASSWORD";
	/**
	 * The WEB part of the constant names is absent from the values KEY_BANNER_LIST and
	 * KEY_KID_CATEGORY.
	 */
	public static final String		SP_KEY_WEB_BANNER_LIST						= "KEY_BANNER_LIST";
	public static final String		SP_KEY_WEB_KID_CATEGORY						= "KEY_KID_CATEGORY";
	
//--------------------------------------------------------------
	
	public static final String		SP_AMS_SHARED_PREFERENCES_NAME				= "AMS_SP_DATA";
	/**
	 * Keys in the AMS_SP_DATA group.
	 */
	public static final String		SP_AMS_KEY_MENU_VERSION						= "KEY_AMS_MENU_VERSION";
	public static final String		SP_AMS_KEY_APPLICATION_LIST					= "KEY_AMS_LIST";
	/**
	 * Both prefixes end in an underscore, so appending a suffix such as 3 gives KEY_PACKAGE_3 or
	 * KEY_VERSION_3.
	 */
	public static final String		SP_AMS_KEY_PACKAGE_ID_PREFIX				= "KEY_PACKAGE_";
	public static final String		SP_AMS_KEY_VERSION_PREFIX					= "KEY_VERSION_";
	
//--------------------------------------------------------------	
	
	public static final String		SP_LOG_SWITCH_KEY_STATUS					= "LOG_SWITCH_KEY_STATUS";
	/**
	 * These log-switch keys have no group-name constant of their own here.
	 */
	public static final String		SP_LOG_SWITCH_KEY_INTERVAL					= "LOG_SWITCH_KEY_INTERVAL";
	
//--------------------------------------------------------------	
	
	public static final String		SP_KEY_RWS_POLLING_TIME						= "KEY_RWS_POLLING_TIME";
	
	/**
	 * TRSSharedPref reads and writes this key in the TRS file, using the JSON format.
	 */
	public static final String		SP_KEY_TRS_SENDING_TIME						= "KEY_TRS_SENDING_TIME";
	
//--------------------------------------------------------------
	
	public static final String		SP_KEY_MVS_SERVICEID						= "KEY_MVS_SERVICEID";
	/**
	 * This key and SP_KEY_MVS_SERVICEID form the MVS section.
	 */
	public static final String		SP_KEY_NSRVS_INFO							= "KEY_NSRVS_INFO";
	
//--------------------------------------------------------------
	
	public static final String		SP_KEY_BLOCK_CHANNEL_LIST					= "KEY_BLOCK_CHANNEL_LIST";
	
//--------------------------------------------------------------	
}
