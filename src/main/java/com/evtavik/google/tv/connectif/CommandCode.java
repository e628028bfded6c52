/*
 * Defines the integer command codes that tag the JSON messages exchanged with the set-top box and
 * its embedded web pages. They are plain static constants rather than an enum, so any int can be
 * passed where a code is expected. No two constants share a value, and callers match them by exact
 * value, so the order of declaration does not matter. PaymentInterfaceManager uses them as keys in
 * its listener map and as the BUNDLE_PROCESS_COMMAND value of the bundles it hands to
 * MainActivity.
 */
package com.evtavik.google.tv.connectif;

/**
 * The class holds only static constants and declares no constructor, so nothing here depends on an
 * instance.
 */
public class CommandCode {

    /* connect if send */
    public static final int COMMAND_CODE_STB_INFO                   = 101;
    /**
     * The 100 and 200 series sit in the block for messages sent out of this interface. Values in
     * that block are not in ascending order, for example 202 before 201, so search by name rather
     * than by position.
     */
    public static final int COMMAND_CODE_RESERVATION_INFO           = 104;
    public static final int COMMAND_CODE_PLAY_INFO                  = 105;
    public static final int COMMAND_CODE_LIVE_TV_SERVICE            = 202;
    public static final int COMMAND_CODE_NAVIGATE_NATIVE_MENU       = 201;
    public static final int COMMAND_CODE_PLAY_CHANNEL_PIP           = 205;
    public static final int COMMAND_CODE_STOP_VOD                   = 204;
    public static final int COMMAND_CODE_REQUEST_TOKEN              = 207;
    /**
     * Code 208 covers both directions: SendSTBV5IF208 reports a popup opening or closing, and
     * ReceiveSTBV5IF208 carries a request to open one.
     */
    public static final int COMMAND_CODE_REQUEST_OPEN_POPUP         = 208;
    public static final int COMMAND_CODE_REQUEST_LAUNCH_APP         = 209;
    public static final int COMMAND_CODE_DELETE_RECENT_VOD          = 210;
    public static final int COMMAND_CODE_FAVORITE_SETTING           = 211;
    public static final int COMMAND_CODE_RELOAD                     = 212;
    public static final int COMMAND_CODE_ENCRYPT_DATA               = 214;
    public static final int COMMAND_CODE_DEVICE_INFO                = 218;
    /**
     * Code 219 likewise serves both the outgoing TV commerce popup state and the incoming request
     * that opens the TV commerce web view.
     */
    public static final int COMMAND_CODE_OPEN_POPUP_TV_COMMERCE     = 219;
    public static final int COMMAND_CODE_RESIZE_MAIN_PLAYER         = 220;
    public static final int COMMAND_CODE_OPEN_TOAST                 = 221;
    public static final int COMMAND_CODE_OKSUSU_PURCHASE_INFO       = 224;
    public static final int COMMAND_CODE_GET_GATE_WAY_IP_ADDRESS    = 225;
    public static final int COMMAND_CODE_CHECK_CONNECTION_NUGU_MOBILE = 226;
    public static final int COMMAND_CODE_DELETE_APP                 = 230;
    public static final int COMMAND_CODE_CONTROL_VOD                = 231;
    public static final int COMMAND_CODE_GET_INSTALLED_TV_APP       = 232;
    public static final int COMMAND_CODE_GET_NOTIFICATION_COUNT     = 233;
    public static final int COMMAND_CODE_GET_APP_AND_GAME_INFO      = 235;
    public static final int COMMAND_CODE_GET_FAMILY_INFO            = 238;
    public static final int COMMAND_CODE_GET_NATIVE_STATE           = 241;
    public static final int COMMAND_CODE_PLAY_FAST_CHANNEL          = 242;
    public static final int COMMAND_CODE_PLAY                       = 244;
    public static final int COMMAND_CACHE_DATA                      = 245;
    public static final int COMMAND_CODE_MENU_HOT_KEY_NAVIGATION_WEB = 305;

    /* web interface code */
    public static final int COMMAND_CODE_SEND_JAVASCRIPT            = 1000;
    /**
     * The 1000 series tags bundles that drive the embedded web view rather than a single STB
     * interface. SEND_JAVASCRIPT is the default tag that PaymentInterfaceManager puts on command
     * bundles when no other code is given.
     */
    public static final int COMMAND_CODE_SEND_CREATE_WEB_VIEW       = 1001;
    public static final int COMMAND_CODE_SEND_DESTROY_WEB_VIEW      = 1002;
    public static final int COMMAND_CODE_PROCESS_BUNDLE             = 1003;

    /**
     * The codes from here on are grouped loosely by range, and the groups are not sorted either.
     */
    public static final int COMMAND_CODE_SEND_VOICE_COMMAND         = 311;
    public static final int COMMAND_CODE_CHECK_WEB_STATE            = 310;

    public static final int COMMAND_CODE_SET_CHANNEL_JOIN_STATE     = 303;
    public static final int COMMAND_CODE_PREPARE_VOD_PLAY           = 302;
    public static final int COMMAND_CODE_NAVIGATE_WEB_MENU          = 301;

    public static final int COMMAND_CODE_MONTHLY_PURCHASE           = 223;

    public static final int COMMAND_CODE_SET_MONTHLY_PRODUCT_JOIN_STATE = 309;
    /**
     * Purchase results under 313 go to a listener that stays registered, so the same listener can
     * receive more than one result.
     */
    public static final int COMMAND_CODE_PURCHASE                   = 313;
    public static final int COMMAND_CODE_MOVE_VIRTUAL_CHANNEL       = 312;
    public static final int COMMAND_CODE_DIRECT_MENU                = 308;

    /**
     * Code 315 is the key of the one-shot listener that sendRequestPurchase registers and
     * processRequestPurchase removes after it has delivered the response.
     */
    public static final int COMMAND_CODE_REQUEST_PURCHASE           = 315;
    public static final int COMMAND_CODE_CHECK_AGE_LIMIT            = 314;

    /**
     * KEY_INFO and WEB_HIDE_NOTIFY reach the app as Handler messages whose what field is the code
     * passed in by the caller.
     */
    public static final int COMMAND_CODE_KEY_INFO                   = 401;
    public static final int COMMAND_CODE_ISQMS_INFO                 = 402;
    public static final int COMMAND_CODE_WEB_HIDE_NOTIFY            = 403;
    public static final int COMMAND_CODE_WEB_SHOW_NOTIFY            = 408;
    public static final int COMMAND_CODE_WEB_MENU_STATE             = 409;
    public static final int COMMAND_CODE_TAS_LOG                    = 413;
    public static final int COMMAND_CODE_CHECK_NETWORK              = 415;
    public static final int COMMAND_CODE_SHOW_EMERGENCY_POPUP       = 417;
    public static final int COMMAND_CODE_REFRESH_ME_TV_DATA         = 419;
    public static final int COMMAND_CODE_TEXT_INPUT_STATUS          = 421;
    public static final int COMMAND_CODE_SHOW_SIMPLE_REMOTE_KEYPAD  = 422;
    public static final int COMMAND_CODE_SET_MAIN_PLAYER_SOUND      = 428;
    public static final int COMMAND_CODE_SET_NUGU_HISTORY           = 432;
    public static final int COMMAND_CODE_SEND_SHORT_CUT             = 433;
    public static final int COMMAND_CODE_SEND_COMMAND               = 436;

    public static final int COMMAND_CODE_LAUNCH_EXTERNAL_APP        = 429;
    public static final int COMMAND_CODE_SEND_MENU_NAVI_LOG         = 431;
    public static final int COMMAND_CODE_SEND_SOS_AGENT_LOG         = 427;
    public static final int COMMAND_CODE_SEND_NUGU_LOG              = 423;
    public static final int COMMAND_CODE_SEND_QSM2_LOG              = 434;
    public static final int COMMAND_CODE_SEND_DISCOUNT_INFO         = 435;
}
