/*
 * Gathers public static final String constants in one class so that other code can refer to fixed
 * strings by name instead of repeating the literals. The constants sit under numeric headings, and
 * the number inside each constant's name repeats the heading it falls under; nothing in the class
 * itself reads those numbers. Many groups reuse identical strings, so two constants with different
 * names can be equal, and which one is equal to what depends only on the quoted value. Every field
 * is a compile-time constant, so Java copies its value into each class that references it. An
 * edited value therefore reaches other classes only after they are recompiled.
 */
package com.evtavik.google.tv.connectif.util;

/**
 * Holds no methods, instance fields or explicit constructor, and every member is static, so
 * callers read the constants through the class name and never need an instance. Each field is
 * initialised from a literal, which makes it a constant expression usable as a case label in a
 * switch on String. Two constants with the same value, such as IF_RESULT and IF_COMMON_RESULT,
 * cannot both label cases in one switch, because that is a duplicate-label compile error.
 */
public class InterfaceJsonFormat {
	//if_common
	public static final String IF_ID_PCRP= "id_pcrp";
	/**
	 * IF_DATA, IF_TYPE, IF_OPTION and IF_TITLE sit in the shared group, yet later groups declare
	 * their own constants with identical strings, for example IF_244_DATA, IF_433_TYPE,
	 * IF_436_OPTION and IF_230_TITLE. String.equals treats each such pair as the same text, so
	 * swapping one for the other changes nothing at run time.
	 */
	public static final String IF_DATA= "data";
	public static final String IF_TYPE= "type";
	public static final String IF_OPTION= "option";
	public static final String IF_TITLE= "title";

	//key
	public static final String IF_KEY= "key";
	/**
	 * IF_KEY and IF_VALUE hold the same strings as IF_229_KEY/IF_229_VALUE and
	 * IF_241_KEY/IF_241_VALUE, and IF_MODE equals IF_301_MODE and IF_432_MODE. Data written under
	 * one of these constants is therefore found when read back with any of its equals.
	 */
	public static final String IF_VALUE= "value";
	public static final String IF_MODE= "mode";
	/**
	 * Equals IF_COMMON_RESULT and the per-group RESULT constants of groups 201, 202, 206, 207,
	 * 209, 238, 301, 311, 312, 313, 314 and 410, all of which are "result".
	 */
	public static final String IF_RESULT= "result";
	/**
	 * Is plural "channels", which is a different string from IF_104_CHANNEL_LIST ("channelList"),
	 * so an entry stored under one is not found by a lookup with the other.
	 */
	public static final String IF_CHANNELS = "channels";

	//common
	public static final String IF_COMMON_RESULT_SUCCESS=  "success";
	/**
	 * The two result values are lower-case, and String.equals is case-sensitive, so
	 * IF_COMMON_RESULT_SUCCESS.equals("Success") is false. A received string other than these two
	 * exact values matches neither constant. Calling equals on the constant, as in
	 * IF_COMMON_RESULT_FAIL.equals(received), returns false for a null argument instead of
	 * throwing.
	 */
	public static final String IF_COMMON_RESULT_FAIL=  "fail";
	/**
	 * Is a second name for the same "result" text as IF_RESULT. Both are initialised from equal
	 * literals, so Java interns them to one String object.
	 */
	public static final String IF_COMMON_RESULT=  "result";
	/**
	 * Are single upper-case letters, so "y", "n" or "yes" never equal them under equals. Nothing
	 * in this class links them to particular fields. Which fields carry them is decided by the
	 * code that uses them.
	 */
	public static final String IF_COMMON_VALUE_Y=  "Y";
	public static final String IF_COMMON_VALUE_N=  "N";
	
	//101
	public static final String IF_101_PROJECT_VERSION = "projectVersion";
	/**
	 * Values in this group mix spellings. Most are camelCase, but IF_101_CAMPAIGN_INFO and
	 * IF_101_EAG_PROTOCOL use underscores, and IF_101_POST_CODE is all lower-case "postcode". Only
	 * the quoted value has to match, so a lookup written as "postCode" would miss.
	 */
	public static final String IF_101_UI_VERSION = "uiVersion";
	public static final String IF_101_REGION_CODE = "regionCode";
	public static final String IF_101_POST_CODE = "postcode";
	public static final String IF_101_MIGRATION_ME_TV = "migrationMeTv";
	public static final String IF_101_PPM_LIST = "ppmList";
	public static final String IF_101_CAMPAIGN_INFO = "campaign_info";
	public static final String IF_101_USER_ID_SAVED = "userIdSaved";
	public static final String IF_101_PSS_USE_AGREE = "pssUseAgree";
	public static final String IF_101_ISP_TYPE = "ispType";
	public static final String IF_101_CUG = "cug";
	public static final String IF_101_USE_CRYPT = "useCrypt";
	public static final String IF_101_USE_NOTIFICATION = "useNotification";
	public static final String IF_101_EAG_PROTOCOL = "eag_protocol";
	public static final String IF_101_WARM_BOOTING = "warmBooting";
	public static final String IF_101_SERVER_LIST = "serverList";

	//104
	public static final String IF_104_IS_ALL= "isAll";
	/**
	 * IF_104_CHANNEL_INFO is the same "channelInfo" string as IF_227_CHANNEL_INFO.
	 * IF_104_START_TIME and IF_104_END_TIME likewise equal the 202 and 244 startTime/endTime
	 * constants.
	 */
	public static final String IF_104_CHANNEL_INFO = "channelInfo";
	public static final String IF_104_START_TIME = "startTime";
	public static final String IF_104_END_TIME = "endTime";
	public static final String IF_104_CHANNEL_COUNT = "channelCount";
	public static final String IF_104_CHANNEL_LIST = "channelList";
	public static final String IF_104_CHANNEL_NAME = "channelName";
	/**
	 * "channelNum" is one of four distinct spellings in the class, next to IF_223_CHANNEL_NUM
	 * ("channel_num"), IF_202_CHANNEL_NO ("channelNo") and the "channelNumber" of groups 227, 303
	 * and 312. Swapping one of these constants for another changes which entry is read.
	 */
	public static final String IF_104_CHANNEL_NUM = "channelNum";
	public static final String IF_104_SERVICE_ID = "serviceId";
	public static final String IF_104_PROGRAM_NAME = "programName";
	/**
	 * These flags end in upper-case "YN". IF_238_MMS_AGREE_YN ends in "Yn", and
	 * IF_218_SINGLE_SIGN_UP_YN is "single_signup_yn". Matching is exact, so the suffix must keep
	 * the case of the value as written.
	 */
	public static final String IF_104_RESERVE_YN= "reserveYN";
	public static final String IF_104_BLOCK_YN= "blockYN";
	public static final String IF_104_JOIN_YN= "joinYN";

	//105
	public static final String IF_105_CONTENT_ID = "contentId";
	/**
	 * The value is "isPlayType" although the constant name drops the "is". It therefore differs
	 * from the "playType" held by IF_231_PLAY_TYPE, IF_244_PLAY_TYPE and
	 * IF_313_PLAY_INFO_PLAY_TYPE. All four values of this group reappear unchanged as the IF_426
	 * constants.
	 */
	public static final String IF_105_PLAY_TYPE = "isPlayType";
	public static final String IF_105_IS_KIDS_CONTENTS = "isKidsContents";
	public static final String IF_105_VOD_PLAY_TYPE = "vodPlayType";

	//106
	public static final String IF_106_MUSIC = "music";
	public static final String IF_106_FAVORITE = "favorite";
	public static final String IF_106_LICENSE = "license";
	public static final String IF_106_NAME = "name";
	/**
	 * "pid" also appears as IF_202_PID and IF_313_PID, and IF_106_TYPE repeats the shared "type",
	 * so these names can be exchanged without changing any string.
	 */
	public static final String IF_106_PID = "pid";
	public static final String IF_106_SID = "sid";
	public static final String IF_106_TYPE = "type";
	public static final String IF_106_PREVIOUS_WATCH_CHANNEL = "previousWatchChannel";
	public static final String IF_106_RECENT_WATCH = "recentWatch";
	public static final String IF_106_GENRE_INFO = "genreInfo";
	public static final String IF_106_BLOCK = "block";

	//201
	public static final String IF_201_KEEP_WEB_HISTORY = "keepWebHistory";
	/**
	 * Equals IF_202_KEEP_WEB_HISTORY. IF_244_KEEP_WEB is the shorter "keepWeb", a separate string
	 * that does not match either.
	 */
	public static final String IF_201_MENU_TYPE = "menuType";
	/**
	 * "menuId" is shared with IF_301_MENU_ID, IF_305_MENU_ID and IF_244_MENUID. IF_242_MENU_ID and
	 * IF_244_MENU_ID hold "menu_id" instead, so the underscore in a constant's name does not tell
	 * which form its value takes.
	 */
	public static final String IF_201_MENU_ID = "menuId";
	/**
	 * "fromMenu" is repeated in groups 202, 208, 244, 301 and 312 with the same value.
	 */
	public static final String IF_201_FROM_MENU = "fromMenu";
	public static final String IF_201_RESULT = "result";

	//202
	public static final String IF_202_OPTION = "option";
	public static final String IF_202_RESULT = "result";
	public static final String IF_202_SERVICE_ID = "serviceId";
	public static final String IF_202_FROM_MENU = "fromMenu";
	/**
	 * Holds "channelNo", which does not equal any other channel-number constant in the class.
	 */
	public static final String IF_202_CHANNEL_NO= "channelNo";
	public static final String IF_202_CHANNEL_NAME= "channelName";
	public static final String IF_202_PROGRAM_NAME= "programName";
	public static final String IF_202_START_TIME= "startTime";
	public static final String IF_202_END_TIME= "endTime";
	public static final String IF_202_CHANGE_EXIT_VIRTUAL_CHANNEL= "changeExitVirtualChannel";
	public static final String IF_202_PID= "pid";
	public static final String IF_202_KEEP_WEB_HISTORY= "keepWebHistory";
	/**
	 * "actionType" is shared with IF_210_ACTION_TYPE and IF_211_ACTION_TYPE.
	 */
	public static final String IF_202_ACTION_TYPE= "actionType";
	/**
	 * Is camelCase "callUrl", like IF_305_CALL_URL and IF_433_CALL_URL. IF_301_CALL_URL is
	 * "call_url", so the 301 constant cannot stand in for these.
	 */
	public static final String IF_202_CALL_URL= "callUrl";

	//204
	public static final String IF_204_POST_ROLL = "postRoll";
	public static final String IF_204_HIDE_SYNOPSIS = "hideSynopsis";

	//205
	public static final String IF_205_PLAY_STATE= "playState";
	/**
	 * The x, y, width and height strings here are identical to those in groups 206, 220 and 244,
	 * so the four constants of any of these groups produce the same entries. IF_205_PLAY_STATE
	 * also equals IF_206_PLAY_STATE.
	 */
	public static final String IF_205_SERVICE_ID= "serviceId";
	public static final String IF_205_X= "x";
	public static final String IF_205_Y= "y";
	public static final String IF_205_WIDTH= "width";
	public static final String IF_205_HEIGHT= "height";

	//206
	public static final String IF_206_PLAY_STATE = "playState";
	/**
	 * Is snake_case "item_id" inside an otherwise camelCase group, so lookups must keep the
	 * underscore.
	 */
	public static final String IF_206_ITEM_ID = "item_id";
	public static final String IF_206_X = "x";
	public static final String IF_206_Y = "y";
	public static final String IF_206_WIDTH = "width";
	public static final String IF_206_HEIGHT = "height";
	/**
	 * "fullSize" also appears as IF_220_FULL_SIZE.
	 */
	public static final String IF_206_FULL_SIZE = "fullSize";
	public static final String IF_206_SOUND_SETTING = "soundSetting";
	public static final String IF_206_RESULT = "result";

	//207
	public static final String IF_207_RESULT= "result";

	//208
	public static final String IF_208_DATA_TYPE= "dataType";
	public static final String IF_208_DATA_INFO= "dataInfo";
	public static final String IF_208_FROM_MENU= "fromMenu";
	/**
	 * "closed" equals IF_219_CLOSED.
	 */
	public static final String IF_208_CLOSED= "closed";

	//209	
	public static final String IF_209_KEEP_VOD_CHANNEL= "keep_vodchannel";
	/**
	 * This group mixes styles. IF_209_KEEP_VOD_CHANNEL is "keep_vodchannel" with a single
	 * underscore, and the three id constants below use abbreviated snake_case ("sris_id",
	 * "epsd_id", "epsd_rslu_id"), while the rest are camelCase.
	 */
	public static final String IF_209_PACKAGE_NAME= "packageName";
	public static final String IF_209_ENTRY_PATH= "entryPath";
	/**
	 * The same three id strings recur in groups 242, 301 and 313. IF_244_SERIES_ID,
	 * IF_244_EPISODE_ID and IF_244_EPISODE_RESOLUTION_ID instead hold "seriesId", "episodeId" and
	 * "episodeResolutionId", so the 209 and 244 constants are not interchangeable.
	 */
	public static final String IF_209_SERIES_ID= "sris_id";
	public static final String IF_209_EPISODE_ID= "epsd_id";
	public static final String IF_209_EPISODE_RESOLUTION_ID= "epsd_rslu_id";
	public static final String IF_209_DCA_NUMBER= "dcaNumber";
	public static final String IF_209_BTV_RECOMMEND= "btvRecommend";
	/**
	 * "vassId" is shared with groups 230, 232 and 235, and IF_209_PACKAGE_NAME equals the
	 * packageName constants of groups 230, 235 and 429.
	 */
	public static final String IF_209_VASS_ID= "vassId";
	public static final String IF_209_EXTRA= "extra";	
	public static final String IF_209_STATE= "state";
	public static final String IF_209_RESULT= "result";

	//210
	public static final String IF_210_ACTION_TYPE= "actionType";
	/**
	 * "episodeId" equals IF_244_EPISODE_ID but not the "epsd_id" constants of other groups.
	 */
	public static final String IF_210_EPISODE_ID= "episodeId";

	//211
	public static final String IF_211_ACTION_TYPE= "actionType";
	public static final String IF_211_CONTENT_TYPE= "contentType";
	/**
	 * "contentId" equals IF_105_CONTENT_ID and IF_426_CONTENT_ID.
	 */
	public static final String IF_211_CONTENT_ID= "contentId";

	//212
	public static final String IF_212_RELOAD_TIMING= "reloadTiming";
	/**
	 * Is plain "message", a separate key from IF_219_RESULT_MESSAGE ("resultMessage") and
	 * IF_402_ERROR_MESSAGE ("errorMessage").
	 */
	public static final String IF_212_MESSAGE= "message";

	//214
	public static final String IF_214_TEXT= "text";
	/**
	 * IF_214_TEXT holds the same "text" as IF_404_TEXT and IF_420_TEXT.
	 */
	public static final String IF_214_CRYPT_TYPE= "cryptType";
	public static final String IF_214_TARGET= "target";		
	public static final String IF_214_DATE_TIME= "dateTime";		

	//218
	public static final String IF_218_USER_ID= "userId";
	public static final String IF_218_TYPE= "type";
	/**
	 * The value "muser_num" does not spell out the constant's name, so search for the quoted
	 * value, not the name, when tracing where it is read.
	 */
	public static final String IF_218_MOBILE_USER_NUMBER= "muser_num";
	public static final String IF_218_PAIRING_ID= "pairingId";
	public static final String IF_218_SMART_HOME= "smartHome";
	public static final String IF_218_OKSUSU= "oksusu";
	public static final String IF_218_NUGU= "nugu";
	public static final String IF_218_NUGU_MOBILE= "nuguMobile";
	public static final String IF_218_STB_INFO = "stbInfo";
	/**
	 * Equals IF_238_SINGLE_SIGN_UP_YN. IF_218_STB_INFO likewise equals IF_238_STB_INFO
	 * ("stbInfo").
	 */
	public static final String IF_218_SINGLE_SIGN_UP_YN= "single_signup_yn";
	public static final String IF_218_KIDS_MOBILE= "kidsMobile";
	public static final String IF_218_SNR_PAIRING_YN= "snrPairingYn";
	/**
	 * The six gift and STB-id strings that follow match the corresponding 238 constants value for
	 * value, for example "sendGftHstYn" and "recvStbId". Data built with 218 names is read back
	 * correctly with 238 names.
	 */
	public static final String IF_218_SEND_GIFT_YN= "sendSnrGiftYn";
	public static final String IF_218_SEND_GIFT_HST_YN= "sendGftHstYn";
	public static final String IF_218_SEND_STB_ID= "sendStbId";
	public static final String IF_218_RECEIVE_GIFT_YN= "recvSnrGiftYn";
	public static final String IF_218_RECEIVE_GIFT_HST_YN= "recvGftHstYn";
	public static final String IF_218_RECEIVE_STB_ID= "recvStbId";
	/**
	 * Is "tgtStbInfo", a different string from IF_238_TARGET_STB_LIST ("targetStbList").
	 */
	public static final String IF_218_TARGET_STB_INFO= "tgtStbInfo";
	public static final String IF_218_BTV_PLUS= "btvPlus";
	/**
	 * "purchaseList" and "unlimitedVod" are repeated unchanged as IF_224_PURCHASE_LIST and
	 * IF_224_UNLIMITED_VOD.
	 */
	public static final String IF_218_PURCHASE_LIST= "purchaseList";
	public static final String IF_218_UNLIMITED_VOD= "unlimitedVod";
	public static final String IF_218_FAMILY_INFO= "familyInfo";

	//219
	public static final String IF_219_TYPE= "type";
	/**
	 * "url" equals IF_225_URL.
	 */
	public static final String IF_219_URL= "url";
	public static final String IF_219_SEQ_NUMBER= "seqNumber";
	/**
	 * "resultCode" is not the same string as the "errorCode" used by groups 402 and 427.
	 */
	public static final String IF_219_RESULT_CODE= "resultCode";
	public static final String IF_219_RESULT_MESSAGE= "resultMessage";
	public static final String IF_219_CLOSED= "closed";

	//220
	public static final String IF_220_X= "x";
	/**
	 * Groups 205, 206 and 244 hold these same coordinate strings. IF_220_FULL_SIZE equals
	 * IF_206_FULL_SIZE.
	 */
	public static final String IF_220_Y= "y";
	public static final String IF_220_WIDTH= "width";
	public static final String IF_220_HEIGHT= "height";
	public static final String IF_220_FULL_SIZE= "fullSize";

	//221
	public static final String IF_221_TOAST_TITLE= "toast_title";
	/**
	 * Both values here are snake_case ("toast_title", "toast_msg").
	 */
	public static final String IF_221_TOAST_MSG= "toast_msg";

	//222
	public static final String IF_222_COUPON_COUNT= "coupon_count";
	/**
	 * The count and new-flag strings come in pairs, coupon_count/coupon_new and
	 * point_count/point_new, all snake_case.
	 */
	public static final String IF_222_COUPON_NEW= "coupon_new";
	public static final String IF_222_POINT_COUNT= "point_count";
	public static final String IF_222_POINT_NEW= "point_new";

	//223
	public static final String IF_223_CHANNEL_NUM= "channel_num";

	//224
	public static final String IF_224_PURCHASE_LIST = "purchaseList";
	public static final String IF_224_UNLIMITED_VOD = "unlimitedVod";

	//225
	public static final String IF_225_URL = "url";
	/**
	 * "ipAddress" and "portNumber" differ from the "serverIp" and "serverPort" of group 415.
	 */
	public static final String IF_225_IP_ADDRESS = "ipAddress";
	public static final String IF_225_PORT_NUMBER = "portNumber";

	//226
	public static final String IF_226_IS_CONNECT = "isConnect";

	//227
	public static final String IF_227_CHANNEL_INFO= "channelInfo";
	public static final String IF_227_CHANNEL_NAME= "channelName";
	/**
	 * The value is "channelCallsign" with a lower-case "s", even though the constant name splits
	 * CALL_SIGN into two words, so "channelCallSign" would not match.
	 */
	public static final String IF_227_CHANNEL_CALL_SIGN= "channelCallsign";
	public static final String IF_227_CHANNEL_IMAGE_URI= "channelImageUri";
	public static final String IF_227_CHANNEL_URI= "channelUri";
	public static final String IF_227_CHANNEL_ID= "channelId";
	public static final String IF_227_PAY_CHANNEL= "payChannel";
	public static final String IF_227_RESOLUTION= "resolution";
	public static final String IF_227_RUNNING_STATUS= "runningStatus";
	public static final String IF_227_CATEGORY= "category";
	public static final String IF_227_RATING= "rating";
	public static final String IF_227_GENRE= "genre";
	/**
	 * "channelSubNumber" equals IF_312_CHANNEL_SUB_NUMBER.
	 */
	public static final String IF_227_CHANNEL_SUB_NUMBER= "channelSubNumber";
	public static final String IF_227_CHANNEL_TYPE= "channelType";
	public static final String IF_227_PCR_PID= "pcrPid";
	public static final String IF_227_OC_PID= "ocPid";
	/**
	 * "channelNumber" equals IF_303_CHANNEL_NUMBER and IF_312_CHANNEL_NUMBER.
	 */
	public static final String IF_227_CHANNEL_NUMBER= "channelNumber";
	public static final String IF_227_LOCAL_AREA_CODE= "localAreaCode";
	public static final String IF_227_SAMPLE_TIME= "sampleTime";

	//228
	public static final String IF_228_IS_SHOW= "isShow";

	//229
	public static final String IF_229_KEY= "key";
	public static final String IF_229_VALUE= "value";

	//230
	public static final String IF_230_STATE= "state";
	public static final String IF_230_PACKAGE_NAME= "packageName";
	public static final String IF_230_VASS_ID= "vassId";
	public static final String IF_230_TITLE= "title";		
	/**
	 * "serviceId" is the most repeated value in the class, appearing in groups 104, 202, 205, 230,
	 * 232, 235, 301, 303 and 312.
	 */
	public static final String IF_230_SERVICE_ID= "serviceId";


	//231
	public static final String IF_231_CONTROL_TYPE = "controlType";
	/**
	 * "playType" matches IF_244_PLAY_TYPE. The control constant above is "controlType", not the
	 * "ctrlType" of IF_301_CTRL_TYPE and IF_311_CALL_TYPE.
	 */
	public static final String IF_231_PLAY_TYPE = "playType";
	
	//232
	public static final String IF_232_TV_APP_INFO = "tvAppInfo";
	/**
	 * IF_232_TV_APP_INFO and IF_232_IS_UPDATABLE equal the 235 constants of the same names. The
	 * list keys differ, though: "installedList" here and "appInfoList" in 235.
	 */
	public static final String IF_232_INSTALLED_LIST = "installedList";
	public static final String IF_232_IS_UPDATABLE = "isUpdatable";
	public static final String IF_232_SERVICE_ID = "serviceId";
	public static final String IF_232_VASS_ID = "vassId";

	//233
	public static final String IF_233_STATE= "state";
	/**
	 * "count" equals IF_435_COUNT.
	 */
	public static final String IF_233_COUNT= "count";

	//235
	public static final String IF_235_TV_APP_INFO = "tvAppInfo";
	public static final String IF_235_APP_INFO_LIST = "appInfoList";
	public static final String IF_235_ICON = "icon";
	public static final String IF_235_LABEL = "label";
	/**
	 * The value is "lastOpenedTime", with "Opened" where the constant name says OPEN, while the
	 * next value keeps "lastUpdateTime".
	 */
	public static final String IF_235_LAST_OPEN_TIME = "lastOpenedTime";
	public static final String IF_235_LAST_UPDATE_TIME = "lastUpdateTime";
	/**
	 * Is "banner", distinct from IF_245_BANNER_IMAGE ("bannerImage").
	 */
	public static final String IF_235_BANNER = "banner";
	public static final String IF_235_PACKAGE_NAME = "packageName";
	public static final String IF_235_SERVICE_ID = "serviceId";
	public static final String IF_235_VASS_ID = "vassId";
	public static final String IF_235_IS_VASS = "isVass";
	public static final String IF_235_IS_UPDATABLE = "isUpdatable";
	public static final String IF_235_USE_LOCAL_IMAGE = "useLocalImage";

	//237
	public static final String IF_237_VOD_TYPE= "vodType";
	public static final String IF_237_TOTAL= "total";
	public static final String IF_237_CURRENT= "current";

	//238
	public static final String IF_238_RESULT = "result";
	public static final String IF_238_STB_INFO = "stbInfo";
	public static final String IF_238_RECEIVE_MAC_ADDRESS = "recvMacAddress";
	public static final String IF_238_RECEIVE_NICK_NAME = "recvNickName";
	public static final String IF_238_RECEIVE_STB_ID = "recvStbId";
	/**
	 * Ends in "Yn" like the gift flags here, and the next snake_case flags use "_yn". Each value's
	 * case and separators must be kept as written.
	 */
	public static final String IF_238_MMS_AGREE_YN = "mmsAgreeYn";
	public static final String IF_238_SEND_GIFT_HST_YN = "sendGftHstYn";
	public static final String IF_238_RECEIVE_GIFT_HST_YN = "recvGftHstYn";
	public static final String IF_238_RECEIVE_GIFT_YN = "recvSnrGiftYn";
	public static final String IF_238_SEND_GIFT_YN = "sendSnrGiftYn";
	public static final String IF_238_SEND_MAC_ADDRESS = "sendMacAddress";
	public static final String IF_238_SEND_NICK_NAME = "sendNickName";
	public static final String IF_238_SEND_STB_ID = "sendStbId";
	public static final String IF_238_SINGLE_SIGN_UP_YN = "single_signup_yn";
	public static final String IF_238_SNR_HOME_YN = "snr_home_yn";
	/**
	 * Is "targetStbList", while group 218 uses "tgtStbInfo". Only IF_238_MY_STB_LIST below is
	 * "myStbList".
	 */
	public static final String IF_238_TARGET_STB_LIST = "targetStbList";
	public static final String IF_238_MY_STB_LIST = "myStbList";

	//239
	public static final String IF_239_LEVEL = "level";

	//241
	public static final String IF_241_KEY= "key";
	public static final String IF_241_VALUE= "value";


	//242
	public static final String IF_242_MENUS = "menus";
	/**
	 * This group is snake_case apart from IF_242_ADULT_FLAG ("adultFlag"). Its "menu_id" equals
	 * IF_244_MENU_ID but not the "menuId" constants.
	 */
	public static final String IF_242_MENU_ID = "menu_id";
	public static final String IF_242_MENU_NAME = "menu_nm";
	public static final String IF_242_TYPE = "type";
	public static final String IF_242_IS_LEAF = "is_leaf";
	public static final String IF_242_BLOCKS = "blocks";
	public static final String IF_242_SERIES_ID= "sris_id";
	public static final String IF_242_EPISODE_ID= "epsd_id";
	public static final String IF_242_CHANNEL_MENU_ID= "ch_menu_id";
	public static final String IF_242_GENRE_MENU_NAME= "gnr_menu_nm";
	public static final String IF_242_GENRE_MENU_ID= "gnr_menu_id";
	public static final String IF_242_PLAYER_ICON_IMG_PATH= "player_icon_img_path";
	/**
	 * "play_info" differs from IF_313_PLAY_INFO ("playInfo").
	 */
	public static final String IF_242_PLAY_INFO= "play_info";
	public static final String IF_242_ADULT_FLAG = "adultFlag";
	/**
	 * Three related strings exist: "cw_call_id_val" here, IF_244_CW_CALL_ID ("cw_call_id") and
	 * IF_301_ENDING_CW_CALL_ID ("ending_cw_call_id_val"). None equals another.
	 */
	public static final String IF_242_CW_CALL_ID_VALUE= "cw_call_id_val";
	public static final String IF_242_SERVICE_TYPE_CODE = "svc_typ_cd";
	/**
	 * "scn_mthd_cd" is a different string from IF_308_SCN_METHOD_CODE ("scnMethodCode").
	 */
	public static final String IF_242_SCN_METHOD_CODE= "scn_mthd_cd";

	//244
	public static final String IF_244_KEEP_WEB= "keepWeb";
	public static final String IF_244_FROM_MOBILE_TV= "fromBtvPlus";
	public static final String IF_244_CW_CALL_ID= "cw_call_id";
	public static final String IF_244_PLAY_TYPE= "playType";
	public static final String IF_244_SEAMLESS= "seamless";
	public static final String IF_244_PLAY_LIST= "playList";
	/**
	 * Sits beside IF_244_START_TIME and IF_244_END_TIME, whose values equal the 104 and 202
	 * startTime/endTime constants.
	 */
	public static final String IF_244_USE_START_TIME= "useStartTime";
	public static final String IF_244_START_TIME= "startTime";
	public static final String IF_244_END_TIME= "endTime";
	public static final String IF_244_SEEING_PATH= "seeingPath";
	public static final String IF_244_FROM_MENU= "fromMenu";
	/**
	 * This group holds two spellings for the same idea. "episodeId" and "seriesId" appear here,
	 * while IF_244_PLAY_LIST_EPISODE_ID and IF_244_PLAY_LIST_SERIES_ID below hold "epsd_id" and
	 * "sris_id", so using one in place of the other reads a different entry.
	 */
	public static final String IF_244_EPISODE_ID= "episodeId";
	public static final String IF_244_EPISODE_RESOLUTION_ID= "episodeResolutionId";
	public static final String IF_244_SERIES_ID= "seriesId";
	public static final String IF_244_USE_SCREEN_RESIZE = "useScreenResize";
	public static final String IF_244_PREVIEW_TIME= "previewTime";
	public static final String IF_244_PROMOTION_TYPE= "promotionType";
	public static final String IF_244_KIDS_CHAR_ID= "kidschar_id";
	public static final String IF_244_BLOCK_TITLE= "blockTitle";
	public static final String IF_244_BLOCK_TYPE= "blockType";
	public static final String IF_244_IS_LIST= "isList";
	public static final String IF_244_START_INDEX= "startIndex";
	public static final String IF_244_DATA = "data";
	public static final String IF_244_TYPE= "type";
	public static final String IF_244_STATE= "state";
	public static final String IF_244_ADULT_FLAG = "adultFlag";
	public static final String IF_244_OPTION= "option";
	/**
	 * Is "session_id", while IF_301_SESSION_ID and IF_313_SESSION_ID are "sessionId".
	 */
	public static final String IF_244_SESSION_ID= "session_id";
	public static final String IF_244_IS_SERIES= "isSeries";
	public static final String IF_244_TITLE= "title";
	public static final String IF_244_RACE= "race";
	public static final String IF_244_IS_SENIOR= "isSenior";
	/**
	 * Both poster strings equal IF_313_PLAY_INFO_POSTER_FILE_NAME_H and _V.
	 */
	public static final String IF_244_POSTER_FILE_NAME_H= "poster_filename_h";
	public static final String IF_244_POSTER_FILE_NAME_V= "poster_filename_v";
	public static final String IF_244_INDEX= "index";
	/**
	 * "is_tseq_orgnz" and "tseq_orgnz_yn" are two distinct strings. The second also equals
	 * IF_301_TARGET_SEQUENCE_YN.
	 */
	public static final String IF_244_IS_TSEQ_ORGNZ= "is_tseq_orgnz";
	public static final String IF_244_TSEQ_ORGNZ_YN= "tseq_orgnz_yn";
	/**
	 * IF_244_MENU_ID ("menu_id") and IF_244_MENUID ("menuId") differ only by an underscore in
	 * their names, but their values also differ, so the choice between them decides which entry is
	 * read.
	 */
	public static final String IF_244_MENU_ID = "menu_id";
	public static final String IF_244_SORT_TYPE_CD = "sort_typ_cd";
	public static final String IF_244_SEG_ID = "seg_id";
	public static final String IF_244_X = "x";
	public static final String IF_244_Y = "y";
	public static final String IF_244_WIDTH = "width";
	public static final String IF_244_HEIGHT = "height";
	public static final String IF_244_CORNER_ID = "cornerId";
	public static final String IF_244_CORNER_INFO = "cornerInfo";
	public static final String IF_244_RESIZE_INFO = "resizeInfo";
	public static final String IF_244_PLAY_LIST_SERIES_ID = "sris_id";
	public static final String IF_244_PLAY_LIST_EPISODE_ID = "epsd_id";
	public static final String IF_244_PLAY_LIST_SYNOPSIS_TYPE_CODE = "synon_typ_cd";
	public static final String IF_244_LGS_INFO = "lgsInfo";
	/**
	 * "prd_prc_id" equals IF_313_PLAY_INFO_PRD_PRC_ID.
	 */
	public static final String IF_244_PRODUCT_PRICE_ID = "prd_prc_id";
	public static final String IF_244_APP_TYPE_CODE = "appTypCd";
	public static final String IF_244_DVC_TYPE_CODE = "dvcTypCd";
	public static final String IF_244_PROFILE_TYPE_CODE = "profileTypCd";
	public static final String IF_244_PROFILE_ID = "profileId";
	/**
	 * "trackId" equals IF_301_TRACK_ID. IF_244_LOG_DATA equals IF_413_LOG_DATA.
	 */
	public static final String IF_244_TRACK_ID = "trackId";
	public static final String IF_244_CONTENT_NO_RIGHT_OPTION = "contentNoRightOption";
	public static final String IF_244_MENUID = "menuId";
	public static final String IF_244_FORMAT = "format";
	public static final String IF_244_LOG_DATA = "logData";
	public static final String IF_244_PRODUCT_INFO = "productInfo";
	public static final String IF_244_BLOCK_INFO = "blockInfo";
	public static final String IF_244_PLAY_OPTION = "playOption";
	public static final String IF_244_DIRECTION = "direction";
	/**
	 * "uxReference" equals IF_301_UX_REFERENCE.
	 */
	public static final String IF_244_UX_REFERENCE = "uxReference";
	public static final String IF_244_AI_HIGHLIGHT = "aiHighlight";
	public static final String IF_244_IGNORE_AGE_LIMIT = "ignoreAgeLimit";
	public static final String IF_244_HIDE_CONTINUE = "hideContinue";

	//245
	public static final String IF_245_BANNER_IMAGE= "bannerImage";
	/**
	 * Holds "filePath". Nothing else in the class shares the two 245 values.
	 */
	public static final String IF_245_FILE_PATH= "filePath";

	//301
	public static final String IF_301_RESULT = "result";
	/**
	 * "productId" equals IF_309_PRODUCT_ID.
	 */
	public static final String IF_301_PRODUCT_ID = "productId";
	public static final String IF_301_KIDS_CHANNEL_SERVICE_ID = "kidsChannelServiceId";
	/**
	 * Is snake_case "call_url", unlike the "callUrl" of groups 202, 305 and 433.
	 */
	public static final String IF_301_CALL_URL = "call_url";
	public static final String IF_301_SEARCH_OPTION = "searchOption";
	public static final String IF_301_MODE = "mode";
	public static final String IF_301_KEYWORD = "keyword";
	/**
	 * "ctrlType" and "ctrlValue" are the same strings as IF_311_CALL_TYPE and IF_311_CALL_VALUE,
	 * despite the different constant names.
	 */
	public static final String IF_301_CTRL_TYPE = "ctrlType";
	public static final String IF_301_CTRL_VALUE = "ctrlValue";
	public static final String IF_301_SESSION_ID = "sessionId";
	public static final String IF_301_SEARCH_TYPE = "search_type";
	/**
	 * The constant name does not spell its value "tseq_orgnz_yn", which equals
	 * IF_244_TSEQ_ORGNZ_YN.
	 */
	public static final String IF_301_TARGET_SEQUENCE_YN = "tseq_orgnz_yn";
	public static final String IF_301_SERVICE_ID= "serviceId";	
	public static final String IF_301_EPISODE_ID= "epsd_id";
	public static final String IF_301_EPISODE_RESOLUTION_ID= "epsd_rslu_id";
	/**
	 * "hash" equals IF_311_HASH, and IF_301_DISABLE_TOGGLE equals IF_305_DISABLE_TOGGLE.
	 */
	public static final String IF_301_HASH = "hash";
	public static final String IF_301_DISABLE_TOGGLE = "disableToggle";
	public static final String IF_301_TRACK_ID = "trackId";
	public static final String IF_301_MENU_TYPE = "menuType";
	public static final String IF_301_MENU_ID = "menuId";
	public static final String IF_301_JUMP_TYPE = "jumpType";
	public static final String IF_301_JUMP = "jump";
	public static final String IF_301_FROM_TV_APP = "fromTvApp";
	public static final String IF_301_FROM_COMMERCE = "fromCommerce";
	public static final String IF_301_FROM_MENU = "fromMenu";
	public static final String IF_301_FROM_SENIOR = "fromSenior";
	public static final String IF_301_FROM_INSIDE = "fromInside";
	public static final String IF_301_FROM_VOICE_COMMAND = "fromVoiceCommand";
	public static final String IF_301_FROM_NUGU = "fromNugu";
	public static final String IF_301_UX_REFERENCE = "uxReference";
	public static final String IF_301_IS_KIDS_CONTENTS = "isKidsContents";
	public static final String IF_301_IS_SENIOR = "isSenior";
	public static final String IF_301_ENDING_CW_CALL_ID = "ending_cw_call_id_val";
	/**
	 * The value "lastchannelId" has a lower-case "c", so "lastChannelId" would not match.
	 */
	public static final String IF_301_LAST_CHANNEL_ID = "lastchannelId";
	public static final String IF_301_BLOCK_TRACK_ID = "blockTrackId";
	public static final String IF_301_ADULT_CHECK = "adultCheck";
	public static final String IF_301_ENDING_SYNOPSIS_CALL_OPTION = "endingSynpCallOption";
	/**
	 * "landing_code" equals IF_435_LANDING_CODE.
	 */
	public static final String IF_301_LANDING_CODE = "landing_code";
	public static final String IF_301_PERSON_ID = "person_id";
	public static final String IF_301_SEEING_PATH = "seeingPath";
	public static final String IF_301_SCHEDULE_GENRE = "scheduleGenre";
	public static final String IF_301_S_V_STYLE = "s_v_style";	
	public static final String IF_301_CURRENT_PLAY_INFO = "currentPlayInfo";
	public static final String IF_301_CURRENT_PLAY_STATE = "currentPlayState";
	public static final String IF_301_TITLE = "title";	
	public static final String IF_301_SERIES_ID= "sris_id";	
	public static final String IF_301_DISCOUNT_ID= "discountId";
	public static final String IF_301_IS_INSTALLED = "isInstalled";
	
	//303
	public static final String IF_303_STATE= "state";
	/**
	 * All four 303 strings recur elsewhere: "state", "channelName", "channelNumber" and
	 * "serviceId".
	 */
	public static final String IF_303_CHANNEL_NAME= "channelName";
	public static final String IF_303_CHANNEL_NUMBER= "channelNumber";
	public static final String IF_303_SERVICE_ID= "serviceId";

	//305
	public static final String IF_305_FORWARD_POPUP= "forwardPopup";
	public static final String IF_305_CATEGORY_ID= "categoryId";
	public static final String IF_305_MENU_ID= "menuId";
	public static final String IF_305_CALL_URL= "callUrl";
	public static final String IF_305_DISABLE_TOGGLE = "disableToggle";
	public static final String IF_305_KEY_NAME = "keyName";
	
	//306
	public static final String IF_306_PROPERTY_NAME = "propertyName";

	//308
	public static final String IF_308_IS_SHOW_GNB= "isShowGnb";
	public static final String IF_308_DIRECT_DATA= "directData";
	public static final String IF_308_SCN_METHOD_CODE= "scnMethodCode";

	//309
	public static final String IF_309_STATE= "state";
	public static final String IF_309_PRODUCT_ID= "productId";

	//311
	public static final String IF_311_CALL_TYPE= "ctrlType";
	/**
	 * Holds "ctrlType", not "callType", and so differs from IF_411_CALL_TYPE ("callType").
	 */
	public static final String IF_311_CALL_VALUE= "ctrlValue";
	public static final String IF_311_RESULT= "result";
	/**
	 * Starts with an upper-case "O" ("OosText"), while IF_311_SHOW_OOS is "showOos". Matching is
	 * case-sensitive.
	 */
	public static final String IF_311_OOS_TEXT= "OosText";
	public static final String IF_311_SHOW_OOS= "showOos";	
	public static final String IF_311_HASH = "hash";

	//312
	public static final String IF_312_RESULT= "result";
	public static final String IF_312_FROM_MENU= "fromMenu";
	public static final String IF_312_CHANNEL_NAME= "channelName";
	public static final String IF_312_CHANNEL_NUMBER= "channelNumber";
	public static final String IF_312_CHANNEL_SUB_NUMBER= "channelSubNumber";
	public static final String IF_312_SERVICE_ID= "serviceId";
	/**
	 * The value "selectedKidsProfileId" contains a word the constant name omits, so trace it by
	 * the value.
	 */
	public static final String IF_312_SELECTED_PROFILE_ID = "selectedKidsProfileId";

	//313
	public static final String IF_313_RESULT = "result";
	public static final String IF_313_SESSION_ID = "sessionId";
	public static final String IF_313_PTYPE= "ptype";
	/**
	 * IF_313_SYNOPSIS_TYPE and IF_313_PLAY_INFO_SYNOPSIS_TYPE are both "synopsis_type".
	 * IF_313_SERIES_ID and IF_313_PLAY_INFO_SERIES_ID, and the two episode-id constants, are
	 * likewise equal pairs.
	 */
	public static final String IF_313_SYNOPSIS_TYPE = "synopsis_type";
	public static final String IF_313_REASON= "reason";
	public static final String IF_313_SERIES_ID= "sris_id";
	public static final String IF_313_EPISODE_ID= "epsd_id";
	public static final String IF_313_PLAY_INFO= "playInfo";
	public static final String IF_313_PLAY_INFO_PRD_PRC_ID= "prd_prc_id";
	public static final String IF_313_PLAY_INFO_PLAY_TYPE= "playType";
	public static final String IF_313_PRODUCT_TYPE_CODE = "productTypeCode";
	public static final String IF_313_VERSION = "version";
	public static final String IF_313_CALL_TYPE_CD = "call_typ_cd";
	public static final String IF_313_PLAY_INFO_SYNOPSIS_TYPE = "synopsis_type";
	public static final String IF_313_PLAY_INFO_KIDS_YN = "kids_yn";
	public static final String IF_313_PLAY_INFO_EPISODE_RESOLUTION_ID= "epsd_rslu_id";
	public static final String IF_313_PLAY_INFO_PLAY_OPTION = "playOption";
	public static final String IF_313_PLAY_INFO_KIDS_CHAR_ID = "kidschar_id";
	public static final String IF_313_PLAY_INFO_PREVIEW_VOD_TIME = "previewVodTime";
	public static final String IF_313_PLAY_INFO_SPECIAL_START_INDEX = "special_start_index";
	public static final String IF_313_PLAY_INFO_YN_SERIES = "ynSerise";
	public static final String IF_313_PLAY_INFO_SERIES_CANCEL_PROGRAM = "cacbro_yn";
	public static final String IF_313_PLAY_INFO_SERIES_INFO = "series_info";
	public static final String IF_313_PLAY_INFO_SERIES_NUMBER= "brcast_tseq_nm";
	public static final String IF_313_PLAY_INFO_PRD_TYP_CD= "prd_typ_cd";
	public static final String IF_313_PLAY_INFO_POSTER_FILE_NAME_H= "poster_filename_h";
	public static final String IF_313_PLAY_INFO_POSTER_FILE_NAME_V= "poster_filename_v";
	public static final String IF_313_PLAY_INFO_SERIES_IDX = "serIdx";
	public static final String IF_313_PLAY_INFO_YN_TEASER = "ynTeaser";
	public static final String IF_313_PLAY_INFO_YN_SPECIAL = "ynSpecial";
	public static final String IF_313_PLAY_INFO_IS_CATCH_UP = "isCatchUp";
	/**
	 * Is "adult_flag", while IF_242_ADULT_FLAG and IF_244_ADULT_FLAG are "adultFlag".
	 */
	public static final String IF_313_PLAY_INFO_ADULT_FLAG = "adult_flag";
	public static final String IF_313_PLAY_INFO_POSSN_YN = "possn_yn";
	public static final String IF_313_PLAY_INFO_SERIES_ID = "sris_id";
	public static final String IF_313_PLAY_INFO_EPISODE_ID= "epsd_id";
	public static final String IF_313_PLAY_INFO_PURCHASE_TYPE = "purchaseType";
	public static final String IF_313_PLAY_INFO_SEARCH_TYPE = "search_type";
	public static final String IF_313_PLAY_INFO_NEXT_SERIES_LIST = "nextSeriesList";
	public static final String IF_313_PLAY_INFO_SEEING_PATH= "seeingPath";
	/**
	 * "isAll" equals IF_104_IS_ALL. IF_313_PLAY_INFO_SEARCH_TYPE equals IF_301_SEARCH_TYPE.
	 */
	public static final String IF_313_PLAY_INFO_IS_ALL = "isAll";
	public static final String IF_313_PRD_ID = "prd_id";
	public static final String IF_313_CHANNEL_PRD_ID = "chnl_prd_id";
	public static final String IF_313_PID = "pid";
	public static final String IF_313_METV_INFO = "metvInfo";
	public static final String IF_313_EUXP_010 = "euxp010";
	
	//314
	public static final String IF_314_RESULT = "result";
	/**
	 * IF_314_RESULT is again the shared "result" string.
	 */
	public static final String IF_314_AGE = "age";
	
	//315
	public static final String IF_315_PARAMETERS= "parameters";
	
	//401
	public static final String IF_401_NUM_KEY_USE= "numKeyUse";
	public static final String IF_401_RED_KEY_USE= "redKeyUse";
	public static final String IF_401_GREEN_KEY_USE= "greenKeyUse";

	//402
	public static final String IF_402_RESPONSE_IP = "responseIp";
	/**
	 * "serverName" and "errorCode" equal IF_427_SERVER_NAME and IF_427_ERROR_CODE. The 402 message
	 * string is "errorMessage", while 427 uses "errorDescription".
	 */
	public static final String IF_402_SERVER_NAME = "serverName";
	public static final String IF_402_ERROR_CODE = "errorCode";
	public static final String IF_402_ERROR_MESSAGE = "errorMessage";

	//404
	public static final String IF_404_TEXT = "text";

	//406
	public static final String IF_406_STATE = "state";

	//409
	public static final String IF_409_OUT_MENU = "outMenu";
	public static final String IF_409_MENU= "menu";
	public static final String IF_409_IS_FULL_SCREEN= "isFullScreen";

	//410
	public static final String IF_410_RESULT= "result";
	public static final String IF_410_RESPONSE_DATA= "responseData";

	//411
	public static final String IF_411_CALL_TYPE = "callType";
	
	//413
	public static final String IF_413_LOG_DATA = "logData";
	
	//415
	public static final String IF_415_SERVER_IP = "serverIp";
	/**
	 * "serverIp" and "serverPort" differ from the "ipAddress" and "portNumber" of group 225.
	 */
	public static final String IF_415_SERVER_PORT = "serverPort";
	public static final String IF_415_CHECK_TYPE = "checkType";
	
	//418
	public static final String IF_418_REMAIN_TIME = "remainTime";
	
	//420
	public static final String IF_420_TEXT = "text";

	//421
	public static final String IF_421_STATUS = "status";

	//422
	public static final String IF_422_STATUS = "status";


	//423
	public static final String IF_423_TYPE = "type";
	/**
	 * IF_423_TYPE and IF_423_STATE repeat the widely shared "type" and "state" strings.
	 */
	public static final String IF_423_DOMAIN = "domain";
	public static final String IF_423_STATE = "state";
	public static final String IF_423_EXTRAS = "extras";
	
	//424
	public static final String IF_424_SCREEN_INFO = "screenInfo";
	
	//426
	public static final String IF_426_CONTENT_ID = "contentId";
	/**
	 * These four values are identical to the IF_105 constants, so either group's names produce the
	 * same entries.
	 */
	public static final String IF_426_PLAY_TYPE = "isPlayType";
	public static final String IF_426_IS_KIDS_CONTENTS = "isKidsContents";
	public static final String IF_426_VOD_PLAY_TYPE = "vodPlayType";
	
	//427
	public static final String IF_427_PROCESS_NAME = "processName";
	public static final String IF_427_COMMAND_TYPE = "commandType";
	public static final String IF_427_SERVER_NAME = "serverName";
	public static final String IF_427_ERROR_TYPE = "errorType";
	public static final String IF_427_ERROR_CODE = "errorCode";
	public static final String IF_427_ERROR_DESCRIPTION = "errorDescription";
	
	//428
	public static final String IF_428_STATE = "state";
	
	//429
	public static final String IF_429_PACKAGE_NAME = "packageName";
	/**
	 * "data" and "option" equal IF_DATA and IF_OPTION, and IF_429_PACKAGE_NAME equals the other
	 * packageName constants.
	 */
	public static final String IF_429_DATA = "data";
	public static final String IF_429_OPTION = "option";
	
	//431
	public static final String IF_431_LOG = "log";
	
	//432
	public static final String IF_432_MODE = "mode";
	
	//433
	public static final String IF_433_CALL_URL= "callUrl";
	public static final String IF_433_TYPE= "type";

	//434
	public static final String IF_434_TRANS_TYPE = "transType";
	/**
	 * "log" equals IF_431_LOG, a different string from the "logData" of groups 244 and 413.
	 */
	public static final String IF_434_LOG = "log";
	
	//435
	public static final String IF_435_RECEIVE_CONFIRM_INFO = "receiveConfirmInfo";
	/**
	 * Most strings in this group are snake_case, such as "btn_name" and "apply_date".
	 * IF_435_MENU_TYPE is "menu_type", which does not equal the "menuType" of groups 201 and 301.
	 */
	public static final String IF_435_FLAG = "flag";
	public static final String IF_435_TYPE = "type";
	public static final String IF_435_NAME = "name";
	public static final String IF_435_LANDING_CODE = "landing_code";
	public static final String IF_435_ID = "id";
	public static final String IF_435_MENU_TYPE = "menu_type";
	public static final String IF_435_COUNT = "count";
	public static final String IF_435_LIST = "list";
	public static final String IF_435_BTN_NAME = "btn_name";
	public static final String IF_435_APPLY_DATE = "apply_date";
	public static final String IF_435_DISCOUNT_INFO = "discount_info";
	public static final String IF_435_EXPIRE_DATE = "expire_date";
	public static final String IF_435_NOTICE = "notice";
	public static final String IF_435_EXPIRE_TEMPLATE = "expire_template";
	public static final String IF_435_NEW_LIST = "new_list";
	public static final String IF_435_NEW_TEMPLATE = "new_template";
	public static final String IF_435_NEW_TOTAL_TEMPLATE = "new_total_template";
	
	//436
	public static final String IF_436_OPTION = "option";
	/**
	 * IF_436_OPTION is the same "option" string as IF_OPTION, IF_202_OPTION, IF_244_OPTION and
	 * IF_429_OPTION.
	 */
	public static final String IF_436_COMMAND = "command";

	
	//437
	public static final String IF_437_STATE = "state";
	
}
