/*
 * Integer command codes that tag the JSON messages passed between the native side and the web
 * pages. PaymentInterfaceManager puts a code in each CommandBundle or TransitionBundle under
 * "BUNDLE_PROCESS_COMMAND". It also uses the code as the key for registering and looking up result
 * listeners, and as the Message what value it posts to its Handler. The values are not sorted, and
 * related codes sit far apart. Two constants sharing a value would share one listener slot and one
 * handler case.
 */
package com.evtavik.google.tv.interfaces;

public class CommandCode {
    /**
     * The codes sit in several bands: 1xx, 2xx, 3xx and 4xx, the 1000 to 1005 group, and the
     * five-digit pair for properties.
     */
    public static final int COMMAND_CACHE_DATA                      = 245;
    public static final int COMMAND_CODE_LIVE_TV_SERVICE            = 202;
    public static final int COMMAND_CODE_PLAY_PIP                   = 205;
    public static final int COMMAND_CODE_STOP_VOD                   = 204;
    public static final int COMMAND_CODE_UPDATE_API_TOKEN           = 207;
    /**
     * The popup request carries a type and data, which processShowPopup parses into a toast or a
     * popup web view; sendShowPopup sends the popup's outcome back.
     */
    public static final int COMMAND_CODE_SHOW_POPUP                 = 208;
    public static final int COMMAND_CODE_PLAY_TV_APP                = 209;
    public static final int COMMAND_CODE_FAVORITE_SETTING           = 211;
    public static final int COMMAND_CODE_RELOAD                     = 212;
    public static final int COMMAND_CODE_PLAY                       = 244;
    public static final int COMMAND_CODE_PLAY_FAST_CHANNEL          = 242;
    public static final int COMMAND_CODE_CONTROL_PLAYER             = 231;
    public static final int COMMAND_GET_APP_INSTALLATION_STATUS     = 248;
    /**
     * processPurchase uses this code to find its listener and leaves that listener registered, so
     * every later purchase result reaches it too.
     */
    public static final int COMMAND_CODE_PURCHASE                   = 313;
    public static final int COMMAND_CODE_RECOVER                    = 1004;
    public static final int COMMAND_CODE_PROCESS_BUNDLE             = 1003;
    public static final int COMMAND_CODE_ENCRYPT_DATA               = 214;
    public static final int COMMAND_CODE_DELETE_APP                 = 230;
    public static final int COMMAND_CODE_PREPARE_VOD_PLAY           = 302;
    public static final int COMMAND_CODE_RESIZE_MAIN_PLAYER         = 220;
    /**
     * processCommandBundle uses this as its default command when no code is given, which is how
     * sendShowPopup, sendSetWebViewResult and processGetNotificationCount send their data.
     */
    public static final int COMMAND_CODE_SEND_JAVASCRIPT            = 1000;
    public static final int COMMAND_CODE_SEND_CREATE_WEB_VIEW       = 1001;
    public static final int COMMAND_CODE_SEND_DESTROY_WEB_VIEW      = 1002;
    public static final int COMMAND_CODE_MONTHLY_PURCHASE           = 223;
    public static final int COMMAND_CODE_OKSUSU_PURCHASE_INFO       = 224;
    public static final int COMMAND_CODE_PLAY_INFO                  = 105;
    public static final int COMMAND_CODE_GET_CHANNEL_RESERVATION    = 104;
    /**
     * processStbInfo sends its SendIfNext107 payload tagged with this code.
     */
    public static final int COMMAND_CODE_STB_INFO                   = 107;
    public static final int COMMAND_CODE_GET_DEVICE_INFO            = 218;
    public static final int COMMAND_CODE_MOVE_WEB_APP_MENU          = 301;
    /**
     * This code and COMMAND_CODE_SET_PROPERTY are the only five-digit codes, so anything that
     * stores codes in a narrow range must still hold 10219.
     */
    public static final int COMMAND_CODE_GET_PROPERTY               = 10219;
    public static final int COMMAND_CODE_SET_PROPERTY               = 10218;
    public static final int COMMAND_CODE_GET_INSTALLED_TV_APP       = 232;
    public static final int COMMAND_CODE_KEY_INFO                   = 401;
    public static final int COMMAND_CODE_WEB_HIDE_NOTIFY            = 403;
    public static final int COMMAND_CODE_GET_NOTIFICATION_COUNT     = 233;
    public static final int COMMAND_CODE_ISQMS_INFO                 = 402;
    public static final int COMMAND_CODE_CHECK_AGE_LIMIT            = 314;
    public static final int COMMAND_CODE_MOVE_NATIVE_MENU           = 201;
    public static final int COMMAND_CODE_SET_CHANNEL_JOIN_STATE     = 303;
    public static final int COMMAND_CODE_SEND_VOICE_COMMAND         = 311;
    public static final int COMMAND_CODE_MOVE_VIRTUAL_CHANNEL       = 312;
    public static final int COMMAND_CODE_DIRECT_MENU                = 308;
    public static final int COMMAND_CODE_MENU_HOT_KEY_NAVIGATION_WEB = 305;
    /**
     * processRequestPurchase treats this code as one-shot: it removes the listener after
     * delivering a single result.
     */
    public static final int COMMAND_CODE_REQUEST_PURCHASE           = 315;
    public static final int COMMAND_CODE_EMERGENCY_ERROR_PAGE       = 1005;
    public static final int COMMAND_CODE_SHOW_EMERGENCY_POPUP       = 417;
    public static final int COMMAND_CODE_CHECK_NETWORK              = 415;
    public static final int COMMAND_CODE_WEB_SHOW_NOTIFY            = 408;
    public static final int COMMAND_CODE_WEB_MENU_STATE             = 409;
    public static final int COMMAND_CODE_SEND_NUGU_LOG              = 423;
    public static final int COMMAND_CODE_SEND_MENU_NAVI_LOG         = 431;
    public static final int COMMAND_CODE_SEND_COMMAND               = 436;
    public static final int COMMAND_CODE_SEND_QSM2_LOG              = 434;
    public static final int COMMAND_CODE_SEND_SHORT_CUT             = 433;
    public static final int COMMAND_CODE_SET_NUGU_HISTORY           = 432;

    public static final int COMMAND_CODE_SEND_SOS_AGENT_LOG         = 427;
    public static final int COMMAND_CODE_SET_MAIN_PLAYER_SOUND      = 428;

    public static final int COMMAND_CODE_SEND_DISCOUNT_INFO         = 435;
    public static final int COMMAND_CODE_GET_APP_AND_GAME_INFO      = 235;

    public static final int COMMAND_CODE_GET_NATIVE_STATE           = 241;
    public static final int COMMAND_CODE_GET_FAMILY_INFO            = 238;

}
