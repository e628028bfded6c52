/*
 * Collects the shared constants used on both sides of the framework: Android broadcast action
 * strings, property and system-property key names, file paths, and integer codes for upgrade
 * steps, display modes, network status, power handling and LED control. Every field in an
 * interface is implicitly public, static and final, so the explicit modifiers change nothing, and
 * any class that implements the interface can use the names without qualification. All values are
 * compile-time constants, so the compiler copies them into each class that reads them. Changing a
 * value therefore takes effect only after those classes are recompiled too.
 */
package com.evtavik.btv.framework.edmp;

/**
 * Edmp/Dcs간 공통 상수 정의
 *
 */
public interface IBtvFramework {

    /**
     * The suffix of VERSION is the same text as VERSION_NUM, but the two are separate literals. A
     * version bump must edit both, or they will disagree.
     */
    static final String VERSION = "EdmpFramework0.0.01";
    static final String VERSION_NUM = "0.0.01";

    /**
     * Unlike most actions below, these two strings contain no package-style dots. A sender and a
     * receiver match only when the action text is identical, so neither side can rename one on its
     * own.
     */
    static final String BTVFRM_INTENT_NUGSYSTEMU_NUGU_ACTION_NUGU_AI_BROADCAST_FROM_SYSTEM = "NUGU_AI_BROADCAST_FROM_SYSTEM";
    static final String BTVFRM_INTENT_NUGU_APP_ACTION_NUGU_AI_BROADCAST_TO_APP = "NUGU_AI_BROADCAST_TO_APP";
    /**
     * Key names for companion properties. Each one is a plain uppercase word, and lookups by key
     * match only the exact spelling.
     */
    static final String COMPANION_PROP_CHANNELNAME = "CHANNELNAME";
    static final String COMPANION_PROP_CHANNELNUM = "CHANNELNUM";
    static final String COMPANION_PROP_GENRECODE = "GENRECODE";
    static final String COMPANION_PROP_PLAYMODE = "PLAYMODE";
    static final String COMPANION_PROP_WATCHINGTV = "WATCHINGTV";

    /**
     * The upgrade-check reason codes run from 1 to 8, each used once, but they are declared in
     * alphabetical order rather than numeric order. Read the value, not the position in the list,
     * when mapping a code back to its name.
     */
    static final int CHK_REASON_BEFORE_SLEEP_MODE = 4;
    static final int CHK_REASON_BEFORE_WAKEUP_MODE = 2;
    static final int CHK_REASON_COLD_BOOTING = 1;
    static final int CHK_REASON_COMPLETE_FULL_PATCH = 8;
    static final int CHK_REASON_MANUAL_UPGRADE = 5;
    static final int CHK_REASON_NORMAL_VERSION_CHECK = 3;
    static final int CHK_REASON_RETRY_UPGRADE = 7;
    static final int CHK_REASON_VERSION_CHECKING_TIME = 6;
    /**
     * Service type codes 1 to 3. No constant here uses 0, so an unset int field cannot be mistaken
     * for one of these types.
     */
    static final int DVBSERVICE_TYPE_AV = 1;
    static final int DVBSERVICE_TYPE_MULTIVIEW = 3;
    static final int DVBSERVICE_TYPE_MUSIC = 2;

    /**
     * The type codes run from 0 to 7 with no gaps and are declared alphabetically. Each value
     * appears once, so a switch over them has no duplicate labels.
     */
    static final int DVBSI_TYPE_ANDROID_TEST = 0;
    static final int DVBSI_TYPE_CHANGE_PROGRAM = 6;
    static final int DVBSI_TYPE_CHANGE_PROGRAMS = 7;
    static final int DVBSI_TYPE_UPDATE_CHANNEL = 1;
    static final int DVBSI_TYPE_UPDATE_MULTI_CHANNELS = 5;
    static final int DVBSI_TYPE_UPDATE_MUSIC_CHANNEL = 3;
    static final int DVBSI_TYPE_UPDATE_MUSIC_PROGRAMS = 4;
    static final int DVBSI_TYPE_UPDATE_PROGRAMS = 2;
    /**
     * Two LED-blink actions share the KEY_LED_BLINK suffix under different prefixes. Android
     * matches an action only on its full string, so a receiver filtering for one never gets
     * broadcasts sent with the other.
     */
    static final String ACTION_DCS_BTV_KEY_LED_BLINK = "com.evtavik.intent.KEY_LED_BLINK";
    static final String ACTION_WINDOWMANAGE_BTV_KEY_LED_BLINK = "com.evtavik.btv.KEY_LED_BLINK";
    static final String ACTION_DCS_BTV_VOLUME_LED_PATTERN = "com.skbb.intent.action.VOLUME_LED_PATTERN";
    /**
     * These region-code and segment-id actions have the same suffixes as ACTION_NEED_CHANGE_REGION
     * and ACTION_NEED_CHANGE_SEGID further down, yet they are different strings. Each must be
     * registered and sent separately.
     */
    static final String ACTION_BTV_DVBSI_SET_REGION_CODE = "sptek.stb.servicecore.si.tvsi.dvbsi.SET_REGION_CODE";
    static final String ACTION_BTV_DVBSI_SET_SEGID = "sptek.stb.servicecore.si.tvsi.dvbsi.SET_SEGID";

    /**
     * Request-side actions. The BT control request also exists under two other prefixes
     * (ACTION_BTV_BTMODULE_NUGU_BT_CTRL_REQUEST and the skbb-prefixed BTVFRM_INTENT constant), and
     * each prefix counts as its own action.
     */
    static final String ACTION_DCS_BTV_NUGU_LED_PATTERN = "com.skbb.intent.action.NUGU_LED_PATTERN";
    static final String ACTION_DCS_BTV_NUGU_BT_CTRL_REQUEST = "com.tvstorm.tv.NUGU_BT_CTRL_REQUEST";
    static final String ACTION_DCS_BTV_NUGU_MIC_ONOFF = "com.tvstorm.tv.NUGU_MIC_ONOFF";

    /**
     * The A2DP sink connection and play-state actions appear here, again at ACTION_BTMODULE_BTV_*,
     * and again in the BTVFRM_INTENT group. That gives three distinct strings per event, so code
     * that forwards an event from one namespace to another has to name both ends explicitly.
     */
    static final String ACTION_BTV_DCS_A2DP_SINK_CONNECTION = "com.skbb.tv.A2DP_SINK_CONNECTION";
    static final String ACTION_BTV_DCS_A2DP_SINK_PLAY_STATE = "com.skbb.tv.A2DP_SINK_PLAY_STATE";
    static final String ACTION_BTV_DCS_NUGU_BT_CTRL_RESPONSE = "com.tvstorm.tv.NUGU_BT_CTRL_RESPONSE";
    static final String ACTION_BTV_BTMODULE_NUGU_BT_CTRL_REQUEST = "com.evtavik.btv.NUGU_BT_CTRL_REQUEST";
    static final String ACTION_BTV_MICMODULE_NUGU_MIC_OFF_NOTI = "com.tvstorm.tv.NUGU_MIC_OFF_NOTI";
    /**
     * Same suffixes as ACTION_BTV_DVBSI_SET_REGION_CODE and ACTION_BTV_DVBSI_SET_SEGID but a
     * different prefix, so these are independent actions.
     */
    static final String ACTION_NEED_CHANGE_REGION = "com.evtavik.btv.dvbsi.SET_REGION_CODE";
    static final String ACTION_NEED_CHANGE_SEGID = "com.evtavik.btv.dvbsi.SET_SEGID";
    static final String ACTION_BTV_AUDIO_AUDIO_EXTERNAL_EVENT_CONTROL = "com.skbb.btv.AUDIO_EXTERNAL_EVENT_CONTROL";
    static final String ACTION_BTV_MULTI_SLEEP_STATE = "com.evtavik.btv.SLEEP_STATE";
    static final String ACTION_WINDOWMANAGE_BTV_TV_KEY_HOME_BROWSER = "com.skbb.intent.TV_KEY_HOME_BROWSER";
    static final String ACTION_WINDOWMANAGE_BTV_TV_HOME_KIDS = "com.skbb.intent.TV_HOME_KIDS";
    static final String ACTION_WINDOWMANAGE_BTV_AUDIO_MIRROR_CONTROL = "com.skbb.intent.action.AUDIO_MIRROR_CONTROL";
    /**
     * This constant is the Android platform's own GLOBAL_BUTTON action string, not one defined by
     * this framework. Its text must stay exactly as the platform spells it.
     */
    static final String ACTION_WINDOWMANAGE_BTV_GLOBAL_BUTTON = "android.intent.action.GLOBAL_BUTTON";

    /**
     * Module-side counterparts of the A2DP and BT control response actions above. The suffixes
     * match, the prefixes differ.
     */
    static final String ACTION_BTMODULE_BTV_A2DP_SINK_CONNECTION = "com.evtavik.btv.A2DP_SINK_CONNECTION";
    static final String ACTION_BTMODULE_BTV_A2DP_SINK_PLAY_STATE = "com.evtavik.btv.A2DP_SINK_PLAY_STATE";
    static final String ACTION_BTMODULE_BTV_NUGU_BT_CTRL_RESPONSE = "com.evtavik.btv.NUGU_BT_CTRL_RESPONSE";
    /**
     * Home UI update action. It is a separate string from the DVBSI completion actions declared
     * further down.
     */
    static final String ACTION_BTV_HOMEUI_DVBSI_UPDATE = "com.evtavik.btv.DVBSI_UPDATE";



    /**
     * Extra-data tag strings. Apart from the test entry, each DVBSI_TYPE_* integer above has a tag
     * here with a matching name. The integer form and the string form are separate constants, so
     * adding a new type means adding both.
     */
    static final String DVBSI_EXTRADATA_CHANGE_PROGRAM = "CHANGE_PROGRAM";
    static final String DVBSI_EXTRADATA_CHANGE_PROGRAMS = "CHANGE_PROGRAMS";
    static final String DVBSI_EXTRADATA_UPDATE_CHANNEL_INFO = "UPDATE_CHANNEL_INFO";
    static final String DVBSI_EXTRADATA_UPDATE_MULTIVIEW_CHANNEL_INFO = "UPDATE_MULTIVIEW_CHANNEL_INFO";
    static final String DVBSI_EXTRADATA_UPDATE_MUSIC_CHANNEL_INFO = "UPDATE_MUSIC_CHANNEL_INFO";
    static final String DVBSI_EXTRADATA_UPDATE_MUSIC_PROGRAM_INFO = "UPDATE_MUSIC_PROGRAM_INFO";
    static final String DVBSI_EXTRADATA_UPDATE_PROGRAM_INFO = "UPDATE_PROGRAM_INFO";

    /**
     * JSON member names are case-sensitive, so "audioPid" and "channel_num" must be spelled
     * exactly as the producing side writes them. DVBSI_JSONOBJECT_DVBSERVICEVERSION maps to the
     * plain key "version", not to a name containing "service".
     */
    static final String DVBSI_JSONOBJECT_CHANNEL_NUM = "channel_num";
    static final String DVBSI_JSONOBJECT_INFO = "info";
    static final String DVBSI_JSONOBJECT_AUDIOPID = "audioPid";
    static final String DVBSI_JSONOBJECT_DVBSERVICEVERSION = "version";

    /**
     * Setting keys stored under uppercase names. Several of these keys (AUTOSLEEP5.0, HI_FONTSIZE)
     * are shorter than or differ from their constant names, so search by value when tracing where
     * a key is stored.
     */
    static final String PROPERTY_ADULTCLASS = "ADULTCLASS";
    static final String PROPERTY_ADULTMENU = "ADULTMENU";
    static final String PROPERTY_ADULTMOVIEMENU = "ADULTMOVIEMENU";
    static final String PROPERTY_AUTO_REBOOT = "AUTOREBOOT";
    static final String PROPERTY_AUTOHOMEMODE = "AUTOHOMEMODE";
    static final String PROPERTY_AUTOSLEEP = "AUTOSLEEP";
    static final String PROPERTY_AUTOSLEEP_V50 = "AUTOSLEEP5.0";
    static final String PROPERTY_CHILDRENSEELIMIT = "CHILDRENSEELIMIT";
    static final String PROPERTY_CHILDRENSEELIMITTIME = "CHILDRENSEELIMITTIME";
    static final String PROPERTY_CONSECUTIVEPLAY = "CONSECUTIVEPLAY";
    static final String PROPERTY_EROSMENU = "EROSMENU";
    static final String PROPERTY_FIRSTSCREENMODE = "FIRSTSCREENMODE";
    /**
     * PROPERTY_HEARINGIMPAIRED and PROPERTY_HEARING_IMPAIRED hold the same text,
     * "HEARING_IMPAIRED". Reading or writing through either name touches the same entry, and
     * changing one literal without the other would split them into two keys.
     */
    static final String PROPERTY_HEARINGIMPAIRED = "HEARING_IMPAIRED";
    static final String PROPERTY_HEARING_IMPAIRED = "HEARING_IMPAIRED";
    static final String PROPERTY_HEARINGIMPAIRED_FONTSIZE = "HI_FONTSIZE";
    static final String PROPERTY_HEARINGIMPAIRED_LANGUAGE = "HI_LANGUAGE";
    static final String PROPERTY_PURCHASECERTIFICATION = "PURCHASECERTIFICATION";
    static final String PROPERTY_REMOCONTYPE = "REMOCONTYPE";
    static final String PROPERTY_VISIONIMPAIRED = "VISIONIMPAIRED";
    static final String PROPERTY_VISIONIMPAIRED_LANGUAGE = "VISIONIMPAIRED_LANGUAGE";
    static final String PROPERTY_NUGU_CALL_STATE = "NUGU_CALL_STATE";
    /**
     * These two keys use dotted lowercase or dotted uppercase forms, unlike the plain uppercase
     * keys around them. Copy them exactly rather than normalizing their case.
     */
    static final String PROPERTY_BT_SINK_MODE = "dev.bt.sinkmode";
    static final String PROPERTY_A2DP_PLUGGED = "SETTINGS.A2DP.PLUGGED";

    /**
     * The upgrade error codes are 1, 2, 3 and 6. Values 4 and 5 are not defined here, so a switch
     * over these constants has no labels for them.
     */
    static final int ERR_UPGRADE_CANCEL_DOWNLOAD = 3;
    static final int ERR_UPGRADE_NOT_REGISTERD_STB = 1;
    static final int ERR_UPGRADE_STORAGE_FULL = 6;
    static final int ERR_UPGRADE_SVR_CONNECTION_FAILURE = 2;
    /**
     * MIC_OFF is 0 and MIC_ON is 1, so an int that defaults to zero reads as off.
     * UI_SELECTION_GRANT and UI_SELECTION_REJECT start at 1, so zero means neither.
     */
    static final int NUGU_MIC_OFF = 0;
    static final int NUGU_MIC_ON = 1;
    static final int UI_SELECTION_GRANT = 1;
    static final int UI_SELECTION_REJECT = 2;

    /**
     * Patch type codes. Full is 1 and partial is 2, and 0 is unused.
     */
    static final int PATCH_TYPE_FULL = 1;
    static final int PATCH_TYPE_PARTIAL = 2;
    /**
     * Upgrade step codes are grouped in bands of ten. The tens digit gives the stage: 0–4 for the
     * SDS exchange, 10–14 for downloading, 20–23 for verification, 30–35 for decompression and
     * reboot, 40–43 for upgrading, and 50 for finish. For example, 23 / 10 = 2 places
     * UPGRADE_STEP_ERR_VERIFICATION in the verification band. The ones digit does not mean the
     * same thing in every band (error is 4 in the SDS band but 3 for verification), so compare
     * against the named constants instead of decoding digits.
     */
    static final int UPGRADE_STEP_ERR_COMM_SDS = 4;
    static final int UPGRADE_STEP_ERR_DECOMPRESSION = 33;
    static final int UPGRADE_STEP_ERR_DOWNLOADING = 14;
    static final int UPGRADE_STEP_ERR_UPGRADING = 43;
    static final int UPGRADE_STEP_ERR_VERIFICATION = 23;
    static final int UPGRADE_STEP_COMPLETE_COMM_SDS = 3;
    static final int UPGRADE_STEP_COMPLETE_DECOMPRESSION = 32;
    static final int UPGRADE_STEP_COMPLETE_DOWNLOADING = 13;
    static final int UPGRADE_STEP_COMPLETE_UPGRADING = 42;
    static final int UPGRADE_STEP_COMPLETE_VERIFICATION = 22;
    static final int UPGRADE_STEP_INITIAL = 0;
    static final int UPGRADE_STEP_PROGRESS_DECOMPRESSION = 31;
    static final int UPGRADE_STEP_PROGRESS_DOWNLOADING = 11;
    static final int UPGRADE_STEP_PROGRESS_UPGRADING = 41;
    static final int UPGRADE_STEP_PROGRESS_VERIFICATION = 21;
    static final int UPGRADE_STEP_SDS = 1;
    static final int UPGRADE_STEP_START_COMM_SDS = 2;
    static final int UPGRADE_STEP_START_DECOMPRESSION = 30;
    static final int UPGRADE_STEP_START_DOWNLOADING = 10;
    /**
     * PRE_REBOOT (34) and POST_REBOOT (35) sit in the same band as decompression (30–33). An
     * integer check such as step / 10 == 3 therefore matches both the decompression steps and
     * these reboot steps.
     */
    static final int UPGRADE_STEP_START_POST_REBOOT = 35;
    static final int UPGRADE_STEP_START_PRE_REBOOT = 34;
    static final int UPGRADE_STEP_START_UPGRADING = 40;
    static final int UPGRADE_STEP_START_VERIFICATION = 20;
    static final int UPGRADE_STEP_FINISH_UPGRADING = 50;
    /**
     * CANCELED_DOWNLOADING is 12, which falls between PROGRESS_DOWNLOADING (11) and
     * COMPLETE_DOWNLOADING (13). A range test like step >= 11 && step <= 13 also catches a cancel.
     */
    static final int UPGRADE_STEP_CANCELED_DOWNLOADING = 12;

    /**
     * Upgrade type codes are 1, 2, 3 and 5, with 4 not defined. In declaration order they read
     * forced, normal, urgent, but numerically urgent (2) comes before normal (3).
     */
    static final int UPGRADE_TYPE_FORCED = 1;
    static final int UPGRADE_TYPE_NORMAL = 3;
    static final int UPGRADE_TYPE_URGENT = 2;
    static final int UPGRADE_TYPE_BACKGROUND = 5;

    /**
     * Audio variation codes 0 to 3. NORMAL is 0, so a zero-initialized field means no variation.
     */
    static final int BTVFRM_CONST_AUDIO_VARIATION_NORMAL	= 0;
    static final int BTVFRM_CONST_AUDIO_VARIATION_MUTE		= 1;
    static final int BTVFRM_CONST_AUDIO_VARIATION_FADE_IN	= 2;
    static final int BTVFRM_CONST_AUDIO_VARIATION_FADE_OUT 	= 3;

    /**
     * SLEEP is 0 and RUN is 1. A power-state int that has never been assigned reads as sleep.
     */
    static final int	BTVFRM_CONST_POWER_STATE_SLEEP = 0;
    static final int	BTVFRM_CONST_POWER_STATE_RUN = 1;


    /**
     * Broadcast action strings. MASTER_CLEAR and CONNECTIVITY_CHANGE are Android platform action
     * names and must keep the platform's exact text. The rest are defined by the product, and some
     * of them lack package prefixes.
     */
    static final String BTVFRM_INTENT_BTVFRM_ANDR__INTENT_ACTION_MASTER_CLEAR                      = "android.intent.action.MASTER_CLEAR";
    static final String BTVFRM_INTENT_BTVFRM_ANDR_NET__CONN_CONNECTIVITY_CHANGE                     = "android.net.conn.CONNECTIVITY_CHANGE";
    static final String BTVFRM_INTENT_BTVFRM_SKB_GOOGLE_TV__SLEEP_WAKEUP                           = "skb.google.tv.SLEEP_WAKEUP";
    /**
     * STB_ON_SLEEP and STB_ON_WAKE_UP are bare words with no dots. Senders and receivers must use
     * this exact text, because no namespace would tell them apart from a similarly named action.
     */
    static final String BTVFRM_INTENT_BTVFRM_STB__ON_SLEEP                                         = "STB_ON_SLEEP";
    static final String BTVFRM_INTENT_BTVFRM_STB__ON_WAKE_UP                                       = "STB_ON_WAKE_UP";
    static final String BTVFRM_INTENT_BTVFRM_COM_SKBTV_TV_SLEEP                                    = "com.skbtv.tv.sleep";
    static final String BTVFRM_INTENT_BTVFRM_COM_TVSTORM__TV_SYSTEMFRAMEWORK_NETWORK_CHECKNETWORKLISTENER  = "com.tvstorm.tv.systemframework.network.CheckNetworkListener";
    static final String BTVFRM_INTENT_BTVFRM_COM_TVSTORM__TV_ACTION_SYSTEM_PROPERTY_UPDATED        = "com.tvstorm.tv.action.SYSTEM_PROPERTY_UPDATED";
    static final String BTVFRM_INTENT_BTVFRM_COM_SKBTV_TV_MEDIA_CONNECT                            = "com.skbb.tv.MEDIA_CONNECT";
    static final String BTVFRM_INTENT_BTVFRM_COM_TVSTORM__TV_NUGU_SPEAKER_MUTE                     = "com.tvstorm.tv.NUGU_SPEAKER_MUTE";
    static final String BTVFRM_INTENT_BTVFRM_COM_TVSTORM__TV_NUGU_MIC_STATE                        = "com.tvstorm.tv.NUGU_MIC_STATE";
    static final String BTVFRM_INTENT_BTVFRM_SKBB_INTENT_ACTION_AUDIO_EXTERNAL_EVENT_CONTROL       = "com.skbb.intent.action.AUDIO_EXTERNAL_EVENT_CONTROL";
    /**
     * These control-request, control-response and A2DP actions repeat the suffixes of the ACTION_*
     * constants above under yet another prefix. Each prefix is a separate action that needs its
     * own filter entry.
     */
    static final String BTVFRM_INTENT_BTVFRM_SKBB_INTENT_ACTION_NUGU_BT_NUGU_CTRL_REQUEST          = "com.skbb.intent.action.NUGU_BT_CTRL_REQUEST";
    static final String BTVFRM_INTENT_BTVFRM_SKBB_INTENT_ACTION_NUGU_BT_NUGU_CTRL_RESPONSE         = "com.skbb.intent.action.NUGU_BT_CTRL_RESPONSE";
    static final String BTVFRM_INTENT_BTVFRM_SKBB_INTENT_ACTION_NUGU_BT_A2DP_SINK_CONNECTION       = "com.skbb.intent.action.A2DP_SINK_CONNECTION";
    static final String BTVFRM_INTENT_BTVFRM_SKBB_INTENT_ACTION_NUGU_BT_A2DP_SINK_PLAY_STATE       = "com.skbb.intent.action.A2DP_SINK_PLAY_STATE";



    /**
     * Base directory with a trailing slash. The file constants below are built by string
     * concatenation, for example "btv_home/config/" + "metv.conf" gives
     * "btv_home/config/metv.conf". Concatenating constants still produces a compile-time constant.
     * The path has no leading slash, so it is resolved against whatever root directory the caller
     * joins it to.
     */
    static final String BTVFRM_FILE_DIR_HOME_CONFFIG   = "btv_home/config/";
    static final String BTVFRM_FILE_FNAME_HOME_CONFFIG_TVSERVICE_SETTING_PROPERTIES_XML   = BTVFRM_FILE_DIR_HOME_CONFFIG + "tvservice-setting-properties.xml";
    static final String BTVFRM_FILE_FNAME_HOME_CONFFIG_TVSERVICE_SYSTEM_PROPERTIES_XML    = BTVFRM_FILE_DIR_HOME_CONFFIG + "tvservice-system-properties.xml";
    static final String BTVFRM_FILE_FNAME_HOME_CONFFIG_METV_CONF  = BTVFRM_FILE_DIR_HOME_CONFFIG + "metv.conf";
    static final String BTVFRM_FILE_FNAME_HOME_CONFFIG_UPGRADESVC_PROP    = BTVFRM_FILE_DIR_HOME_CONFFIG + "upgradesvc.prop";
    static final String BTVFRM_FILE_FNAME_HOME_CONFFIG_DEVID_DAT    = BTVFRM_FILE_DIR_HOME_CONFFIG + "devid.dat";
    static final String BTVFRM_FILE_FNAME_HOME_CONFIG_BTVFILE_LOG    = BTVFRM_FILE_DIR_HOME_CONFFIG + "btvfile.log";
    static final String BTVFRM_FILE_FNAME_HOME_CONFIG_BTVFILE_TEMP    = BTVFRM_FILE_DIR_HOME_CONFFIG + "btvfile.tmp";
    static final String BTVFRM_FILE_FNAME_HOME_CONFFIG_UPDATE_DATE_DAT    = BTVFRM_FILE_DIR_HOME_CONFFIG + "update_date.dat";
    static final String BTVFRM_FILE_FNAME_HOME_CONFFIG_PARTIALPATCHNUM_DAT  = BTVFRM_FILE_DIR_HOME_CONFFIG + "partialPatchNum.dat";
    /**
     * The run and HDCP paths spell out the "btv_home/" prefix directly instead of building on
     * BTVFRM_FILE_DIR_HOME_CONFFIG. Changing the base directory does not move these files.
     */
    static final String BTVFRM_FILE_FNAME_HOME_RUN_SYSTEM_PROPERTY_PRO  = "btv_home/run/system_property.pro";
    static final String BTVFRM_FILE_FNAME_HOME_RUN_METV_LIVE_WATCH_LIST_DAT  = "btv_home/run/metv_live_watch_list.dat";
    static final String BTVFRM_FILE_FNAME_HOME_RUN_METV_VOD_WATCH_LIST_DAT  = "btv_home/run/metv_vod_watch_list.dat";
    /**
     * This path is relative, while BTVFRM_FILE_FNAME_DATA_HDCP_VERSION_1X on the next line is the
     * absolute "/data/..." form of the same file name. Code must pick the one that fits how it
     * builds its file path: joined onto a root directory, or used as is.
     */
    static final String BTVFRM_FILE_FNAME_HOME_HDCP_VERSION_1X  = "btv_home/hdcp_version_1x";
    static final String BTVFRM_FILE_FNAME_DATA_HDCP_VERSION_1X  = "/data/btv_home/hdcp_version_1x";
    static final String BTVFRM_FILE_FNAME_HOME_MODED   = "btv_home/moded";

    /**
     * Absolute path, used directly without joining a base directory.
     */
    static final String BTVFRM_FILE_FNAME_CACHE_RECOVERY_CMD                             = "/cache/recovery/command";

    /**
     * Scaling mode codes. ORIGINAL is 0 and SCREEN is 1.
     */
    static final int BTVFRM_CONST_SCALING_MODE_ORIGINAL = 0;
    static final int BTVFRM_CONST_SCALING_MODE_SCREEN = 1;

    /**
     * Display mode codes run from 0 to 11 with no gaps, so they can index an array of length 12.
     * AUTO is the highest value (11), not 0.
     */
    static final int BTVFRM_CONST_DISPLAY_MODE_720P50HZ = 0;
    static final int BTVFRM_CONST_DISPLAY_MODE_720P = 1;
    static final int BTVFRM_CONST_DISPLAY_MODE_1080I50HZ = 2;
    static final int BTVFRM_CONST_DISPLAY_MODE_1080I = 3;
    static final int BTVFRM_CONST_DISPLAY_MODE_1080P50HZ = 4;
    static final int BTVFRM_CONST_DISPLAY_MODE_1080P = 5;
    static final int BTVFRM_CONST_DISPLAY_MODE_720P_3DOU_AS = 6;			// 3D 720P Over & Under, A/S
    static final int BTVFRM_CONST_DISPLAY_MODE_1080P24HZ = 7;					// auto. 3D 1920_1080.24Hz ?
    static final int BTVFRM_CONST_DISPLAY_MODE_1080P24HZ_3DOU_AS = 8;				// auto. 3D 1920_1080.24Hz, Over UNder, A/S
    /**
     * The 2160p modes come after the 24 Hz 3D entries. Numeric order is not resolution order, so a
     * test like mode > 1080P does not select only higher resolutions.
     */
    static final int BTVFRM_CONST_DISPLAY_MODE_3840x2160P30HZ = 9;
    static final int BTVFRM_CONST_DISPLAY_MODE_3840x2160P60HZ = 10;
    static final int BTVFRM_CONST_DISPLAY_MODE_AUTO = 11;

    /**
     * Network status codes 0 to 5. OK is 3, and 0 is the LAN error. A zero-initialized value
     * therefore reads as an error, and a test like status == 0 does not mean success.
     */
    static final int BTVFRM_CONST_NETWORK_LAN_ERROR		=0;
    static final int BTVFRM_CONST_NETWORK_HE_ERROR		=1;
    static final int BTVFRM_CONST_NETWORK_INTERNET_ERROR=2;
    static final int BTVFRM_CONST_NETWORK_OK			=3;
    static final int BTVFRM_CONST_NETWORK_HE_OK			=4;
    static final int BTVFRM_CONST_NETWORK_PING_ERROR    =5;


    /**
     * Key names under the BTVPROP prefix. The case varies from key to key ("areaCode",
     * "regionCode", "fw_ver" beside uppercase names), and lookups match only the exact spelling.
     */
    static final String BTVFRM_BTVPROP_AREACODE = "areaCode";
    static final String BTVFRM_BTVPROP_REGION_CODE = "regionCode";
    static final String BTVFRM_BTVPROP_HOME_UI_VERSION = "HOME_UI_VERSION";
    static final String BTVFRM_BTVPROP_SCALING_MODE = "SCALING_MODE";
    static final String BTVFRM_BTVPROP_CUGCODE = "CUGCODE";
    static final String BTVFRM_BTVPROP_CHILDRENLIMIT_VISIBLE = "CHILDRENLIMIT_VISIBLE";
    static final String BTVFRM_BTVPROP_CHILDRENSEELIMITDATE = "CHILDRENSEELIMITDATE";
    static final String BTVFRM_BTVPROP_CHARACTERID = "CHARACTERID";
    static final String BTVFRM_BTVPROP_FW_VER = "fw_ver";
    static final String BTVFRM_BTVPROP_STB_MODEL = "STB_MODEL";
    /**
     * The four font-size entries are lowercase values, not key names. They are stored under a
     * font-size key rather than used as keys themselves.
     */
    static final String BTVFRM_BTVPROP_FONTSIZE_AUTO = "auto";
    static final String BTVFRM_BTVPROP_FONTSIZE_LARGE = "large";
    static final String BTVFRM_BTVPROP_FONTSIZE_SMALL = "small";
    static final String BTVFRM_BTVPROP_FONTSIZE_STANDARD = "standard";
    static final String BTVFRM_BTVPROP_SIGN_LANGUAGE = "PROPERTY_SIGN_LANGUAGE";
    static final String BTVFRM_BTVPROP_PSS_USE_AGREE = "PSS_USE_AGREE";
    static final String BTVFRM_BTVPROP_TV_SYSTEM_USER = "TV_SYSTEM_USER";
    static final String BTVFRM_BTVPROP_ASPECT_RATIO = "ASPECT_RATIO";
    static final String BTVFRM_BTVPROP_STBID = "STBID";
    static final String BTVFRM_BTVPROP_USERADDR = "USERADDR";
    static final String BTVFRM_BTVPROP_GW_TOKEN = "GW_TOKEN";
    static final String BTVFRM_BTVPROP_NUGU_MIC_ONOFF = "NUGU_MIC_ONOFF";
    /**
     * TV_POWER_CONTROL here and PROPERTY_TV_POWER_CONTROL (declared later) are different strings,
     * so they name two separate keys.
     */
    static final String BTVFRM_BTVPROP_TV_POWER_CONTROL = "TV_POWER_CONTROL";
    /**
     * PROPERTY_SUPPORTED_RESOLUTION and SUPPORTED_RES are two distinct keys, not long and short
     * spellings of the same one.
     */
    static final String BTVFRM_BTVPROP_PROPERTY_SUPPORTED_RESOLUTION = "PROPERTY_SUPPORTED_RESOLUTION";
    static final String BTVFRM_BTVPROP_SUPPORTED_RES = "SUPPORTED_RES";
    static final String BTVFRM_BTVPROP_HDR_MODE_DISPLAY = "HDR_MODE_DISPLAY";
    static final String BTVFRM_BTVPROP_KIDS_VIRGIN_ENTRY = "KIDS_VIRGIN_ENTRY";
    static final String BTVFRM_BTVPROP_PROPERTY_AUDIO_SETTING = "PROPERTY_AUDIO_SETTING";
    static final String BTVFRM_BTVPROP_PROPERTY_HASH_ID = "PROPERTY_HASH_ID";
    static final String BTVFRM_BTVPROP_PROPERTY_DSM_ALL_MENU_HOT_KEY = "PROPERTY_DSM_ALL_MENU_HOT_KEY";
    static final String BTVFRM_BTVPROP_PROPERTY_NADS_ID_SETTING = "PROPERTY_NADS_ID_SETTING";
    /**
     * The key text includes "CONUNT" exactly as written. Any code that reads this property must
     * use the same spelling.
     */
    static final String BTVFRM_BTVPROP_PROPERTY_CHILDREN_SEE_LIMIT_VOD_WATCH_CONUNT = "PROPERTY_CHILDREN_SEE_LIMIT_VOD_WATCH_CONUNT";
    static final String BTVFRM_BTVPROP_PROPERTY_CHILDREN_SEE_LIMIT_TIME_SET_CREATE = "PROPERTY_CHILDREN_SEE_LIMIT_TIME_SET_CREATE";
    static final String BTVFRM_BTVPROP_PROPERTY_CHILDREN_SEE_LIMIT_USER_REMOVE = "PROPERTY_CHILDREN_SEE_LIMIT_USER_REMOVE";
    static final String BTVFRM_BTVPROP_PROPERTY_CHILDREN_SEE_LIMIT_USER_REMOVE_KIDS = "PROPERTY_CHILDREN_SEE_LIMIT_USER_REMOVE_KIDS";
    static final String BTVFRM_BTVPROP_PROPERTY_UPDATE_5_0 = "PROPERTY_UPDATE_5_0";
    static final String BTVFRM_BTVPROP_PROPERTY_PSS_URL = "PROPERTY_PSS_URL";
    static final String BTVFRM_BTVPROP_PROPERTY_POINT = "PROPERTY_POINT";
    static final String BTVFRM_BTVPROP_PROPERTY_COUPON = "PROPERTY_COUPON";
    static final String BTVFRM_BTVPROP_PROPERTY_POST_CODE = "PROPERTY_POST_CODE";
    static final String BTVFRM_BTVPROP_PROPERTY_NUGU_AGREEMENT = "PROPERTY_NUGU_AGREEMENT";
    static final String BTVFRM_BTVPROP_ETH_DEVLIST = "ETH_DEVLIST";
    static final String BTVFRM_BTVPROP_ETH_NAME = "ETH_NAME";
    static final String BTVFRM_BTVPROP_ETH_STATE = "ETH_STATE";
    static final String BTVFRM_BTVPROP_STB_MAC = "STB_MAC";
    static final String BTVFRM_BTVPROP_STB_SW_VERSION = "STB_SW_VERSION";
    static final String BTVFRM_BTVPROP_USERID = "USERID";
    static final String BTVFRM_BTVPROP_USERNAME = "USERNAME";



    /**
     * Android system property names in dotted lowercase form. LASTFRAME is the exception, a bare
     * uppercase word. A get or set matches only on the full name.
     */
    static final String BTVFRM_SYSPROP_LASTFRAME = "LASTFRAME";
    static final String BTVFRM_SYSPROP_DHCP_ETH0_IPADDR = "dhcp.eth0.ipaddress";
    static final String BTVFRM_SYSPROP_DHCP_ETH0_MASK = "dhcp.eth0.mask";
    static final String BTVFRM_SYSPROP_DHCP_ETH0_GATEWAY = "dhcp.eth0.gateway";
    static final String BTVFRM_SYSPROP_DHCP_ETH0_DNS1 = "dhcp.eth0.dns1";
    static final String BTVFRM_SYSPROP_DHCP_ETH0_DNS2 = "dhcp.eth0.dns2";
    static final String BTVFRM_SYSPROP_SKB_HDMI_IS_SET = "vendor.skb.hdmi.is_set";
    static final String BTVFRM_SYSPROP_SYS_NET_RESET = "sys.net.reset";
    static final String BTVFRM_SYSPROP_SYS_NET_RESET_ETH = "sys.net.reset.eth";
    static final String BTVFRM_SYSPROP_SYS_PROGRAM_DB_OPEND = "sys.skb.programdb.opend";
    static final String BTVFRM_SYSPROP_SYS_RDATE_COMPLETED = "sys.rdate.completed";
    static final String BTVFRM_SYSPROP_SYS_RESET_SKB_DATA = "sys.reset.skb.data";
    static final String BTVFRM_SYSPROP_SYS_SKB_AUTO_RESET = "sys.skb.auto_reset";
    static final String BTVFRM_SYSPROP_SYS_STB_ON = "sys.stb.on";
    static final String BTVFRM_SYSPROP_SYS_SUPPORT_VOD_SOURCE = "sys.skb.support_vod_source";



    /**
     * The name starts with "ro.". Android treats properties with that prefix as read-only once
     * set, so code can read this value but cannot change it at runtime.
     */
    static final String PROPERTY_FIRMWARE_VERSION_SYSTEM 		= "ro.product.firmware_version";
    static final String PROPERTY_FIRMWARE_INFO 					= "fw_info";
    static final String PROPERTY_KILL_PROCESS 					= "sys.skb.kill.proc";
    static final String PROPERTY_KDSCP_RUN 						= "sys.dscp.run";

    /**
     * Completion and update actions for channel, audio and EPG schedule loading. They all share
     * one dotted prefix, so each differs only in its final segment.
     */
    static final String I_DVBSI_CHANNELALL_COMPLETE 				= "com.evtavik.btv.dvbsi.DVBSI_CHANNELALL_COMPLETE";
    static final String I_DVBSI_CHANNEL_COMPLETE 					= "com.evtavik.btv.dvbsi.DVBSI_CHANNEL_COMPLETE";
    static final String I_DVBSI_AUDIO_CHANNEL_COMPLETE 				= "com.evtavik.btv.dvbsi.DVBSI_AUDIO_CHANNEL_COMPLETE";
    static final String I_DVBSI_AUDIO_PROGRAM_COMPLETE 				= "com.evtavik.btv.dvbsi.DVBSI_AUDIO_PROGRAM_COMPLETE";
    static final String I_DVBSI_EPG_SCHEDULE_UPDATE 				= "com.evtavik.btv.dvbsi.DVBSI_EPG_SCHEDULE_UPDATE";
    static final String I_DVBSI_EPG_SCHEDULE_COMPLETE 				= "com.evtavik.btv.dvbsi.DVBSI_EPG_SCHEDULE_COMPLETE";
    static final String I_DVBSI_EPG_AUDIO_SCHEDULE_UPDATE 			= "com.evtavik.btv.dvbsi.DVBSI_EPG_AUDIO_SCHEDULE_UPDATE";
    static final String I_DVBSI_EPG_AUDIO_SCHEDULE_COMPLETE			= "com.evtavik.btv.dvbsi.DVBSI_EPG_AUDIO_SCHEDULE_COMPLETE";
    static final String I_DVBSI_EPG_MULTIVIEW_CHANNEL_COMPLETE		= "com.evtavik.btv.dvbsi.DVBSI_EPG_MULTIVIEW_CHANNEL_COMPLETE";

    /**
     * Short lowercase tokens used as EPG message type identifiers. Matching is by exact text, so
     * "entl" and "scard" must keep these spellings.
     */
    static final String BTVFRM_CONST_EPG_MSG_MONITOR_ECM        = "ecm";
    static final String BTVFRM_CONST_EPG_MSG_MONITOR_EMM        = "emm";
    static final String BTVFRM_CONST_EPG_MSG_SERVICE_INFO       = "service";
    static final String BTVFRM_CONST_EPG_MSG_SCARD_INFO         = "scard";
    static final String BTVFRM_CONST_EPG_MSG_ENTITLEMENT_INFO   = "entl";

    /**
     * A different key from BTVFRM_BTVPROP_TV_POWER_CONTROL ("TV_POWER_CONTROL"). The two are not
     * aliases.
     */
    static final String BTVFRM_BTVPROP_PROPERTY_TV_POWER_CONTROL = "PROPERTY_TV_POWER_CONTROL";






    /**
     * The LED type indexes run from 0 to 3. BTVFRM_CONST_LED_TYPE_MAX is 4, one past the last
     * index, so it works as an array length or as an exclusive loop bound. Adding a type means
     * raising MAX to match.
     */
    static final int		BTVFRM_CONST_LED_TYPE_POWER		= 0;		// Power LED
    static final int		BTVFRM_CONST_LED_TYPE_NETWORK	= 1;		// Network LED
    static final int		BTVFRM_CONST_LED_TYPE_AILED	 	= 2;		// AI LED
    static final int		BTVFRM_CONST_LED_TYPE_STATE		= 3;		// State LED
    static final int		BTVFRM_CONST_LED_TYPE_MAX = 	4;

    /////////////////////////////
    // constatns defines for LED
    /////////////////////////////
    // LED major index
    static final int		BTVFRM_CONST_LED_POWER = 		0x64;
    /**
     * The major indexes 0x64 to 0x67 hold the same numbers as the call-state LED values 0x64 to
     * 0x67 below. A bare integer can only be read correctly if the caller already knows which
     * group it belongs to.
     */
    static final int		BTVFRM_CONST_LED_NETWORK = 	0x65;
    static final int		BTVFRM_CONST_LED_STATUS = 		0x66;
    static final int		BTVFRM_CONST_LED_NUGU = 		0x67;
    // LED st.Color(ex:power,network,ailed)
    static final int		BTVFRM_CONST_LED_COLOR_RED = 0x00;
    /**
     * Color codes run from 0x00 to 0x0B with no gaps, so RED is 0 and a zero-initialized color
     * reads as red.
     */
    static final int		BTVFRM_CONST_LED_COLOR_BLUE = 0x01;
    static final int		BTVFRM_CONST_LED_COLOR_GREEN = 0x02;
    static final int		BTVFRM_CONST_LED_COLOR_YELLOW = 0x03;
    static final int		BTVFRM_CONST_LED_COLOR_MARGENTA = 0x04;
    static final int		BTVFRM_CONST_LED_COLOR_VIOLET = 0x05;
    static final int		BTVFRM_CONST_LED_COLOR_EX1 = 0x06;
    static final int		BTVFRM_CONST_LED_COLOR_EX2 = 0x07;
    static final int		BTVFRM_CONST_LED_COLOR_EX3 = 0x08;
    static final int		BTVFRM_CONST_LED_COLOR_EX4 = 0x09;
    static final int		BTVFRM_CONST_LED_COLOR_WHITE = 0xA;
    static final int		BTVFRM_CONST_LED_COLOR_ORANGE = 0xB;

    // LED st.mode(ex:power,network,ailed)
    static final int		BTVFRM_CONST_LED_STATE_OFF = 0x00;
    /**
     * OFF, ON and BLINK take 0x00 to 0x02. The state-LED values that follow start at 0x03, so none
     * of the LED_STATE_* constants share a number.
     */
    static final int		BTVFRM_CONST_LED_STATE_ON = 0x01;
    static final int		BTVFRM_CONST_LED_STATE_BLINK = 0x02;

    // LED st.any time(state led)
    static final int 		BTVFRM_CONST_LED_STATE_BOOT_COMPLETE = 0x04;
    /**
     * The state values are declared out of numeric order: BOOT_COMPLETE (0x04) comes before
     * BOOT_UP (0x03), and LISTEN_WAKEUP (0x06) comes after 0x0A. Map them by value, not by
     * position in the list.
     */
    static final int 		BTVFRM_CONST_LED_STATE_BOOT_UP = 0x03;
    static final int		BTVFRM_CONST_LED_STATE_IDLE = 0x05;
    static final int		BTVFRM_CONST_LED_STATE_LISTEN_ACTIVE = 0x07;
    static final int		BTVFRM_CONST_LED_STATE_LISTEN_END = 0x08;
    static final int		BTVFRM_CONST_LED_STATE_LISTEN_PROCESSING = 0x09;
    static final int 		BTVFRM_CONST_LED_STATE_SPEAKING_SPEAKING = 0x0A;
    static final int		BTVFRM_CONST_LED_STATE_LISTEN_WAKEUP = 0x06;
    static final int 		BTVFRM_CONST_LED_STATE_ERR_SPEAKING_SPEAKING = 0x0B;

    // LED find me(state led)
    static final int		BTVFRM_CONST_LED_STATE_MIC_OFF = 0x0C;
    /**
     * MIC_ON is 0x14, not 0x0D, because 0x0D through 0x13 are taken by the speaker and
     * system-error values declared below. MIC_OFF and MIC_ON are therefore not consecutive.
     */
    static final int		BTVFRM_CONST_LED_STATE_MIC_ON = 0x14;

    // LED st.any time(state led)
    static final int		BTVFRM_CONST_LED_STATE_SPEAKER_MUTE = 0x0D;
    /**
     * Speaker and system-error states fill 0x0D through 0x13, between MIC_OFF (0x0C) and MIC_ON
     * (0x14).
     */
    static final int		BTVFRM_CONST_LED_STATE_SPEAKER_UNMUTE = 0x0E;
    static final int		BTVFRM_CONST_LED_STATE_SPEAKER_VOL_ZERO = 0x0F;
    static final int		BTVFRM_CONST_LED_STATE_SPEAKER_VOL_UP = 0x10;
    static final int		BTVFRM_CONST_LED_STATE_SPEAKER_VOL_DOWN = 0x11;
    static final int		BTVFRM_CONST_LED_STATE_SPEAKER_VOL_CONTINUOUS_CONTROL = 0x12;
    static final int		BTVFRM_CONST_LED_STATE_SYSTEM_ERR = 0x13;

    // LED st.Nugu Call State(Nugu Call state led)
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_OUTGOING = 0x64;
    /**
     * Call-state values run from 0x64 to 0x70, and the timer, alarm and BT states continue on to
     * 0x76. The range starts at 0x64 (100), clear of the 0x00–0x14 state values above.
     */
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_INCOMING = 0x65;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_ESTABLISHED = 0x66;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CLOSED = 0x67;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_MT_BUSY = 0x68;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_MO_BUSY = 0x69;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_MISSED_CALL = 0x6A;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_NETWORK_DROP = 0x6B;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_OEM_CALL = 0x6C;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_INACTIVE = 0x6D;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_LOGOUT = 0x6E;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_POWER_OFF = 0x6F;
    static final int		BTVFRM_CONST_LED_STATE_NUGU_CALL_CANCEL_BY_OUT_OF_SERVICE = 0x70;
    /**
     * Timer on and off take 0x71 and 0x72, directly after the last call-state value (0x70).
     */
    static final int		BTVFRM_CONST_LED_STATE_TIMER_ON = 0x71;
    static final int		BTVFRM_CONST_LED_STATE_TIMER_OFF = 0x72;

    /**
     * Alarm and BT on/off states take 0x73 to 0x76, continuing the same sequence after the timer
     * values.
     */
    static final int		BTVFRM_CONST_LED_STATE_ALARM_ON = 0x73;
    static final int		BTVFRM_CONST_LED_STATE_ALARM_OFF = 0x74;
    static final int		BTVFRM_CONST_LED_STATE_BT_ON = 0x75;
    static final int		BTVFRM_CONST_LED_STATE_BT_OFF = 0x76;


    // LED st. network state(motion)
    static final int		BTVFRM_CONST_LED_STATE_NETWORK_ERROR = 0xC8;
    /**
     * The network LED states are 0xC8 (200) and 0xC9 (201). Together with 0x64 (100) for the call
     * states, each group starts on its own round decimal value.
     */
    static final int		BTVFRM_CONST_LED_STATE_NETWORK_OK = 0xC9;







    /**
     * These check-type codes and the aspect-ratio codes both start at 0. The two sets overlap
     * numerically, so the parameter's meaning comes from where it is used.
     */
    static final int BTVFRM_CONST_CHECK_NETWORK_TYPE_IPTV = 0;
    static final int BTVFRM_CONST_CHECK_NETWORK_TYPE_SERVER = 1;
    static final int BTVFRM_CONST_CHECK_NETWORK_TYPE_VOD = 2;
    static final int BTVFRM_CONST_ASPECT_RATIO_4X3 = 0;
    static final int BTVFRM_CONST_ASPECT_RATIO_16X9 = 1;
    /**
     * The detailed HDCP versions are written as digit pairs (14, 22), while the family values are
     * just 1 and 2. The numbers are not one ordered scale: 14 is greater than 2 even though it
     * belongs to the lower family.
     */
    static final int BTVFRM_CONST_HDCP_VERSION_14 = 14;
    static final int BTVFRM_CONST_HDCP_VERSION_1X = 1;
    static final int BTVFRM_CONST_HDCP_VERSION_22 = 22;
    static final int BTVFRM_CONST_HDCP_VERSION_2X = 2;
    /**
     * HDMI audio AUTO and HDR10 are both 0, the zero value of their own fields. The HDMI audio
     * codes and HDR codes are independent sets.
     */
    static final int BTVFRM_CONST_HDMI_AUDIO_MODE_AUTO = 0;
    static final int BTVFRM_CONST_HDMI_AUDIO_MODE_PCM = 1;
    static final int BTVFRM_CONST_HDR_HDR10_MODE = 0;
    static final int BTVFRM_CONST_HDR_INPUT_MODE = 1;
    /**
     * Power-off action codes 0 to 4. ALL_POWEROFF is 0, so a zero-initialized value selects the
     * full power-off path rather than a reboot.
     */
    static final int BTVFRM_CONST_POWER_OFF_TYPE_ALL_POWEROFF 	= 0;			// All(STB+TV) IR Power Off
    static final int BTVFRM_CONST_POWER_OFF_TYPE_STB_POWEROFF 	= 1;			// Only STB H/W Power Off
    static final int BTVFRM_CONST_POWER_OFF_TYPE_TV_POWEROFF 		= 2;			// Only TV H/W Power Off
    static final int BTVFRM_CONST_POWER_OFF_TYPE_REBOOT 			= 3;			// STB Software Reboot
    static final int BTVFRM_CONST_POWER_OFF_TYPE_REBOOT_RECOVERY 	= 4;			// STB Software Reboot by Recovery

}
