/*
 * Holds the string constants that other code uses as JSON field names, plus a few fixed field
 * values such as "success"/"fail", "Y"/"N", "true"/"false" and upper-case server identifiers. The
 * class has no methods and no mutable state; every member is a public static final String, so
 * callers read the values directly and need no call order. Most keys are declared more than once:
 * a general constant near the top, and again inside groups whose names start with IF_ followed by
 * a number. A key is matched by its exact string value, never by the constant's name, so two
 * constants with the same value address the same field. Because each field is a compile-time
 * constant, classes that use it keep the text itself, so a changed value reaches them only when
 * they are rebuilt.
 */
package com.evtavik.google.tv.interfaces.util;

/**
 * Acts only as a namespace for the constants below; nothing here reads or builds JSON, so the
 * meaning of each key depends on the code that passes it to a JSON object.
 */
public class InterfaceJsonFormat {
    /**
     * Constant names do not reliably show how a key is spelled. For example, MOBILE_USER_NUMBER
     * maps to the snake_case "muser_num" although its name has no UNDER_BAR suffix. Check the
     * value before reusing a constant for a new field.
     */
    public static final String CUG = "cug";
    public static final String ANDROID_TV = "androidTv";
    public static final String MOBILE_USER_NUMBER = "muser_num";
    public static final String CURRENT = "current";
    public static final String POSTER_FILE_NAME_V = "poster_filename_v";
    public static final String POSTER_FILE_NAME_H = "poster_filename_h";
    public static final String GNB_TYPE_CODE = "gnb_typ_cd";
    /**
     * The UNDER_BAR suffix marks a constant whose value uses snake_case, such as "menu_nm". Its
     * camelCase counterparts are separate keys. MENU_ID ("menuId") and MENU_ID_UNDER_BAR
     * ("menu_id") would be read from two different JSON fields, so pick the one whose spelling the
     * other side sends.
     */
    public static final String MENU_NAME_UNDER_BAR = "menu_nm";
    public static final String SERVICE_TYPE_CODE="svc_typ_cd";
    public static final String KIDS_MOBILE = "kidsMobile";
    public static final String SMART_HOME = "smartHome";
    /**
     * "hash" is repeated as IF_301_HASH and IF_311_HASH, and "hashId" on the next lines is a
     * different key. Renaming this value leaves those copies unchanged.
     */
    public static final String HASH = "hash";
    public static final String BLOCK_TYPE = "blockType";
    public static final String TRACK_ID = "trackId";
    public static final String BLOCK_TRACK_ID = "blockTrackId";
    public static final String DISABLE_TOGGLE = "disableToggle";
    public static final String HASH_ID = "hashId";
    public static final String ADULT_CHECK = "adultCheck";
    public static final String PROFILE_ID = "profileId";

    /**
     * Keys from here on are camelCase unless noted. Several of them, such as ISP_TYPE, CUG,
     * PSS_USE_AGREE and REGION_CODE, are repeated with identical values in the IF_101_ group
     * further down.
     */
    public static final String INDEX = "index";
    public static final String COUNT = "count";
    public static final String ISP_TYPE = "ispType";
    public static final String CUG_CODE = "cugCode";
    /**
     * "postCode" differs in case from IF_101_POST_CODE ("postcode"). JSON field names match
     * case-sensitively, so a value stored under one constant is not found under the other.
     */
    public static final String POST_CODE = "postCode";
    public static final String LOG_TAG = "logTag";
    public static final String DATA = "data";
    public static final String CUG_POC_CODE = "cugPocCode";
    public static final String ID_PACKAGE = "idPackage";
    public static final String PSS_URL = "pssUrl";
    public static final String MESSAGE = "message";
    public static final String ERROR_TYPE = "errorType";
    public static final String STATUS = "status";
    public static final String PSS_USE_AGREE = "pssUseAgree";
    public static final String USE_NOTIFICATION = "useNotification";
    public static final String USER_ID_SAVED = "userIdSaved";
    public static final String USE_CRYPT = "useCrypt";
    public static final String REGION_CODE = "regionCode";
    /**
     * Same value as IF_101_MIGRATION_ME_TV. Changing one copy without the other would split
     * readers and writers across two field names.
     */
    public static final String MIGRATION_ME_TV = "migrationMeTv";

    public static final String UI_VERSION = "uiVersion";
    public static final String PROPERTY_INFO = "propertyInfo";
    public static final String CLOUD_VERSION = "cloudVersion";
    public static final String IID = "iid";
    public static final String STB_MODEL = "stbModel";
    public static final String VERSION = "version";

    public static final String PROJECT_VERSION = "projectVersion";
    public static final String PUBLIC_IP = "publicIp";
    /**
     * "serverList" also appears as IF_101_SERVER_LIST. The SERVER_NAME_* values further down are
     * upper-case identifiers, not list keys.
     */
    public static final String SERVER_LIST = "serverList";
    public static final String NUGU_MOBILE = "nuguMobile";
    public static final String NUGU = "nugu";
    /**
     * This key and the next are snake_case even though their names carry no UNDER_BAR suffix.
     * EAG_PROTOCOL is repeated as IF_101_EAG_PROTOCOL with the same "eag_protocol" string.
     */
    public static final String EAG_PROTOCOL = "eag_protocol";
    public static final String SNR_HOME_YN = "snr_home_yn";
    public static final String SO_CODE = "soCode";

    public static final String PROPERTY_LIST = "propertyList";
    public static final String VALUE = "value";
    public static final String SEAMLESS = "seamless";

    public static final String KEY = "key";
    /**
     * The name NAME does not match its value: this holds "propertyName". Code that needs a plain
     * "name" field must use IF_106_NAME or IF_435_NAME instead; this one would read the wrong
     * field.
     */
    public static final String NAME = "propertyName";
    public static final String EROS_MENU = "erosMenu";
    public static final String ADULT_MENU = "adultMenu";

    /**
     * "result" is the most duplicated key. RESULT, IF_RESULT, IF_COMMON_RESULT, COMMON_RESULT and
     * every IF_nnn_RESULT all hold this same string, so any of them reads the same field. Editing
     * one value would silently separate it from the rest.
     */
    public static final String RESULT = "result";
    public static final String TOOLTIP_GUIDE_FLAG = "tooltipGuideFlag";
    public static final String STATE = "state";

    /**
     * CTRL_TYPE and CTRL_VALUE share their strings with CALL_TYPE and CALL_VALUE further down, and
     * with IF_301_CTRL_TYPE and IF_301_CTRL_VALUE. CONTROL_TYPE ("controlType") and
     * IF_411_CALL_TYPE ("callType") are distinct fields.
     */
    public static final String CTRL_TYPE = "ctrlType";
    public static final String CTRL_VALUE = "ctrlValue";
    public static final String CONTENT_ID = "contentId";
    public static final String PROGRAM_NAME = "programName";
    public static final String CHANNEL_NAME = "channelName";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String MODE = "mode";
    /**
     * "type" is also held by IF_TYPE and by the IF_106, 218, 219, 242, 423, 433 and 435 TYPE
     * constants. All of them address one generic field name.
     */
    public static final String TYPE = "type";
    public static final String CHANNEL_NO = "channelNo";
    public static final String ACTION_TYPE = "actionType";
    public static final String BLOCK_YN = "blockYN";
    /**
     * "playType" is a different key from "isPlayType". IF_426_PLAY_TYPE uses the latter despite
     * its name, so the two play-type constants are not interchangeable.
     */
    public static final String PLAY_TYPE = "playType";
    /**
     * MENU_ID and MENUID below both hold "menuId", as do IF_201_MENU_ID, IF_301_MENU_ID and
     * IF_305_MENU_ID. The snake_case "menu_id" lives in MENU_ID_UNDER_BAR and IF_242_MENU_ID.
     */
    public static final String MENU_ID = "menuId";
    public static final String CALL_URL = "callUrl";
    /**
     * Two spellings of the call URL are in use. IF_301_CALL_URL matches this "call_url", while
     * IF_202_CALL_URL, IF_305_CALL_URL and IF_433_CALL_URL match CALL_URL's "callUrl".
     */
    public static final String CALL_URL_UNDER_BAR = "call_url";
    public static final String TEXT = "text";

    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_MESSAGE = "resultMessage";
    public static final String TOTAL_PLAY_TIME = "totalPlayTime";
    public static final String CURRENT_PLAY_TIME = "currentPlayTime";
    public static final String PLAY_STATE = "playState";
    public static final String LAST_CHANNEL_ID = "lastchannelId";
    public static final String LAST_OPEN_TIME = "lastOpenedTime";
    /**
     * Same value as MENU_ID above, so either constant reads and writes the same field.
     */
    public static final String MENUID = "menuId";

    public static final String CHANNEL_COUNT = "channelCount";
    public static final String SERVICE_ID = "serviceId";
    public static final String CHANNEL_MENU_ID = "ch_menu_id";
    public static final String CHANNEL_TYPE = "channelType";
    /**
     * Holds "ctrlValue", the same string as CTRL_VALUE, not a "callValue" key. Lookups through
     * either name hit one field, and changing only one would make them diverge.
     */
    public static final String CALL_VALUE = "ctrlValue";
    public static final String ICON = "icon";
    public static final String RATING = "rating";
    public static final String RETURN_APP = "returnApp";
    public static final String PACKAGE_NAME = "packageName";
    public static final String TITLE = "title";
    public static final String CHANNEL_URI = "channelUri";

    /**
     * Snake_case key for a call identifier value. ENDING_CW_CALL_ID and IF_301_ENDING_CW_CALL_ID
     * add an "ending_" prefix, and CW_CALL_ID_UNDER_BAR drops the "_val" suffix, so these are
     * three separate fields.
     */
    public static final String CW_CALL_ID_VALUE = "cw_call_id_val";
    public static final String FORMAT = "format";
    public static final String IMAGE = "image";
    public static final String AGE_CHECKED = "ageChecked";
    public static final String CLOSED = "closed";
    public static final String COMMAND = "command";
    public static final String CHECKED_WATCH_LEVEL = "checkedWatchLevel";
    public static final String USE_START_TIME = "useStartTime";
    public static final String USE_END_DATE = "useEndDate";
    public static final String GREEN_KEY_USE = "greenKeyUse";
    public static final String RED_KEY_USE = "redKeyUse";
    public static final String NUM_KEY_USE = "numKeyUse";
    public static final String CHILDREN_SEE_LIMIT = "childrenSeeLimit";
    public static final String KEY_PAD_TYPE = "keypadType";
    public static final String START_SCREEN_TYPE = "startScreenType";
    public static final String MMS_AGREE_YN = "mmsAgreeYn";
    public static final String START_SCREEN = "startScreen";
    public static final String ERROR_MESSAGE = "errorMessage";

    public static final String TOTAL = "total";
    public static final String DIRECT_DATA = "directData";
    /**
     * This value starts with an upper-case letter, unlike its neighbours. With case-sensitive
     * matching, "OosText" and "oosText" are different fields. SHOW_OOS ("showOos") is unrelated to
     * it.
     */
    public static final String OOS_TEXT = "OosText";
    public static final String BANNER = "banner";
    public static final String CATEGORY = "category";
    public static final String BLOCKS = "blocks";
    public static final String BLOCK_TITLE = "blockTitle";
    public static final String BLOCK_INFO = "blockInfo";
    /**
     * "adultFlag" is shared with IF_242_ADULT_FLAG. IF_313_PLAY_INFO_ADULT_FLAG spells the key
     * "adult_flag", and ADULT_CHECK, CHECK_ADULT and ADULT_MENU are different fields again.
     */
    public static final String ADULT_FLAG = "adultFlag";
    public static final String CATEGORY_ID = "categoryId";
    public static final String KEYWORD = "keyword";

    public static final String SEARCH_TYPE = "searchType";

    public static final String ENDING_SYNOPSIS_CALL_OPTION = "endingSynpCallOption";
    public static final String SEARCH_OPTION = "searchOption";
    public static final String LABEL = "label";
    public static final String LGS_INFO = "lgsInfo";
    /**
     * The product keys exist in several spellings: "prdPrcId" here and "prd_prc_id" in
     * PRODUCT_PRICE_ID_UNDER_BAR and IF_313_PLAY_INFO_PRD_PRC_ID. Product type has three:
     * "prdTypCd", "prd_typ_cd" and "productTypeCode". Use the spelling the counterpart sends.
     */
    public static final String PRODUCT_PRICE_ID = "prdPrcId";
    public static final String DISCOUNT_ID = "discountId";
    public static final String IGNORE_AGE_LIMIT = "ignoreAgeLimit";

    public static final String PRODUCT_TYPE_CODE = "prdTypCd";
    public static final String PERIOD = "period";
    public static final String START_INDEX = "startIndex";
    public static final String PLAY_OPTION = "playOption";
    public static final String RELOAD_TIMING = "reloadTiming";
    public static final String HIDE_SYNOPSIS = "hideSynopsis";
    public static final String ENDING_CW_CALL_ID = "ending_cw_call_id_val";
    public static final String APP_INFO_LIST = "appInfoList";
    public static final String IS_INSTALLED = "isInstalled";

    /**
     * The unnumbered IF_ constants repeat generic keys and values: result, type, data, title,
     * mode, key, value and option. Their strings equal RESULT, TYPE, DATA and the others, so both
     * sets address the same fields.
     */
    public static final String IF_RESULT = "result";
    public static final String IF_TYPE = "type";
    public static final String IF_DATA = "data";
    public static final String IF_TITLE = "title";
    public static final String IF_MODE = "mode";
    public static final String IF_KEY = "key";
    public static final String IF_VALUE = "value";
    public static final String IF_OPTION = "option";
    public static final String IF_COMMON_RESULT = "result";
    /**
     * These are field values, not keys, to be compared with or written into the "result" field.
     * They are plain strings: "success" is not a JSON boolean, and a comparison against any other
     * text counts as neither case.
     */
    public static final String IF_COMMON_RESULT_SUCCESS = "success";
    public static final String IF_COMMON_RESULT_FAIL = "fail";
    /**
     * "Y" and "N" are string values, upper case. A field holding "y" or the boolean true does not
     * equal either constant under an exact string comparison.
     */
    public static final String IF_COMMON_VALUE_Y = "Y";
    public static final String IF_COMMON_VALUE_N = "N";
    public static final String CHANNEL_NUMBER = "channelNumber";
    public static final String CHANNEL_NUM = "channelNum";
    public static final String CHANNEL_SUB_NUMBER = "channelSubNumber";

    /**
     * The COMMON_ set holds the same strings as the IF_COMMON_ set above, plus "true"/"false" as
     * text. A JSON boolean true is a different value type from the string "true", so code
     * comparing against COMMON_VALUE_TRUE expects the field to carry text.
     */
    public static final String COMMON_RESULT = "result";
    public static final String COMMON_RESULT_FAIL = "fail";
    public static final String COMMON_RESULT_SUCCESS = "success";
    public static final String COMMON_VALUE_FALSE = "false";
    public static final String COMMON_VALUE_TRUE = "true";
    public static final String COMMON_VALUE_N = "N";
    public static final String COMMON_VALUE_Y = "Y";
    public static final String FROM_TV_APP = "fromTvApp";
    public static final String API_KEY = "apiKey";
    public static final String FILE_PATH = "filePath";
    public static final String NOTIFICATION_STATE = "notificationState";
    public static final String FAMILY_INFO = "familyInfo";
    /**
     * Snake_case key, repeated with the same value as IF_238_SINGLE_SIGN_UP_YN. The name contains
     * SIGN_UP while the string reads "signup".
     */
    public static final String SINGLE_SIGN_UP_YN = "single_signup_yn";
    public static final String CHECK_ADULT = "checkAdult";
    public static final String RESPONSE_DATA = "responseData";
    public static final String PROMOTION_TYPE = "promotionType";
    public static final String PARAMETERS = "parameters";

    public static final String NOTIFICATION_COUNT = "notificationCount";
    public static final String STATUS_CODE = "statusCode";
    public static final String BLUE_TOOTH_CONNECT_COUNT = "bluetoothConnectCount";
    public static final String WIFI_LEVEL = "wifiLevel";
    public static final String BATTERY_LEVEL = "batteryLevel";

    /**
     * Mostly snake_case keys named with the UNDER_BAR suffix, though VASS_ID and PRODUCT_ID just
     * above them are camelCase. Each snake key has camelCase relatives elsewhere that are separate
     * fields.
     */
    public static final String VASS_ID = "vassId";
    public static final String PRODUCT_ID = "productId";
    public static final String GENRE_MENU_ID = "gnr_menu_id";
    public static final String SORT_TYPE_CD_UNDER_BAR = "sort_typ_cd";
    public static final String SERIES_ID_UNDER_BAR = "sris_id";
    public static final String PERSON_ID_UNDER_BAR = "person_id";

    /**
     * "epsd_id" is reused by IF_209_EPISODE_ID, IF_242_EPISODE_ID, IF_301_EPISODE_ID,
     * IF_313_EPISODE_ID and IF_313_PLAY_INFO_EPISODE_ID. EPISODE_ID and IF_210_EPISODE_ID instead
     * hold "episodeId", which is a different field.
     */
    public static final String EPISODE_ID_UNDER_BAR = "epsd_id";
    public static final String KIDS_CHAR_ID_UNDER_BAR = "kidschar_id";
    public static final String EPISODE_RESOLUTION_ID_UNDER_BAR = "epsd_rslu_id";
    public static final String SESSION_ID_UNDER_BAR = "session_id";
    public static final String LANDING_CODE_UNDER_BAR = "landing_code";
    public static final String SCN_METHOD_CODE_UNDER_BAR = "scn_mthd_cd";
    public static final String SEARCH_TYPE_UNDER_BAR = "search_type";
    /**
     * The camelCase pair for the snake_case SESSION_ID_UNDER_BAR and SCN_METHOD_CODE_UNDER_BAR
     * just above. IF_301_SESSION_ID and IF_313_SESSION_ID follow this camelCase form.
     */
    public static final String SESSION_ID = "sessionId";
    public static final String SCN_METHOD_CODE = "scnMethodCode";

    public static final String MENU_ID_UNDER_BAR = "menu_id";
    public static final String CW_CALL_ID_UNDER_BAR = "cw_call_id";
    /**
     * "is_tseq_orgnz" differs from "tseq_orgnz_yn" held by TARGET_SEQUENCE_YN and
     * TSEQ_ORGNZ_YN_UNDER_BAR. Two flags with similar names are therefore separate fields.
     */
    public static final String IS_TSEQ_ORGNZ_UNDER_BAR = "is_tseq_orgnz";
    public static final String LOCAL_AREA_CODE = "localAreaCode";
    public static final String AGE_LIMIT = "ageLimit";
    public static final String UX_REFERENCE = "uxReference";
    public static final String JUMP_TYPE = "jumpType";
    public static final String JUMP = "jump";
    public static final String S_V_STYLE = "s_v_style";
    public static final String RESOLUTION = "resolution";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String EUXP_GNB_BLOCK_DATA = "euxpGnbBlockData";

    /**
     * Key-event fields. The string for KEY_PAD_TYPE elsewhere is "keypadType" with a lower-case p,
     * while KEY_NAME, KEY_ACTION and KEY_CODE keep the "key" prefix in camelCase.
     */
    public static final String KEY_NAME = "keyName";
    public static final String KEY_ACTION = "keyAction";
    public static final String KEY_CODE = "keyCode";
    public static final String RESIZE_INFO = "resizeInfo";

    public static final String SAMPLE_TIME = "sampleTime";
    public static final String RESERVE_YN = "reserveYN";

    public static final String PURCHASE_LIST = "purchaseList";
    public static final String SERIES_ID = "seriesId";

    /**
     * Stream URL and error fields. ERROR_CODE is repeated as IF_427_ERROR_CODE, whereas ERROR_TYPE
     * and ERROR_MESSAGE earlier are separate keys.
     */
    public static final String HLS_URL = "hlsUrl";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_DESCRIPTION = "errorDescription";
    public static final String RTSP_URL = "rtspUrl";

    public static final String AGE = "age";
    public static final String IS_LIST = "isList";
    public static final String IS_KIDS_CONTENTS = "isKidsContents";
    public static final String VOD_PLAY_TYPE = "vodPlayType";
    public static final String USE_VIRTUAL_CHANNEL = "useVirtualChannel";
    public static final String USE_SCREEN_RESIZE = "useScreenResize";

    /**
     * "pid" is repeated as IF_106_PID, IF_202_PID and IF_313_PID. PCR_PID and OC_PID further down
     * are different fields.
     */
    public static final String SCHEDULE_GENRE = "scheduleGenre";
    public static final String PID = "pid";
    public static final String CHANNEL_IMAGE_URI = "channelImageUri";

    public static final String IS_SENIOR = "isSenior";
    public static final String PREVIEW_TIME = "previewTime";

    /**
     * Five camelCase keys that share the "remoteHotkey" prefix. Note that "Hotkey" and "Fullmenu"
     * are written with lower-case inner letters, unlike the constant names.
     */
    public static final String REMOTE_HOT_KEY_FULL_MENU = "remoteHotkeyFullmenu";
    public static final String REMOTE_HOT_KEY_KIDS = "remoteHotkeyKids";
    public static final String REMOTE_HOT_KEY_MOVIE = "remoteHotkeyMovie";
    public static final String REMOTE_HOT_KEY_SHOPPING = "remoteHotkeyShopping";
    public static final String REMOTE_HOT_KEY_TV = "remoteHotkeyTv";

    public static final String IF_ID_PCRP = "id_pcrp";
    public static final String PAY_CHANNEL = "payChannel";
    /**
     * "serverName" is the key. The SERVER_NAME_* constants that follow are upper-case values,
     * unlike the camelCase keys, and IF_427_SERVER_NAME holds this same key string.
     */
    public static final String SERVER_NAME = "serverName";

    public static final String SERVER_NAME_CSS = "CSS";
    public static final String SERVER_NAME_BPS = "BPS";
    public static final String SERVER_NAME_SRPS = "SRPS";
    public static final String SERVER_NAME_PNS = "PNS";
    public static final String SERVER_NAME_NXPG = "NXPG";
    public static final String SERVER_NAME_NPS = "NPS";
    public static final String SERVER_NAME_IMAGE = "IMAGE";
    public static final String SERVER_NAME_IOS = "IOS";
    public static final String SERVER_NAME_NUDGE = "NUDGE";
    public static final String SERVER_NAME_KES = "KES";

    /**
     * More upper-case server identifiers. Multi-word ones use an underscore inside the value, such
     * as "KES_API" and "PPM_CANCEL", so they must be matched exactly, including the underscore.
     */
    public static final String SERVER_NAME_KES_API = "KES_API";
    public static final String SERVER_NAME_WEPG = "WEPG";
    public static final String SERVER_NAME_EPS = "EPS";
    public static final String SERVER_NAME_V5SCH = "V5SCH";
    public static final String SERVER_NAME_PPM = "PPM";
    public static final String SERVER_NAME_RACE = "RACE";
    public static final String SERVER_NAME_RPS_GIFT = "RPS_GIFT";
    public static final String SERVER_NAME_RPS_IMAGE = "RPS_IMAGE";
    public static final String SERVER_NAME_PPM_CANCEL = "PPM_CANCEL";
    public static final String SERVER_NAME_DIS = "DIS";
    public static final String SERVER_NAME_AMS="AMS";
    public static final String SERVER_NAME_EUXP = "EUXP";
    public static final String SERVER_NAME_SCS = "SCS";
    public static final String SERVER_NAME_METV = "METV";
    public static final String SERVER_NAME_SHORT_URL = "SHORT_URL";
    /**
     * A camelCase key, not a server identifier, despite where it sits. IF_204_POST_ROLL holds the
     * same "postRoll" string.
     */
    public static final String POST_ROLL = "postRoll";

    public static final String HIDE_CONTINUE = "hideContinue";
    public static final String CONSECUTIVE_PLAY = "consecutivePlay";
    public static final String IS_VASS = "isVass";

    /**
     * The FROM_ keys are camelCase. FROM_MOBILE_TV's value does not follow its constant name, so
     * search by the string itself when tracing where it is read.
     */
    public static final String FROM_NUGU ="fromNugu";
    public static final String FROM_MOBILE_TV ="fromBtvPlus";
    public static final String STB_PUBLIC_IP = "stbPublicIp";
    public static final String FROM_VOICE_COMMAND ="fromVoiceCommand";
    public static final String KEEP_WEB = "keepWeb";
    public static final String FROM_SENIOR ="fromSenior";

    public static final String STB_INFO = "stbInfo";
    public static final String EXTRA = "extra";
    public static final String USE_LOCAL_IMAGE = "useLocalImage";
    public static final String IS_SHOW_VCS = "isShowVcs";
    public static final String IS_SHOW_GNB = "isShowGnb";
    public static final String GENRE = "genre";
    public static final String FROM_INSIDE ="fromInside";

    public static final String FROM_COMMERCE ="fromCommerce";

    /**
     * Single-letter keys "x" and "y" are shared with the IF_205, IF_206 and IF_220 X/Y constants.
     * WIDTH and HEIGHT are likewise repeated in those groups.
     */
    public static final String POSITION_X = "x";
    public static final String POSITION_Y = "y";
    public static final String SEG_ID_UNDER_BAR = "seg_id";
    public static final String PLAY_LIST_SYNOPSIS_TYPE_CODE = "synon_typ_cd";

    public static final String PAIRING_ID = "pairingId";
    public static final String PAIRING_SUB_TYPE = "pairingSubtype";
    public static final String CHANGE_PROFILE = "changeProfile";
    public static final String PROFILE_TYPE_CODE = "profileTypCd";

    public static final String KIDS_CHANNEL_SERVICE_ID = "kidsChannelServiceId";
    public static final String START_PROFILE_ID = "startProfileId";
    public static final String JOIN_YN = "joinYN";
    /**
     * Same "isPlayType" string as IF_426_PLAY_TYPE, not "playType".
     */
    public static final String IS_PLAY_TYPE= "isPlayType";

    public static final String CONTENT_NO_RIGHT_OPTION = "contentNoRightOption";
    public static final String HAS_LAST_WATCHED_CHANNEL = "hasLastWatchedChannel";
    public static final String LAST_WATCHED_CHANNEL = "lastWatchedChannel";
    public static final String LAST_WATCHED_CHANNEL_NAME = "lastWatchedChannelName";
    public static final String LAST_WATCHED_CHANNEL_NUMBER = "lastWatchedChannelNumber";

    public static final String PURCHASE_CERTIFICATION = "purchaseCertification";

    public static final String CHANGE_EXIT_VIRTUAL_CHANNEL = "changeExitVirtualChannel";
    public static final String PLAY_LIST = "playList";

    public static final String FROM_MENU = "fromMenu";

    public static final String WEB_APP_VERSION = "webAppVersion";
    public static final String WEB_APP_HISTORY = "webAppHistory";
    public static final String WEB_APP_LOG_ENABLE = "webAppLogEnable";
    public static final String WEB_APP_VERSION_FULL = "webAppVersionFull";
    public static final String TOAST_MSG = "toast_msg";
    public static final String TOAST_TITLE = "toast_title";
    public static final String PLAYER_ICON_IMG_PATH = "player_icon_img_path";
    public static final String SNR_PAIRING_YN = "snrPairingYn";
    public static final String IS_INVISIBLEAPP = "invisible_app";

    public static final String DVC_TYPE_CODE = "dvcTypCd";
    public static final String APP_TYPE = "appType";
    public static final String APP_TYPE_CODE = "appTypCd";

    public static final String LOG = "log";
    public static final String LOG_DATA = "logData";
    public static final String PCR_PID = "pcrPid";
    public static final String OC_PID = "ocPid";

    public static final String AUTH_TYPE = "authType";

    public static final String STB_ID = "stbId";

    public static final String RECEIVE_NICK_NAME = "recvNickName";
    public static final String RECEIVE_MAC_ADDRESS = "recvMacAddress";

    public static final String SEND_NICK_NAME = "sendNickName";
    public static final String SEND_MAC_ADDRESS = "sendMacAddress";

    public static final String EPISODE_RESOLUTION_ID = "episodeResolutionId";
    public static final String EPISODE_ID = "episodeId";

    public static final String RECEIVE_STB_ID = "recvStbId";
    public static final String SEND_STB_ID = "sendStbId";
    public static final String RECEIVE_GIFT_HST_YN = "recvGftHstYn";
    public static final String RECEIVE_GIFT_YN = "recvSnrGiftYn";
    public static final String SEND_GIFT_HST_YN = "sendGftHstYn";
    public static final String SEND_GIFT_YN = "sendSnrGiftYn";
    public static final String VOD_TYPE = "vodType";
    public static final String KEEP_VOD_CHANNEL = "keep_vodchannel";
    public static final String SHOW_OOS = "showOos";
    /**
     * The value is "selectedKidsProfileId", which is longer than the constant name suggests.
     * PROFILE_ID ("profileId") and START_PROFILE_ID are different fields.
     */
    public static final String SELECTED_PROFILE_ID="selectedKidsProfileId";

    public static final String OKSUSU = "oksusu";
    public static final String IS_UPDATABLE = "isUpdatable";

    /**
     * TOKEN_GW's value keeps upper-case "GW". CURRENT_PLAY_INFO and CURRENT_PLAY_STATE are
     * repeated as IF_301_CURRENT_PLAY_INFO and IF_301_CURRENT_PLAY_STATE.
     */
    public static final String TOKEN_GW = "tokenGW";
    public static final String CURRENT_PLAY_INFO = "currentPlayInfo";
    public static final String CURRENT_PLAY_STATE = "currentPlayState";

    public static final String EXT_INFO = "extInfo";

    public static final String BLUETOOTH = "bluetooth";

    public static final String DIRECTION = "direction";
    public static final String RACE = "race";

    public static final String TARGET_STB_INFO = "tgtStbInfo";

    public static final String PROCESS_NAME = "processName";

    public static final String AI_HIGHLIGHT = "aiHighlight";
    public static final String TUTORIAL_OPTION = "tutorialOption";

    public static final String BTV_PLUS = "btvPlus";

    public static final String GENRE_MENU_NAME = "gnr_menu_nm";
    public static final String MENU_TYPE = "menuType";
    public static final String SEARCH_KEYWORD_LIST = "searchKeywordList";

    /**
     * Same strings as IF_415_SERVER_IP and IF_415_SERVER_PORT. IF_225 uses "ipAddress" and
     * "portNumber" instead, which are separate fields.
     */
    public static final String SERVER_IP = "serverIp";
    public static final String SERVER_PORT = "serverPort";

    /**
     * Upper-case server identifiers declared apart from the earlier SERVER_NAME_* block. "SMD_AGW"
     * and "SMD" are distinct values under exact comparison.
     */
    public static final String SERVER_NAME_RVS= "RVS";
    public static final String SERVER_NAME_SMD_AGW= "SMD_AGW";
    public static final String SERVER_NAME_SMD= "SMD";

    public static final String CHECK_TYPE = "checkType";
    public static final String LEVEL = "level";

    public static final String KEEP_WEB_HISTORY = "keepWebHistory";

    public static final String BTV_RECOMMEND = "btvRecommend";
    /**
     * Holds "ctrlType", the same as CTRL_TYPE, not "callType". IF_411_CALL_TYPE is the constant
     * whose value is "callType".
     */
    public static final String CALL_TYPE = "ctrlType";
    public static final String CATV = "catv";
    public static final String CHANNEL_CALL_SIGN = "channelCallsign";
    public static final String CHANNEL_ID = "channelId";
    public static final String CHANNEL_INFO = "channelInfo";
    public static final String CHANNEL_LIST = "channelList";
    public static final String CLEAR_HISTORY = "clearHistory";
    public static final String COMMAND_TYPE = "commandType";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CONTROL_TYPE = "controlType";
    public static final String CORNER_ID = "cornerId";
    public static final String CORNER_INFO = "cornerInfo";
    public static final String DISCONNECT = "disconnect";
    public static final String FORWARD_POPUP = "forwardPopup";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String MAC = "mac";
    public static final String MENU_NAVI_OPTION = "menuNaviOption";
    public static final String NUGU_ARGREEMENT = "nuguAgreement";
    public static final String OPTION = "option";
    public static final String PRODUCT_INFO = "productInfo";
    /**
     * Snake_case product price key, repeated as IF_313_PLAY_INFO_PRD_PRC_ID. PRODUCT_PRICE_ID
     * holds the camelCase "prdPrcId".
     */
    public static final String PRODUCT_PRICE_ID_UNDER_BAR = "prd_prc_id";
    public static final String RESPONSE_IP = "responseIp";
    public static final String RUNNING_STATUS = "runningStatus";
    public static final String SEEING_PATH = "seeingPath";
    public static final String SEQ_NUMBER = "seqNumber";
    public static final String SW_VERSION = "swVersion";
    /**
     * Both this constant and TSEQ_ORGNZ_YN_UNDER_BAR hold "tseq_orgnz_yn", as does
     * IF_301_TARGET_SEQUENCE_YN, so all three address one field.
     */
    public static final String TARGET_SEQUENCE_YN = "tseq_orgnz_yn";
    public static final String TRANS_TYPE = "transType";
    public static final String TSEQ_ORGNZ_YN_UNDER_BAR = "tseq_orgnz_yn";
    public static final String TV_APP_INFO = "tvAppInfo";
    public static final String UNLIMITED_VOD = "unlimitedVod";
    public static final String USER_ID = "userId";

    /**
     * Each IF_nnn_ group gathers keys under the number in its prefix. Most values equal a general
     * constant above; for example, IF_201_KEEP_WEB_HISTORY and KEEP_WEB_HISTORY are both
     * "keepWebHistory". Changing a general value does not update its group copies.
     */
    public static final String IF_201_MENU_TYPE = "menuType";
    public static final String IF_201_MENU_ID = "menuId";
    public static final String IF_201_FROM_MENU = "fromMenu";
    public static final String IF_201_KEEP_WEB_HISTORY = "keepWebHistory";
    public static final String IF_201_RESULT = "result";

    /**
     * IF_101_WARM_BOOTING, IF_101_CAMPAIGN_INFO and IF_101_PPM_LIST have no general counterpart
     * above. The campaign key is snake_case while its neighbours are camelCase.
     */
    public static final String IF_101_WARM_BOOTING = "warmBooting";
    public static final String IF_101_PROJECT_VERSION = "projectVersion";
    public static final String IF_101_SERVER_LIST = "serverList";
    public static final String IF_101_EAG_PROTOCOL = "eag_protocol";
    public static final String IF_101_CAMPAIGN_INFO = "campaign_info";
    public static final String IF_101_CUG = "cug";
    public static final String IF_101_ISP_TYPE = "ispType";
    public static final String IF_101_MIGRATION_ME_TV = "migrationMeTv";
    /**
     * Lower-case "postcode", unlike POST_CODE's "postCode". Code that writes through one constant
     * and reads through the other would find nothing.
     */
    public static final String IF_101_POST_CODE = "postcode";
    public static final String IF_101_PPM_LIST = "ppmList";
    public static final String IF_101_PSS_USE_AGREE = "pssUseAgree";
    public static final String IF_101_REGION_CODE = "regionCode";
    public static final String IF_101_UI_VERSION = "uiVersion";
    public static final String IF_101_USER_ID_SAVED = "userIdSaved";
    public static final String IF_101_USE_CRYPT = "useCrypt";
    public static final String IF_101_USE_NOTIFICATION = "useNotification";

    public static final String IF_104_CHANNEL_NAME = "channelName";
    public static final String IF_104_END_TIME = "endTime";
    /**
     * "isAll" is repeated as IF_313_PLAY_INFO_IS_ALL.
     */
    public static final String IF_104_IS_ALL = "isAll";
    public static final String IF_104_PROGRAM_NAME = "programName";
    public static final String IF_104_SERVICE_ID = "serviceId";
    public static final String IF_104_START_TIME = "startTime";

    public static final String IF_105_CONTENT_ID = "contentId";
    public static final String IF_105_IS_KIDS_CONTENTS = "isKidsContents";

    /**
     * IF_106 uses short keys such as "sid", "pid" and "name". Here IF_106_NAME is "name", whereas
     * the general NAME constant is "propertyName".
     */
    public static final String IF_106_BLOCK = "block";
    public static final String IF_106_FAVORITE = "favorite";
    public static final String IF_106_GENRE_INFO = "genreInfo";
    public static final String IF_106_LICENSE = "license";
    public static final String IF_106_MUSIC = "music";
    public static final String IF_106_NAME = "name";
    public static final String IF_106_PID = "pid";
    public static final String IF_106_PREVIOUS_WATCH_CHANNEL = "previousWatchChannel";
    public static final String IF_106_RECENT_WATCH = "recentWatch";
    public static final String IF_106_SID = "sid";
    public static final String IF_106_TYPE = "type";

    /**
     * The IF_202 constants reuse camelCase strings from the general list:
     * changeExitVirtualChannel, option, fromMenu, keepWebHistory, actionType and callUrl among
     * them.
     */
    public static final String IF_202_CHANGE_EXIT_VIRTUAL_CHANNEL = "changeExitVirtualChannel";
    public static final String IF_202_OPTION = "option";
    public static final String IF_202_FROM_MENU = "fromMenu";
    public static final String IF_202_KEEP_WEB_HISTORY = "keepWebHistory";

    public static final String IF_202_ACTION_TYPE = "actionType";
    public static final String IF_202_RESULT = "result";
    public static final String IF_202_PROGRAM_NAME = "programName";
    public static final String IF_202_CHANNEL_NAME = "channelName";
    public static final String IF_202_START_TIME = "startTime";
    public static final String IF_202_END_TIME = "endTime";
    public static final String IF_202_PID = "pid";
    public static final String IF_202_CHANNEL_NO = "channelNo";
    public static final String IF_202_SERVICE_ID = "serviceId";
    public static final String IF_202_CALL_URL = "callUrl";

    public static final String IF_204_POST_ROLL = "postRoll";
    public static final String IF_204_HIDE_SYNOPSIS = "hideSynopsis";

    /**
     * These two constants carry no number after IF_. "channels" has no general counterpart;
     * CHANNEL_LIST and IF_CHANNELS are different keys.
     */
    public static final String IF_CHANNELS = "channels";
    public static final String IF_205_WIDTH = "width";
    public static final String IF_205_HEIGHT = "height";
    public static final String IF_205_X = "x";
    public static final String IF_205_Y = "y";
    public static final String IF_205_SERVICE_ID = "serviceId";


    public static final String IF_PAY_SCREEN = "payScreen";


    public static final String IF_206_WIDTH = "width";
    public static final String IF_206_HEIGHT = "height";
    public static final String IF_206_X = "x";
    public static final String IF_206_Y = "y";
    /**
     * "item_id" is snake_case, among camelCase siblings in the IF_206 group.
     */
    public static final String IF_206_ITEM_ID = "item_id";
    public static final String IF_206_FULL_SIZE = "fullSize";
    public static final String IF_206_PLAY_STATE = "playState";
    public static final String IF_206_SOUND_SETTING = "soundSetting";
    public static final String IF_206_RESULT = "result";

    public static final String IF_207_RESULT = "result";

    public static final String IF_208_DATA_TYPE = "dataType";
    public static final String IF_208_DATA_INFO = "dataInfo";
    public static final String IF_208_FROM_MENU = "fromMenu";

    /**
     * IF_209 uses snake_case ids ("epsd_id", "epsd_rslu_id", "sris_id"), while IF_210_EPISODE_ID
     * just below uses the camelCase "episodeId".
     */
    public static final String IF_209_EPISODE_ID = "epsd_id";
    public static final String IF_209_EPISODE_RESOLUTION_ID = "epsd_rslu_id";
    public static final String IF_209_SERIES_ID = "sris_id";
    public static final String IF_209_STATE = "state";
    public static final String IF_209_DCA_NUMBER = "dcaNumber";
    public static final String IF_209_ENTRY_PATH = "entryPath";
    public static final String IF_209_RESULT = "result";

    public static final String IF_210_EPISODE_ID = "episodeId";
    public static final String IF_210_ACTION_TYPE = "actionType";

    public static final String IF_211_ACTION_TYPE = "actionType";

    /**
     * Keys with no general counterpart above. IF_214_CRYPT_TYPE is "cryptType", not the "useCrypt"
     * of USE_CRYPT.
     */
    public static final String IF_214_DATE_TIME = "dateTime";
    public static final String IF_214_TARGET = "target";
    public static final String IF_214_CRYPT_TYPE = "cryptType";

    public static final String IF_218_TYPE = "type";

    public static final String IF_219_URL = "url";
    public static final String IF_219_CLOSED = "closed";
    public static final String IF_219_TYPE = "type";

    public static final String IF_220_X = "x";
    public static final String IF_220_Y = "y";
    public static final String IF_220_WIDTH = "width";
    public static final String IF_220_HEIGHT = "height";
    public static final String IF_220_FULL_SIZE = "fullSize";

    /**
     * The IF_222 keys are all snake_case.
     */
    public static final String IF_222_COUPON_NEW = "coupon_new";
    public static final String IF_222_POINT_NEW = "point_new";
    public static final String IF_222_COUPON_COUNT = "coupon_count";
    public static final String IF_222_POINT_COUNT = "point_count";

    /**
     * Snake_case "channel_num", distinct from CHANNEL_NUM's "channelNum", CHANNEL_NO's "channelNo"
     * and CHANNEL_NUMBER's "channelNumber".
     */
    public static final String IF_223_CHANNEL_NUM = "channel_num";

    public static final String IF_224_UNLIMITED_VOD = "unlimitedVod";
    public static final String IF_224_PURCHASE_LIST = "purchaseList";

    /**
     * IF_225_URL and IF_219_URL both hold "url". The address keys here differ from SERVER_IP and
     * SERVER_PORT.
     */
    public static final String IF_225_PORT_NUMBER = "portNumber";
    public static final String IF_225_IP_ADDRESS = "ipAddress";
    public static final String IF_225_URL = "url";

    public static final String IF_226_IS_CONNECT = "isConnect";

    public static final String IF_227_CHANNEL_NAME = "channelName";
    public static final String IF_227_CHANNEL_INFO = "channelInfo";
    public static final String IF_227_CHANNEL_NUMBER = "channelNumber";
    public static final String IF_227_CHANNEL_SUB_NUMBER = "channelSubNumber";

    public static final String IF_228_IS_SHOW = "isShow";

    public static final String IF_229_KEY = "key";
    public static final String IF_229_VALUE = "value";

    public static final String IF_230_SERVICE_ID = "serviceId";
    public static final String IF_230_PACKAGE_NAME = "packageName";
    public static final String IF_230_VASS_ID = "vassId";
    public static final String IF_230_TITLE = "title";
    public static final String IF_230_STATE = "state";

    public static final String IF_231_PLAY_TYPE = "playType";

    /**
     * "installedList" appears only in this group. IF_232_IS_UPDATABLE repeats the general
     * IS_UPDATABLE string.
     */
    public static final String IF_232_INSTALLED_LIST = "installedList";
    public static final String IF_232_TV_APP_INFO = "tvAppInfo";
    public static final String IF_232_SERVICE_ID = "serviceId";
    public static final String IF_232_VASS_ID = "vassId";
    public static final String IF_232_IS_UPDATABLE = "isUpdatable";

    public static final String IF_233_STATE = "state";

    public static final String IF_235_SERVICE_ID = "serviceId";
    public static final String IF_235_PACKAGE_NAME = "packageName";
    public static final String IF_235_VASS_ID = "vassId";

    /**
     * The gift and STB keys repeat the general RECEIVE_/SEND_ constants with identical strings;
     * for example, "recvSnrGiftYn" is held by both RECEIVE_GIFT_YN and IF_238_RECEIVE_GIFT_YN.
     */
    public static final String IF_238_STB_INFO = "stbInfo";
    public static final String IF_238_TARGET_STB_LIST = "targetStbList";
    public static final String IF_238_MY_STB_LIST = "myStbList";
    public static final String IF_238_SEND_GIFT_HST_YN = "sendGftHstYn";
    public static final String IF_238_RECEIVE_GIFT_HST_YN = "recvGftHstYn";
    public static final String IF_238_SEND_GIFT_YN = "sendSnrGiftYn";
    public static final String IF_238_RECEIVE_GIFT_YN = "recvSnrGiftYn";
    public static final String IF_238_SEND_STB_ID = "sendStbId";
    public static final String IF_238_RECEIVE_STB_ID = "recvStbId";
    public static final String IF_238_SINGLE_SIGN_UP_YN = "single_signup_yn";
    public static final String IF_238_RESULT = "result";

    /**
     * Mixes snake_case ("menu_id", "is_leaf", "play_info") with camelCase "adultFlag". "play_info"
     * differs from IF_313_PLAY_INFO's "playInfo".
     */
    public static final String IF_242_TYPE = "type";
    public static final String IF_242_MENU_ID = "menu_id";
    public static final String IF_242_IS_LEAF = "is_leaf";
    public static final String IF_242_ADULT_FLAG = "adultFlag";
    public static final String IF_242_MENUS = "menus";
    public static final String IF_242_PLAY_INFO = "play_info";
    public static final String IF_242_EPISODE_ID = "epsd_id";
    public static final String IF_242_SERIES_ID = "sris_id";

    public static final String IF_245_BANNER_IMAGE = "bannerImage";

    /**
     * The largest group, mixing camelCase and snake_case. Every value matches a general constant
     * above; for example, IF_301_SEARCH_TYPE is "search_type" (SEARCH_TYPE_UNDER_BAR), not
     * SEARCH_TYPE's "searchType".
     */
    public static final String IF_301_ADULT_CHECK = "adultCheck";
    public static final String IF_301_BLOCK_TRACK_ID = "blockTrackId";
    public static final String IF_301_CALL_URL = "call_url";
    public static final String IF_301_CTRL_TYPE = "ctrlType";
    public static final String IF_301_CTRL_VALUE = "ctrlValue";
    public static final String IF_301_CURRENT_PLAY_INFO = "currentPlayInfo";
    public static final String IF_301_CURRENT_PLAY_STATE = "currentPlayState";
    public static final String IF_301_DISABLE_TOGGLE = "disableToggle";
    public static final String IF_301_DISCOUNT_ID = "discountId";
    public static final String IF_301_ENDING_CW_CALL_ID = "ending_cw_call_id_val";
    public static final String IF_301_ENDING_SYNOPSIS_CALL_OPTION = "endingSynpCallOption";
    public static final String IF_301_EPISODE_ID = "epsd_id";
    public static final String IF_301_EPISODE_RESOLUTION_ID = "epsd_rslu_id";
    public static final String IF_301_FROM_COMMERCE = "fromCommerce";
    public static final String IF_301_FROM_INSIDE = "fromInside";
    public static final String IF_301_FROM_MENU = "fromMenu";
    public static final String IF_301_FROM_NUGU = "fromNugu";
    public static final String IF_301_FROM_SENIOR = "fromSenior";
    public static final String IF_301_FROM_TV_APP = "fromTvApp";
    public static final String IF_301_FROM_VOICE_COMMAND = "fromVoiceCommand";
    public static final String IF_301_HASH = "hash";
    public static final String IF_301_IS_INSTALLED = "isInstalled";
    public static final String IF_301_IS_KIDS_CONTENTS = "isKidsContents";
    public static final String IF_301_IS_SENIOR = "isSenior";
    public static final String IF_301_JUMP = "jump";
    public static final String IF_301_JUMP_TYPE = "jumpType";
    public static final String IF_301_KEYWORD = "keyword";
    public static final String IF_301_KIDS_CHANNEL_SERVICE_ID = "kidsChannelServiceId";
    public static final String IF_301_LANDING_CODE = "landing_code";
    public static final String IF_301_MENU_ID = "menuId";
    public static final String IF_301_MENU_TYPE = "menuType";
    public static final String IF_301_MODE = "mode";
    public static final String IF_301_PERSON_ID = "person_id";
    public static final String IF_301_PRODUCT_ID = "productId";
    public static final String IF_301_RESULT = "result";
    public static final String IF_301_SCHEDULE_GENRE = "scheduleGenre";
    public static final String IF_301_SEARCH_OPTION = "searchOption";
    public static final String IF_301_SEARCH_TYPE = "search_type";
    public static final String IF_301_SEEING_PATH = "seeingPath";
    public static final String IF_301_SERIES_ID = "sris_id";
    public static final String IF_301_SERVICE_ID = "serviceId";
    public static final String IF_301_SESSION_ID = "sessionId";
    public static final String IF_301_S_V_STYLE = "s_v_style";
    public static final String IF_301_TARGET_SEQUENCE_YN = "tseq_orgnz_yn";
    public static final String IF_301_TITLE = "title";
    public static final String IF_301_TRACK_ID = "trackId";
    public static final String IF_301_UX_REFERENCE = "uxReference";

    public static final String IF_303_CHANNEL_NAME = "channelName";
    public static final String IF_303_SERVICE_ID = "serviceId";
    public static final String IF_303_STATE = "state";

    public static final String IF_305_CALL_URL = "callUrl";
    public static final String IF_305_DISABLE_TOGGLE = "disableToggle";
    public static final String IF_305_MENU_ID = "menuId";

    public static final String IF_309_PRODUCT_ID = "productId";
    public static final String IF_309_STATE = "state";

    public static final String IF_311_HASH = "hash";
    public static final String IF_311_RESULT = "result";

    public static final String IF_312_CHANNEL_NAME = "channelName";
    public static final String IF_312_CHANNEL_NUMBER = "channelNumber";
    public static final String IF_312_FROM_MENU = "fromMenu";
    public static final String IF_312_RESULT = "result";
    public static final String IF_312_SERVICE_ID = "serviceId";

    /**
     * The IF_313_PLAY_INFO_ constants are named as a set alongside IF_313_PLAY_INFO. Several of
     * them use snake_case ("adult_flag", "prd_typ_cd") where general constants use camelCase.
     */
    public static final String IF_313_METV_INFO = "metvInfo";
    public static final String IF_313_PTYPE = "ptype";
    public static final String IF_313_VERSION = "version";
    public static final String IF_313_SESSION_ID = "sessionId";
    public static final String IF_313_RESULT = "result";
    public static final String IF_313_PLAY_INFO = "playInfo";
    public static final String IF_313_PLAY_INFO_ADULT_FLAG = "adult_flag";
    public static final String IF_313_PLAY_INFO_EPISODE_ID = "epsd_id";
    public static final String IF_313_PLAY_INFO_KIDS_YN = "kids_yn";
    public static final String IF_313_PLAY_INFO_POSSN_YN = "possn_yn";
    /**
     * The same "isAll" string as IF_104_IS_ALL.
     */
    public static final String IF_313_PLAY_INFO_IS_ALL = "isAll";
    public static final String IF_313_PLAY_INFO_POSTER_FILE_NAME_V = "poster_filename_v";
    public static final String IF_313_PLAY_INFO_POSTER_FILE_NAME_H = "poster_filename_h";
    public static final String IF_313_PLAY_INFO_SEARCH_TYPE = "search_type";
    public static final String IF_313_PLAY_INFO_IS_CATCH_UP = "isCatchUp";
    public static final String IF_313_PLAY_INFO_PREVIEW_VOD_TIME = "previewVodTime";
    public static final String IF_313_PLAY_INFO_SERIES_ID = "sris_id";
    public static final String IF_313_PLAY_INFO_EPISODE_RESOLUTION_ID = "epsd_rslu_id";
    public static final String IF_313_PLAY_INFO_SERIES_INFO = "series_info";
    public static final String IF_313_PLAY_INFO_SERIES_NUMBER = "brcast_tseq_nm";
    public static final String IF_313_PLAY_INFO_SYNOPSIS_TYPE = "synopsis_type";
    public static final String IF_313_PLAY_INFO_SERIES_CANCEL_PROGRAM = "cacbro_yn";
    public static final String IF_313_PLAY_INFO_KIDS_CHAR_ID = "kidschar_id";
    public static final String IF_313_PLAY_INFO_PLAY_OPTION = "playOption";
    public static final String IF_313_PLAY_INFO_PLAY_TYPE = "playType";
    public static final String IF_313_PLAY_INFO_SEEING_PATH = "seeingPath";
    public static final String IF_313_PLAY_INFO_PURCHASE_TYPE = "purchaseType";
    public static final String IF_313_PLAY_INFO_SERIES_IDX = "serIdx";
    public static final String IF_313_PLAY_INFO_YN_SPECIAL = "ynSpecial";
    public static final String IF_313_PLAY_INFO_YN_SERIES = "ynSerise";
    public static final String IF_313_PLAY_INFO_YN_TEASER = "ynTeaser";
    public static final String IF_313_PLAY_INFO_SPECIAL_START_INDEX = "special_start_index";
    public static final String IF_313_PLAY_INFO_NEXT_SERIES_LIST = "nextSeriesList";
    public static final String IF_313_PLAY_INFO_PRD_TYP_CD = "prd_typ_cd";
    public static final String IF_313_PLAY_INFO_PRD_PRC_ID = "prd_prc_id";
    public static final String IF_313_REASON = "reason";
    public static final String IF_313_CALL_TYPE_CD = "call_typ_cd";
    public static final String IF_313_CHANNEL_PRD_ID = "chnl_prd_id";
    public static final String IF_313_EPISODE_ID = "epsd_id";
    public static final String IF_313_EUXP_010 = "euxp010";
    public static final String IF_313_PID = "pid";
    public static final String IF_313_PRD_ID = "prd_id";
    /**
     * "productTypeCode" is a third spelling of the product type key, beside "prdTypCd" and
     * "prd_typ_cd".
     */
    public static final String IF_313_PRODUCT_TYPE_CODE = "productTypeCode";
    public static final String IF_313_SERIES_ID = "sris_id";
    public static final String IF_313_SYNOPSIS_TYPE = "synopsis_type";

    public static final String IF_314_RESULT = "result";

    public static final String IF_404_TEXT = "text";

    public static final String IF_406_STATE = "state";

    public static final String IF_409_MENU = "menu";
    public static final String IF_409_OUT_MENU = "outMenu";
    public static final String IF_409_IS_FULL_SCREEN = "isFullScreen";

    public static final String IF_410_RESULT = "result";

    public static final String IF_411_CALL_TYPE = "callType";

    public static final String IF_415_SERVER_IP = "serverIp";
    public static final String IF_415_SERVER_PORT = "serverPort";

    public static final String IF_418_REMAIN_TIME = "remainTime";

    public static final String IF_420_TEXT = "text";

    public static final String IF_421_STATUS = "status";

    public static final String IF_422_STATUS = "status";

    public static final String IF_423_STATE = "state";
    public static final String IF_423_EXTRAS = "extras";
    public static final String IF_423_DOMAIN = "domain";
    public static final String IF_423_TYPE = "type";

    public static final String IF_424_SCREEN_INFO = "screenInfo";

    /**
     * Despite the name, the value is "isPlayType", the same as IS_PLAY_TYPE, so this does not read
     * the "playType" field.
     */
    public static final String IF_426_PLAY_TYPE = "isPlayType";
    public static final String IF_426_VOD_PLAY_TYPE = "vodPlayType";
    public static final String IF_426_IS_KIDS_CONTENTS = "isKidsContents";
    public static final String IF_426_CONTENT_ID = "contentId";

    public static final String IF_427_SERVER_NAME = "serverName";
    public static final String IF_427_COMMAND_TYPE = "commandType";
    public static final String IF_427_ERROR_CODE = "errorCode";

    public static final String IF_428_STATE = "state";

    /**
     * Groups are not in numeric order here: IF_429 constants appear on both sides of IF_435 and
     * IF_437. Search by prefix rather than position to find every key in a group.
     */
    public static final String IF_429_PACKAGE_NAME = "packageName";
    /**
     * IF_435 keys are mostly snake_case. "receiveConfirmInfo" is camelCase, and
     * IF_435_LANDING_CODE shares "landing_code" with LANDING_CODE_UNDER_BAR.
     */
    public static final String IF_435_NOTICE = "notice";
    public static final String IF_435_MENU_TYPE = "menu_type";
    public static final String IF_435_FLAG = "flag";
    public static final String IF_435_TYPE = "type";
    public static final String IF_435_EXPIRE_TEMPLATE = "expire_template";
    public static final String IF_435_NEW_TEMPLATE = "new_template";
    public static final String IF_435_NEW_TOTAL_TEMPLATE = "new_total_template";
    public static final String IF_435_LANDING_CODE = "landing_code";
    public static final String IF_435_DISCOUNT_INFO = "discount_info";
    public static final String IF_435_COUNT = "count";
    public static final String IF_435_LIST = "list";
    public static final String IF_435_BTN_NAME = "btn_name";
    public static final String IF_435_NAME = "name";
    public static final String IF_435_EXPIRE_DATE = "expire_date";
    public static final String IF_435_APPLY_DATE = "apply_date";
    public static final String IF_435_RECEIVE_CONFIRM_INFO = "receiveConfirmInfo";
    public static final String IF_435_ID = "id";
    public static final String IF_435_NEW_LIST = "new_list";
    public static final String IF_437_STATE = "state";

    /**
     * "data" and "option" match the generic DATA/IF_DATA and OPTION/IF_OPTION strings.
     */
    public static final String IF_429_DATA = "data";
    public static final String IF_429_OPTION = "option";
    public static final String IF_432_MODE = "mode";
    public static final String IF_433_TYPE = "type";
    public static final String IF_433_CALL_URL = "callUrl";
    /**
     * "log" matches the general LOG constant, and LOG_DATA ("logData") is a separate field.
     * IF_436_OPTION again holds the shared "option" string.
     */
    public static final String IF_434_LOG = "log";
    public static final String IF_436_COMMAND = "command";
    public static final String IF_436_OPTION = "option";

}
