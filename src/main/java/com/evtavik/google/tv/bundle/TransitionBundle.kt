/*
 * Describes a request to move to a screen. Each bundle carries the eFragmentType to show and
 * reports itself as a TRANSITION bundle through the overridden bundleType. The companion holds the
 * string keys for boolean options that travel with a transition, such as animation, dimming and
 * which key groups to block. It also holds two lists that group types by on-screen style. The
 * enum's names are matched as text by the extension functions in TransitionBundleKt, so a type's
 * spelling decides whether it is treated as a popup, toast, TV app popup or player channel.
 */
package com.evtavik.google.tv.bundle

/**
 * The target fragment type is set once at construction and exposed read-only, since the val has no
 * setter.
 */
class TransitionBundle(fragmentType: eFragmentType) : BaseBundle() {
    /**
     * Fixed to TRANSITION for every instance, whatever fragment type it carries.
     */
    override val bundleType: BaseBundle.eBundleType = BaseBundle.eBundleType.TRANSITION

    public val fragmentType: eFragmentType = fragmentType

    companion object {
        /**
         * Java serialization reads a field by this name as the class version, so changing the
         * value makes streams written with the old value fail to load.
         */
        private const val serialVersionUID = 1L

        /**
         * Keys for boolean options sent with a transition; each value here is spelled the same as
         * its constant name.
         */
        public const val DATA_BOOLEAN_SHOW_ANIMATION = "DATA_BOOLEAN_SHOW_ANIMATION"
        public const val DATA_BOOLEAN_HIDE_CALLER_FRAGMENT = "DATA_BOOLEAN_HIDE_CALLER_FRAGMENT"
        public const val DATA_BOOLEAN_CLEAR_POPUP_FRAGMENT = "DATA_BOOLEAN_CLEAR_POPUP_FRAGMENT"
        public const val DATA_BOOLEAN_PLAYER_FRAGMENT = "DATA_BOOLEAN_PLAYER_FRAGMENT"
        public const val DATA_BOOLEAN_IS_WINDOW = "DATA_BOOLEAN_IS_WINDOW"
        public const val DATA_BOOLEAN_BACKGROUND_DIM = "DATA_BOOLEAN_BACKGROUND_DIM"

        /**
         * The value here is DATA_BOOLEAN_BLOCK_KEY, not the constant's own name, so anything
         * reading or writing the raw string must use that spelling; the other block keys match
         * their names.
         */
        const val DATA_BOOLEAN_BLOCK_ALL_KEY = "DATA_BOOLEAN_BLOCK_KEY"
        const val DATA_BOOLEAN_BLOCK_NORMAL_KEY = "DATA_BOOLEAN_BLOCK_NORMAL_KEY"
        const val DATA_BOOLEAN_BLOCK_REMOTE_KEY = "DATA_BOOLEAN_BLOCK_REMOTE_KEY"
        const val DATA_BOOLEAN_BLOCK_SCRAMBLE_KEY = "DATA_BOOLEAN_BLOCK_SCRAMBLE_KEY"
        const val DATA_BOOLEAN_BLOCK_MENU_KEY = "DATA_BOOLEAN_BLOCK_MENU_KEY"
        const val DATA_BOOLEAN_BLOCK_PATCH_KEY = "DATA_BOOLEAN_BLOCK_PATCH_KEY"
        const val DATA_BOOLEAN_BLOCK_BACK_KEY = "DATA_BOOLEAN_BLOCK_BACK_KEY"     //키블록
        const val DATA_BOOLEAN_BLOCK_KEY_EMERGENCY_TV_APP_KEY = "DATA_BOOLEAN_BLOCK_KEY_EMERGENCY_TV_APP_KEY"     //키블록

        /**
         * isToastPopup tests whether a name listed here contains the type's name.
         * POPUP_BATTERY_NOTI therefore counts as a toast, and because of that isPopup returns
         * false for it despite its POPUP prefix.
         */
        val toastStyleFragments = listOf(
                eFragmentType.POPUP_BATTERY_NOTI,
                eFragmentType.POPUP_AUTO_DECTECTION_TOAST
        )

        /**
         * SMART_NOTICE_TEXT and SMART_NOTICE_IMAGE are listed here even though their names lack
         * POPUP; isPopup names them explicitly.
         */
        val bottomSTyleFragments = listOf(
                eFragmentType.POPUP_LIVE_RESERVATION_NOTI,
                eFragmentType.POPUP_ALARM_TOAST,
                eFragmentType.POPUP_REMOTE_UPDATE_NOTI,
                eFragmentType.SMART_NOTICE_TEXT,
                eFragmentType.SMART_NOTICE_IMAGE
        )
    }

    /**
     * Every screen or popup a transition can target. The helper functions classify values by
     * substrings of these names, so spelling matters: ACCESSBLOCK_POPUP counts as a popup, while
     * KIDS_EXIT_POPOUP, which lacks the substring POPUP, does not.
     */
    enum class eFragmentType {
        BOOT,
        POPUP_CERT_VIRGIN,
        POPUP_CERT_VIRGIN_CONFIRM,
        /**
         * These four are exactly the values that isPlayerChannel's regex PLAYER_.*_CHANNEL
         * accepts.
         */
        PLAYER_APP_CHANNEL,
        PLAYER_AUDIO_CHANNEL,
        PLAYER_SUBSCRIPTION_CHANNEL,
        PLAYER_VOD_CHANNEL,
        SINGLE_SETTING,
        LIVE_MINI_EPG,
        G2_WEB,
        PAYMENT_WEB,
        EMERGENCY,
        POPUP_DUMMY,
        LIVE_WING,
        LIVE_SUGGEST_CHANNEL,
        TV_APP,
        EMERGENCY_TV_APP,
        /**
         * Its name has TV_APP rather than TVAPP, so isTvAppPopup, which looks for POPUP_TVAPP_,
         * returns false for it, though isPopup returns true.
         */
        POPUP_TV_APP_SORT_SETTING,
        POPUP_LIVE_RESERVATION,
        POPUP_LIVE_RESERVATION_NOTI,
        POPUP_FAVORITE_CHANNEL_NOT_FOUND,
        /**
         * Every value from here through POPUP_TVAPP_START_GUIDE contains POPUP_TVAPP_ and so
         * satisfies isTvAppPopup.
         */
        POPUP_TVAPP_UPDATE,
        POPUP_TVAPP_EXECUTE,
        POPUP_TVAPP_NOT_ENOUGH_SPACE,
        POPUP_TVAPP_PLZ_WAIT,
        POPUP_TVAPP_UPDATE_ERROR,
        POPUP_TVAPP_UPDATE_ERROR_FULL,
        POPUP_TVAPP_UNINSTALL,
        POPUP_TVAPP_CANNOT_UNINSTALL,
        POPUP_TVAPP_START_GUIDE,
        POPUP_AD_IMAGE,
        POPUP_LIVE_CONFIRM,
        POPUP_NLU_SERVICE_INFORMATION_BEFORE_AGREE,
        POPUP_NLU_SERVICE_CONFIRM,
        POPUP_NLU_DETAIL_TERMS,
        POPUP_NLU_DISAGREE,
        POPUP_NLU_CALL_OF_TERMS,
        POPUP_NLU_SERVICE_AGREE,
        POPUP_BROWSER,
        POPUP_BROWSER_ADULT_RESET,
        POPUP_COMMON,
        POPUP_COMMON_FULL,
        POPUP_PASSWORD_AUTH,
        POPUP_PATTERN_CHANGE,
        POPUP_VOD_KEY_LOCK,
        POPUP_VOD_MAIN_PURCHASE,
        POPUP_HIDDEN_MENU_INFO,
        POPUP_HIDDEN_MENU_INFO_2,
        POPUP_HIDDEN_ICAS_SET,
        POPUP_HIDDEN_MENU_CAS_INFO,
        ALLAPPS,
        POPUP_HIDDEN_MENU_GENERAL,
        POPUP_HIDDEN_SLEEP_TEST,
        SETTING_MULTIVIEW_OPTION_MENU,
        SETTING_MULTIVIEW_MY_CHANNEL_EDIT,
        POPUP_MULTIVIEW_CHANNEL_EDIT_ERROR,
        POPUP_3_TIMES_ERROR,
        POPUP_PLAY_NEXT,
        POPUP_PLAY_NEXT_FAST,
        POPUP_CS_STOA,
        POPUP_CSR_SETTING,
        POPUP_SETTING_STB_INFO,
        POPUP_PW_CHANGE,
        POPUP_CHILD_WATCH_LIMIT,
        POPUP_PAIRING_AUTH,
        POPUP_DOWN_TIME_RESOLUTION,
        POPUP_DOWN_TIME,
        POPUP_FAV_CHANNEL,
        POPUP_BLOCK_CHANNEL,
        POPUP_VOD_CONTINUE,
        POPUP_VOD_CORNER_PURCHASE,
        POPUP_VOD_PAUSE_SYNOPSIS,
        POPUP_NOACCESS_SERVICE,
        POPUP_NETWORK_DISABLE,
        /**
         * isPopup rejects any name containing POPUP_WEBVIEW, so this value is not a popup.
         * POPUP_T_COMMERCE_WEBVIEW does not contain that substring, so it is one.
         */
        POPUP_WEBVIEW,
        POPUP_AUTOOPTIMIZATION,
        POPUP_MULTIVIEW_EDIT_CANCEL,
        /**
         * isTcom matches only this exact name, since its regex has no wildcards.
         */
        POPUP_T_COMMERCE_WEBVIEW,
        POPUP_T_COMMERCE_URL,
        POPUP_AUTOREBOOT,
        POPUP_REMOTE_UPDATE,
        POPUP_REMOTE_UPDATE_2,
        POPUP_REMOTE_UPDATE_SIMPLE,
        POPUP_REMOTE_UPDATE_NOTI,
        POPUP_HIDDEN_HDCP,
        POPUP_SIGN_LANGUAGE_SETTING,
        POPUP_SIGN_LANGUAGE_BASIC_MODE_POSITION,
        POPUP_SIGN_LANGUAGE_BASIC_MODE_SIZE,
        POPUP_SIGN_LANGUAGE_SPLIT_MODE_SIZE,
        POPUP_LIVE_OPTION_NAVIGATION,
        POPUP_ADULT_CHANNEL_REMOVE,
        POPUP_SMART_AUDIO_CONNECT_SUCCESS,
        NUGU_CONNECT_APP,
        NUGU_UNCONNECT,
        NUGU_SEND_LINK,
        POPUP_NLU_HALF,
        POPUP_NLU_FULL,
        POPUP_NLU_HELP,
        POPUP_NLU_HELP_SETTING,
        POPUP_NADS_ID_RENEWAL,
        POPUP_WEB_CLIENT_ADDRESS,
        POPUP_G2_ERROR,
        //smartnotice
        SMART_NOTICE_TEXT,
        /**
         * Among the smart notices, TEXT, IMAGE and BANNER are popups through explicit name checks,
         * and FULL_POPUP through its POPUP substring, while BATTERY is not a popup.
         */
        SMART_NOTICE_IMAGE,
        SMART_NOTICE_BANNER,
        SMART_NOTICE_FULL_POPUP,
        SMART_NOTICE_BATTERY,


        POPUP_ADV_INFO,
        POPUP_INTERNET_SPEED_CHECK,
        POPUP_WATCH_LIMIT_TIMER,
        POPUP_WATCH_LIMIT_TIMESET,
        POPUP_WATCH_LIMIT_VOD_COUNT,
        SETTING,
        EMPTY_SETTING,
        SETTING_AUTH,
        SETTING_CHANNEL,
        SETTING_CHILDREN,
        SETTING_SYSTEM,
        SETTING_USER,
        SETTING_BLUETOOTH,
        SETTING_SOUND,
        SETTING_NUUG_MIC,
        ACCESSBLOCK_POPUP,

        POPUP_NUGU_CONNECT,
        POPUP_ALBERT_CONNECT,

        SETTING_SENIOR,
        POPUP_OKSUSU_CONNECT,
        POPUP_OKSUSU_CONNECT_SELECT_OPTION,
        POPUP_OKSUSU_DISCONNECT,
        POPUP_OKSUSU_DETAIL_AGREEMENT,
        POPUP_OKSUSU_AUTH,
        POPUP_OKSUSU_CONNECT_APP_DOWN_LINK,
        POPUP_OKSUSU_CONNECT_APP_DOWN_LINK_SEND,
        POPUP_OKSUSU_CONNECT_AGREE_OPTION,

        //BTVPLUS 관련
        POPUP_INPUT_BTV_NICK_NAME,   //BTV 별명 입력 팝업
        POPUP_INPUT_BTV_ADD_PROFILE,   //BTV 프로파일 생성 팝업
        BTVPLUS_CONNECT,  //BTVPLUS 연결 프레임

        //Smart_home 관련
        SMARTHOME_CONNECT,  //Smart_home 연결 프레임
        SMARTHOME_CONNECT_AUTH,

        //Kids app 관련
        KIDSAPP_CONNECT,    // 키즈 어플리케이션 연결
        KIDSAPP_CONNECT_LIST, // 키즈 어플리케이션 목록
        KIDSAPP_CONNECT_AUTH,

        //STB 가족 연동
        FAMILY_STB_CONNECT, //STB연결 프레임
        FAMILY_STB_USING_CONFIRM, //STB가족 연동 사용 절차 안내 프레임
        FAMILY_STEP, //STB 가족 연동 
        FAMILY_STB_CONNECTING, //STB가족 연동 중  프레임
        FAMILY_STB_INPUT_NICK_NAME, //STB가족 연동 별명 입력 프레임
        FAMILY_STB_CONNECT_COMPLETED, //STB가족 연동 완료 프레임
        FAMILY_STB_DEVICES_INFO, //STB가족 연동 정보 프레임
        FAMILY_STB_DEVICE_DETAIL, //STB가족 연동 정보상세 프레임
        FAMILY_STB_DEVICE_NICKNAME_MODIFY, //STB가족 별명 수정 프레임
        FAMILY_STB_DEVICE_SMS_ALARM, //STB가족 SMS ALARM 
        FAMILY_STB_SETTING,
        POPUP_FAMILY_STB_CONNECTED,
        POPUP_FAMILY_STB_CONNECTING,
        POPUP_FAMILY_STB_CANCELED,
        POPUP_FAMILY_STB_DISCONNECT,
        POPUP_FAMILY_STB_CONFIRM_CONNECT,
        POPUP_FAMILY_STB_CHOOSE_NICK,
        FAMILY_STB_VIRTUAL_CHANNEL,
        POPUP_BTV_SIMPLE_PAIRING,
        POPUP_REBOOT_ERROR,
        KIDS_EXIT_POPOUP,
        POPUP_CHILD_WATCH_LIMIT_SCRAMBLE,
        POPUP_KIDS_GUIDE,
        /**
         * Despite TOAST in its name, it is not in toastStyleFragments, so isPopup treats it as a
         * popup.
         */
        POPUP_ALARM_TOAST,
        POPUP_PERSONALIZATION_NOTICE,
        POPUP_PERSONALIZATION_RESETUP_NOTICE,
        CONNECT_TV_AUTO_COMPLETE,
        CONNECT_TV_INTRO_POPUP,
        CONNECT_TV_SOUND,
        CONNECT_TV_COMPLETE,
        CONNECT_TV_SELECT_TV,
        CONNECT_TV_RESOUND,
        CONNECT_TV_DIRECT_INPUT,
        CONNECT_TV_REG_FAILED,
        CONNECT_TV_GUIDE,
        CONNECT_TV_LIST_POPUP,
        VOTA_RTT_HELP,
        SYNOPSIS_ENDING,
        POPUP_CONNECT_MOBILE,
        POPUP_SYNOPSIS_COMMENT,
        SENIOR_BTVCONNECT,
        POPUP_WIFI_BLUETOOTH_GUIDE,
        POPUP_REMOTE_GUIDE,
        POPUP_FORTUNE_GUIDE,

        //청각장애인 스마트 자막 설정
        POPUP_HEARING_IMPAIRED_SMART_FONT_SETTING,

        POPUP_BATTERY_NOTI,
        POPUP_SOUND_DELAY,
        POPUP_AUX_INPUT,

        POPUP_TVTONE_SETTING,

        POPUP_SMART_TV_NOTI,
        POPUP_T_ON_AGREEMENT,
        POPUP_T_ON_AGREEMENT_CONFIRM,
        POPUP_T_ON_AGREEMENT_DETAILS,
        POPUP_T_ON_AGREEMENT_DETAILS_SETTING,
        POPUP_TV_TYPE_CONFIRM,
        POPUP_BLUETOOTH_SEARCH,

        DELETE_APP,
        POPUP_CS_SETTING,
        POPUP_AUTO_DECTECTION_TOAST,
        GIFT_RECEIVE_POPUP,
        POPUP_FAMILY_ALBUM_TOAST,
        POPUP_FAMILY_ALBUM_GUIDE,

        TVAPP_DOCK_SETTING,
        ;
    }
}
