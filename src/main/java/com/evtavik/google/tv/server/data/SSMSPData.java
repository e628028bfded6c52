/*
 * Constants for a file-backed preference store: buffer sizes, a minimum file size, a root name and
 * a temporary-file suffix, an enum naming each stored file, the plain file names, and an enum of
 * storage formats. Callers such as TRSSharedPref pass one eFILE_TYPE, one eFILE_NAME and a key to
 * SSMSPManager get and put. Nothing in this class pairs an eFILE_NAME constant with a file-name
 * string, so the two lists are kept in step only by hand.
 */
package com.evtavik.google.tv.server.data;

public class SSMSPData {
	
//--------------------------------------------------------------

	public static final int			SP_READ_BUFFER_SIZE							= 4096;
	public static final int			SP_WRITE_BUFFER_SIZE						= 4096;

	/**
	 * A size threshold in bytes, so any length compared with it must also be counted in bytes.
	 */
	public static final int			SP_MIN_FILE_SIZE							= 5;	// byte

//--------------------------------------------------------------

	public static final String		SP_ROOT_NAME								= "root";		
	/**
	 * Appending this to a stored name such as trs.conf would give trs.conf.temp.
	 */
	public static final String		SP_TEMP_FILE_POSTFIX						= ".temp";	

//--------------------------------------------------------------

	public static enum eFILE_NAME {

		/**
		 * The file identifiers passed with a type and a key to SSMSPManager, as TRSSharedPref does
		 * with FILE_NAME_TRS_FILE. Their declaration order fixes each ordinal(), so inserting or
		 * reordering constants shifts the ordinal of every later one.
		 */
		FILE_NAME_PSS_FILE,
		FILE_NAME_ADVERTISEMENT_FILE,
		FILE_NAME_XPG_FILE,			
		FILE_NAME_XPG_TOTAL_MENU_INFO_FILE,	
		FILE_NAME_XPG_BTV_RECOMMEND_MENU_INFO_FILE,
		FILE_NAME_XPG_HOME_GRID_MENU_INFO_FILE,
		FILE_NAME_XPG_MY_PAGE_MENU_INFO_FILE,		
		FILE_NAME_XPG_MY_B_TV_MENU_INFO_FILE,
		FILE_NAME_XPG_PROMOTION_LIST_FILE,		
		FILE_NAME_XPG_MY_B_TV_N_ALL_MENU_FILE,
		FILE_NAME_XPG_THEME_MENU_FILE,
		FILE_NAME_XPG_HELP_MENU_FILE,
		FILE_NAME_METV_FILE,	
		FILE_NAME_VOD_WATCH_FILE,		
		FILE_NAME_LIVE_WATCH_FILE,
		FILE_NAME_MONTHLY_FILE,		
		FILE_NAME_AMS_FILE,			
		/**
		 * UI_4 and IF_5 are separate constants, not aliases of the entries just before them, so
		 * each one selects its own file.
		 */
		FILE_NAME_AMS_FILE_UI_4,			
		FILE_NAME_AMS_LIB_FILE,			
		FILE_NAME_LICENSE_FILE,	
		FILE_NAME_LICENSE_FILE_IF_5,
		FILE_NAME_EXTRA_FILE,
		FILE_NAME_TEST_FILE,
		FILE_NAME_SMTDV_FILE,
		FILE_NAME_MVS_FILE,
		FILE_NAME_RWS_FILE,
		FILE_NAME_TRS_FILE,
		FILE_NAME_KIDS_FILE,
		FILE_NAME_DSM_FILE,
		FILE_NAME_WEB_FILE,
		FILE_NAME_LOG_SWITCH,
		/**
		 * The constant is spelled with a lowercase k, and references must match it exactly.
		 */
		FILE_NAME_BLOCk_CHANNEL_FILE,
		FILE_NAME_EUXP_027,
		/**
		 * The comma after the last constant is legal Java and adds no constant.
		 */
		FILE_NAME_EUXP_027_HYBRID,
		
	};

//--------------------------------------------------------------
	
	public static final String		SP_PSS_INFORMATION_FILE_NAME				= "pss.conf";
	public static final String		SP_ADVERTISEMENT_HOME_META_FILE_NAME		= "home_meta.conf";
	public static final String		SP_ADS_KIDS_VERSION_FILE_NAME				= "kids.conf";	
	
	public static final String		SP_XPG_INFORMATION_FILE_NAME				= "xpg.conf";
	public static final String		SP_XPG_TOTAL_MENU_FILE_NAME					= "xpg_total_menu.dat";
	public static final String		SP_XPG_BTV_RECOMMEND_MENU_MENU_FILE_NAME	= "xpg_btv_recommend_menu.dat";
	public static final String		SP_XPG_HOME_GRID_MENU_FILE_NAME				= "xpg_home_grid.dat";			
	public static final String		SP_XPG_MY_PAGE_MENU_MENU_FILE_NAME			= "xpg_my_page_menu.dat";			
	public static final String		SP_XPG_MY_B_TV_MENU_FILE_NAME				= "xpg_my_b_tv_menu.dat";			
	public static final String		SP_XPG_PROMOTION_LIST_FILE_NAME				= "xpg_promotin_list.dat";
	public static final String		SP_XPG_MY_B_TV_N_ALL_MENU_FILE_NAME			= "xpg_my_b_tv_N_all_menu.dat";
	public static final String		SP_XPG_THEME_MENU_FILE_NAME					= "xpg_theme_menu.dat";
	public static final String		SP_XPG_HELP_MENU_FILE_NAME					= "xpg_help_menu.dat";
	
	public static final String		SP_METV_INFORMATION_FILE_NAME				= "metv.conf";
	public static final String		SP_METV_VOD_WATCH_LIST_FILE_NAME			= "metv_vod_watch_list.dat";
	public static final String		SP_METV_LIVE_WATCH_LIST_FILE_NAME			= "metv_live_watch_list.dat";
	public static final String		SP_METV_MONTHLY_LIST_FILE_NAME				= "metv_motnly_list.dat";
	/**
	 * Two AMS names: the plain key uses ams2.conf, while the UI_4 variant uses ams.conf.
	 */
	public static final String		SP_AMS_INFORMATION_FILE_NAME				= "ams2.conf";
	public static final String		SP_AMS_INFORMATION_FILE_NAME_UI_4			= "ams.conf";
	public static final String		SP_AMS_LIB_INFORMATION_FILE_NAME			= "ams.dto";
	public static final String		SP_LICENSE_INFORMATION_FILE_NAME			= "IPTV_license.dat";
	/**
	 * The UI_5 license file is named separately from IPTV_license.dat, so the two never overwrite
	 * each other.
	 */
	public static final String		SP_LICENSE_INFORMATION_FILE_NAME_UI_5		= "IPTV_license_ui5.dat";
	public static final String		SP_EXTRA_INFORMATION_FILE_NAME				= "extra.conf";
	/**
	 * The test file is the name temp.conf, which differs from the .temp suffix above.
	 */
	public static final String		SP_TEST_FILE_NAME							= "temp.conf";
	public static final String		SP_SMTDV_INFORMATION_FILE_NAME				= "smtdv.conf";
	public static final String		SP_MVS_INFORMATION_FILE_NAME				= "mvs.conf";
	public static final String		SP_RWS_INFORMATION_FILE_NAME				= "rws.conf";
	public static final String		SP_TRS_INFORMATION_FILE_NAME				= "trs.conf";
	public static final String		SP_DSM_FILE_NAME							= "dsm.dat";
	public static final String		SP_WEB_FILE_NAME							= "web.dat";
	public static final String		SP_LOG_SWITCH_FILE_NAME						= "logswitch.conf";
	public static final String		SP_LOG_BLOCK_CHANNEL_NAME					= "block_channel.conf";	
	
//--------------------------------------------------------------

	public static enum eFILE_TYPE {

		/**
		 * The storage format is chosen per call; TRSSharedPref always passes FILE_TYPE_JSON.
		 */
		FILE_TYPE_JSON,
		FILE_TYPE_BSON,
		FILE_TYPE_XML,
	}

//--------------------------------------------------------------
}
