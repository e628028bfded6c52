/*
 * Command bundle. The constructor fixes which command it carries, bundleType is always COMMAND,
 * and any arguments go into the inherited map under the key constants in the companion object.
 */
package com.evtavik.google.tv.bundle

/**
 * 클래스명 : CommandBundle
 *
 * 상속관계 : BaseBundle
 */
class CommandBundle(val commandBundleType: eCommandBundleType) : BaseBundle() {
    /**
     * command의 리스트
     */
    enum class eCommandBundleType {
        /**
         * Many entries come in BLOCK and UNBLOCK pairs. Java serialization writes enum constants
         * by name, so renaming one stops older serialized bundles from reading back.
         */
        ALL_KEY_BLOCK, ALL_KEY_UNBLOCK, PATCH_KEY_BLOCK, PATCH_KEY_UNBLOCK, NORMAL_KEY_BLOCK, NORMAL_KEY_UNBLOCK, SCRAMBLE_KEY_BLOCK, SCRAMBLE_KEY_UNBLOCK, REMOTE_KEY_BLOCK, REMOTE_KEY_UNBLOCK, ON_FRAGMENT_SWITCH_KEY_BLOCK, ON_FRAGMENT_SWITCH_KEY_UNBLOCK, BACK_KEY_BLOCK, BACK_KEY_UNBLOCK, EMERGENCY_TVAPP_KEY_BLOCK, EMERGENCY_TVAPP_KEY_UNBLOCK, SHOW_FRAGMENT, HIDE_FRAGMENT, HIDE_BASE_FRAGMENT, FRAGMENT_CLEAR_TYPE, FRAGMENT_CLEAR_TYPE_LIST, FRAGMENT_CLEAR_SAVE_TYPE, FRAGMENT_CLEAR_SAVE_TYPE_LIST, FRAGMENT_POPUP_CLEAR, FRAGMENT_POPUP_CLEAR_SAVE_TYPE, FRAGMENT_LIVE_CLEAR, FRAGMENT_CLEAR, DESTORY_SINGLETONE_FRAGMENT, FRAGMENT_CLEAR_N_HOME_TOOGLE, CURRENT_FRAGMENT_FOCUS_SAVE, CURRENT_FRAGMENT_FOCUS_REQUEST, FACTORY_RESET, AUTH_RESET, INTERNET_RESET, CLOSE_STB_INFO, SEND_JSON_DATA, SEND_PAYMENT_JSON_DATA, SEND_EMERGENCY_JSON_DATA, SHOW_PLAYER_FRAGMENT, HIDE_PLAYER_FRAGMENT, REMOVE_PLAYER_FRAGMENT, KEY_SCHEDULE, KEY_MENU, KEY_HOT_MOVIE, KEY_HOT_TV, KEY_HOT_SHOPPING, KEY_MULTIVIEW, KEY_EXIT, KEY_SEARCH, KEY_OTT_HOME, KEY_OTT_HOT, KEY_MULTIVIEW_NUGU_MY, KEY_MULTIVIEW_NUGU_MY_NO, KEY_MULTIVIEW_NUGU_MY_INDEX, MENU_MONTHLY, MENU_ANI, MENU_TV_APP, MENU_SENIOR, MENU_SERIES, MENU_MYBTV, MENU_SETTING, NUGU_TVAPP, PIP_SWITCH, YOUTUBE_START
    }

    override val bundleType: eBundleType = eBundleType.COMMAND

    companion object {
        /**
         * Fixed serialization version for this class; changing it makes instances serialized
         * before the change fail to deserialize.
         */
        private const val serialVersionUID = 1L
        const val DATA_REQUEST = "DATA_REQUEST" // Request 데이터
        const val DATA_EXTRA = "DATA_EXTRA" // 특별한 Data가 필요한 경우의 데이터
        const val DATA_STRING_NETFLIX_IID = "DATA_STRING_NETFLIX_IID" // NETFLIX STRING 데이터
        /**
         * DATA_BOOLEAN_ keys hold values from putBoolean; reading them with getString or
         * getInteger throws ClassCastException.
         */
        const val DATA_BOOLEAN_FROM_OTHER_APP = "DATA_BOOLEAN_FROM_OTHER_APP"
        const val DATA_BOOLEAN_TOGGLE_MENU = "DATA_BOOLEAN_TOGGLE_MENU"
        const val DATA_BOOLEAN_IGNORE_DOCK_FOCUS = "DATA_BOOLEAN_IGNORE_DOCK_FOCUS"
        const val DATA_BOOLEAN_ZEM_EMERGENCY_EXIT = "DATA_BOOLEAN_ZEM_EMERGENCY_EXIT"

        /**
         * DATA_OBJECT_ keys are read with getObject, which returns Any? and leaves the cast to the
         * caller.
         */
        const val DATA_OBJECT_OTT_HOT_KEY = "DATA_OBJECT_OTT_HOT_KEY"
        const val DATA_OBJECT_FRAGMENT_TYPE = "DATA_OBJECT_FRAGMENT_TYPE"
        const val DATA_OBJECT_FRAGMENT_TYPE_LIST = "DATA_OBJECT_FRAGMENT_TYPE_LIST"
    }
}
