/*
 * Holds the shared constants of the server pollers: Handler message codes, polling periods and
 * delays in milliseconds, storage paths, and fixed channel data for emergency licensing. The
 * eSTATUS enum tracks one poll cycle, which SSMTRSPoller moves to STATUS_START while sending and
 * to STATUS_END afterwards. Two fields are static but not final, so any code can change them at
 * run time and every reader sees the new value.
 */
package com.evtavik.google.tv.server.poller;

public class SSMPollerData {

	/**
	 * Mutable shared state rather than a constant; it starts at 1 and any class can reassign it.
	 */
	public static int PUSH_AGENT_CRET_STATUE=1;//push agent status
	public static final String ADVERTISE_FILE_PATH = "/data/skb_data/DATA/adv/cache/";

	/**
	 * Connection-state codes 1 to 3; STOP_POLLER is a String value kept apart from these int
	 * codes.
	 */
	public static final int COLD_BOOT = 1;
	public static final int DISCONNECT = 2;
	public static final int CONNECT = 3;
	public static final String STOP_POLLER = "STOP";
	
	// Advertise 저장 공간 1.1G = 1100000000L
	public static final long MAX_ADVERTISE_STORAGE_SIZE = 1100000000L;

	public static final String DEFAULT_LICENSE_VERSION = "0";
	/**
	 * The factor is 1000, so a count of seconds times it gives milliseconds; e.g.
	 * DEFAULT_LICENSE_POLLING_PERIOD is 3600 * 1000 = 3,600,000 ms, one hour.
	 */
	public static final long UNIT_MINUTE_TO_SECONDS = 1000;
	/**
	 * 60,000 ms per minute; e.g. DEFAULT_PSS_POLLING_PERIOD is 60 * 60,000 = 3,600,000 ms and
	 * COUPON_POLLING_PERIOD is 360 * 60,000 = 21,600,000 ms, six hours.
	 */
	public static final long UNIT_MINUTE_TO_MILLISECONDS = 60 * 1000;

	public final static long DEFAULT_POLLING_DELAY = 100;
	public final static long DEFAULT_LICENSE_POLLING_PERIOD = 3600 * UNIT_MINUTE_TO_SECONDS;
	public final static long DEFAULT_PSS_POLLING_PERIOD = 60 * UNIT_MINUTE_TO_MILLISECONDS;
	public final static long COUPON_POLLING_PERIOD = 360 * UNIT_MINUTE_TO_MILLISECONDS;
	public final static long RWS_POLLING_PERIOD = 30 * UNIT_MINUTE_TO_MILLISECONDS;
	public final static long DEFAULT_USS_POLLING_PERIOD = 30 * UNIT_MINUTE_TO_MILLISECONDS;
	/**
	 * Uses the factor of 1000 and gives 30 * 1000 = 30,000 ms, while DEFAULT_USS_POLLING_PERIOD
	 * uses 60,000 and gives 1,800,000 ms.
	 */
	public final static long DEFAULT_USS_POLLING_DELAY = 30 * UNIT_MINUTE_TO_SECONDS;
	/**
	 * These periods are int and computed in int arithmetic; the largest, 24 * 60 * 60 * 1000 =
	 * 86,400,000 ms, is well inside the int range.
	 */
	public final static int DEFAULT_ADS_DOWNLOAD_INFO_PERIOD = 60 * 60 * 1000;
	public final static int DEFAULT_ADS_HOME_AD_INFO_PERIOD = 60 * 60 * 1000;
	public final static int DEFAULT_PNS_HOME_POPUP_INFO_PERIOD = 60 * 60 * 1000;
	public final static int DEFAULT_PNS_GENERAL_NOTICE_INFO_PERIOD = 24 * 60 * 60 * 1000;
	public final static int DEFAULT_LOG_SWITCH_POLLING_PERIOD = 120 * 60 * 1000;

	public static final int DEFAULT_USS_FTP_CONNECTION_TIMEOUT = 10000; // 10 sec

	/**
	 * Codes 20200 to 20227 serve as Handler message codes, grouped by server into error, wait and
	 * wake-up runs; 20212 to 20218 are not assigned here.
	 */
	public static final int POLLING_PSS_SERVER_ERROR = 20200;
	public static final int POLLING_PSS_WAIT_NOTIFY = 20201;
	public static final int POLLING_PSS_WAKE_UP_NOTIFY = 20202;

	public static final int POLLING_LICENSE_SERVER_ERROR = 20203;
	public static final int POLLING_LICENSE_WAIT_NOTIFY = 20204;
	public static final int POLLING_LICENSE_WAKE_UP_NOTIFY = 20205;

	public static final int POLLING_USS_SERVER_ERROR = 20206;
	public static final int POLLING_USS_FILE_PROCESS_ERROR = 20207;

	public static final int POLLING_USS_FULL_MENU_IMAGE_DOWNLOAD_OK = 20208;
	public static final int POLLING_USS_PARTIAL_MENU_IMAGE_DOWNLOAD_OK = 20209;
	public static final int POLLING_USS_FULL_THUMBNAIL_IMAGE_DOWNLOAD_OK = 20210;
	public static final int POLLING_USS_PARTIAL_THUMBNAIL_IMAGE_DOWNLOAD_OK = 20211;

	public static final int POLLING_RWS_SERVER_ERROR = 20219;
	public static final int POLLING_RWS_WAIT_NOTIFY = 20220;
	public static final int POLLING_RWS_WAKE_UP_NOTIFY = 20221;
	/**
	 * SSMTRSPoller posts POLLING_TRS_ERROR with an SSMErrorCode value as the message object when
	 * scheduling or sending fails.
	 */
	public static final int POLLING_TRS_ERROR = 20222;
	public static final int POLLING_TRS_NOTIFY = 20223;
	public static final int POLLING_TRS_NOTIFY_ERROR = 20224;
	public static final int POLLING_LOG_SWITCH_SERVER_ERROR = 20225;
	public static final int POLLING_LOG_SWITCH_WAIT_NOTIFY = 20226;
	public static final int POLLING_LOG_SWITCH_WAKE_UP_NOTIFY = 20227;

	/**
	 * Negative, so it cannot equal any of the positive message codes above.
	 */
	public static final int CONTENT_UPDATE_POLLING_STOP = -1;

	/**
	 * Static but not final, so this 100 ms delay can be changed at run time for all readers.
	 */
	public static long RWS_POLLING_DELAY = 100;// 100ms

	/*******************************************************************************/
	public static final String DEFAULT_XPG_IMAGE_ROOT_FOLDER_NAME = "menu_image";
	public static final String DEFAULT_XPG_THUMBNAIL_ROOT_FOLDER_NAME = "thumb_image";
	public static final String DEFAULT_XPG_IMAGE_FILEPATH = "/DATA/epg/";
	public static final String DEFAULT_XPG_IMAGE_TEMP_FILEPATH = "/epg_temp/";
	public static final String DEFAULT_XPG_IMAGE_TEMP_FILEPATH2 = "/epg_temp2/";
	public static final String DEFAULT_XPG_IMAGE_TAR2 = "/tar2";
	/**
	 * Each tar fragment starts and ends with a slash, so a file name can be appended directly;
	 * e.g. the full menu path is "/tar/fullMenuImage/".
	 */
	public static final String DEFAULT_TAR_FULL_MENU_IMAGE_FILEPATH = "/tar" + "/fullMenuImage/";
	public static final String DEFAULT_TAR_PARTIAL_MENU_IMAGE_FILEPATH = "/tar" + "/partialMenuImage/";
	public static final String DEFAULT_TAR_FULL_THUMBNAIL_IMAGE_FILEPATH = "/tar" + "/fullThumbnailImage/";
	public static final String DEFAULT_TAR_PARTIAL_THUMBNAIL_IMAGE_FILEPATH = "/tar" + "/partialThumbnailImage/";
	/**
	 * The second set repeats the same four subfolders under DEFAULT_XPG_IMAGE_TAR2, giving e.g.
	 * "/tar2/fullMenuImage/".
	 */
	public static final String DEFAULT_TAR_FULL_MENU_IMAGE_FILEPATH2 = DEFAULT_XPG_IMAGE_TAR2 + "/fullMenuImage/";
	public static final String DEFAULT_TAR_PARTIAL_MENU_IMAGE_FILEPATH2 = DEFAULT_XPG_IMAGE_TAR2 + "/partialMenuImage/";
	public static final String DEFAULT_TAR_FULL_THUMBNAIL_IMAGE_FILEPATH2 = DEFAULT_XPG_IMAGE_TAR2 + "/fullThumbnailImage/";
	public static final String DEFAULT_TAR_PARTIAL_THUMBNAIL_IMAGE_FILEPATH2 = DEFAULT_XPG_IMAGE_TAR2 + "/partialThumbnailImage/";

	// 기존 로컬 백업 경로
	public static final String DEFAULT_TAR_RENAME_TEMP_FILEPATH = "/epg_backup";

	/**
	 * SSMTRSPoller skips a timer tick while its status is STATUS_START and sets STATUS_END when a
	 * send finishes, whether it succeeded or not.
	 */
	public static enum eSTATUS {
		STATUS_INIT, STATUS_START, STATUS_END,
	}

	public static enum eFILE_PATH {
		FILE_PATH_HOME, 
		FILE_PATH_TEMP, 
		FILE_PATH_FULL_MENU, 
		FILE_PATH_PARTIAL_MENU, 
		FILE_PATH_FULL_THUMB, 
		FILE_PATH_PARTIAL_THUMB, 
		FILE_PATH_RENAME_TEMP_PATH
	}

	/**
	 * Shorter periods for emergency mode: 5 * 60,000 = 300,000 ms for PSS and 15 * 60,000 =
	 * 900,000 ms for licenses, against one hour each by default.
	 */
	public static final long EMERGENCY_PSS_POLLING_PERIOD = 5 * UNIT_MINUTE_TO_MILLISECONDS;
	public static final long EMERGENCY_LICENSE_POLLING_PERIOD = 15 * UNIT_MINUTE_TO_MILLISECONDS;
	
	// KBS2 ServiceID
	public static final int EMERGENCY_LICENSE_KBS2_SERVICE_ID = 12;
    // EBS ServiceID
	public static final int EMERGENCY_LICENSE_EBS_SERVICE_ID = 15;

    // UHD
	public static final int EMERGENCY_LICENSE_UHD_KBS1_SERVICE_ID = 200;
	public static final int EMERGENCY_LICENSE_UHD_SBS_SERVICE_ID = 261;
	public static final int EMERGENCY_LICENSE_UHD_MBC_SERVICE_ID = 231;

	/**
	 * Channel numbers are kept as Strings, unlike the int service IDs above.
	 */
	public static final String EMERGENCY_LICENSE_REASON_MESSAGE = "Emergency mode";
	public static final String EMERGENCY_LICENSE_KBS1_CHANNEL_NAME = "kbs";
	public static final String EMERGENCY_LICENSE_KBS1_CHANNEL_NO = "9";

	public static final String EMERGENCY_LICENSE_SBS_CHANNEL_NAME = "sbs";
	public static final String EMERGENCY_LICENSE_SBS_CHANNEL_NO = "5";

	public static final String EMERGENCY_LICENSE_MBC_CHANNEL_NAME = "mbc";
	public static final String EMERGENCY_LICENSE_MBC_CHANNEL_NO = "11";
	
    // UHD
	public static final String EMERGENCY_LICENSE_UHD_KBS1_CHANNEL_NAME = "uhdkbs";
	public static final String EMERGENCY_LICENSE_UHD_SBS_CHANNEL_NAME = "uhdsbs";
	public static final String EMERGENCY_LICENSE_UHD_MBC_CHANNEL_NAME = "uhdmbc";

	public static final long EMERGENCY_LICENSE_DEFAULT_END_TIME = 253402182000000L;

}
