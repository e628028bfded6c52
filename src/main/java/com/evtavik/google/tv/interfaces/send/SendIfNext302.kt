/*
 * Builds a NOTIFY message with the REFRESH_WEB_SCREEN command whose data holds a single key,
 * "screenInfo". Its value is the string given at construction. ScreenInfo gathers the string
 * values that callers pass in. settingDATA creates a new object on each call and hands it to
 * setDATA.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * screenInfo is free-form and is not checked against ScreenInfo. Null becomes an empty string.
 */
class SendIfNext302(private val screenInfo: String?) : SendCommon(
    InterfaceFormat.TYPE.NOTIFY.value,
    InterfaceFormat.COMMAND.REFRESH_WEB_SCREEN.value,
    InterfaceFormat.CONTENTS.NONE.value
) {
    /**
     * Each value equals its constant name except NONE, which is lowercase "none". NONE is distinct
     * from a null screenInfo, which is sent as "".
     */
    object ScreenInfo {
        const val NONE: String = "none"
        const val REQUEST_WEB_MENU_STATE: String = "REQUEST_WEB_MENU_STATE"
        const val WAKE_UP: String = "WAKE_UP"
        const val PROFILE: String = "PROFILE"
        const val UPDATE_TV_APP_LIST: String = "UPDATE_TV_APP_LIST"
        const val UPDATE_CHANNEL_INFO: String = "UPDATE_CHANNEL_INFO"
        const val UPDATE_PROGRAM_INFO: String = "UPDATE_PROGRAM_INFO"
        const val UPDATE_AUDIOCH_PROGRAM_INFO: String = "UPDATE_AUDIOCH_PROGRAM_INFO"
        const val CHANGE_PROGRAMS: String = "CHANGE_PROGRAMS"
        const val UPDATE_MULTIVIEW_CHANNEL_INFO: String = "UPDATE_MULTIVIEW_CHANNEL_INFO"
        const val WIFI_SIGNAL_LEVEL: String = "WIFI_SIGNAL_LEVEL"
        const val CHANGE_VIRTUAL_VOD_CHANNEL: String = "CHANGE_VIRTUAL_VOD_CHANNEL"
        const val EXIT_VIRTUAL_VOD_CHANNEL: String = "EXIT_VIRTUAL_VOD_CHANNEL"
        const val CHANNEL_SETTING_INFO: String = "CHANNEL_SETTING_INFO"
        const val NUGU_MOBILE_APP: String = "NUGU_MOBILE_APP"
        const val CHANNEL_PROMOTION_PAGE: String = "CHANNEL_PROMOTION_PAGE"
        const val CHANGE_PROGRAM: String = "CHANGE_PROGRAM"
        const val FAMILY_STB_INFO: String = "FAMILY_STB_INFO"

        const val START_PROFILE_CHANGE: String = "START_PROFILE_CHANGE"
        const val PROFILE_AUTO_CHANGE: String = "PROFILE_AUTO_CHANGE"

        const val LIVE_SCHEDULE: String = "LIVE_SCHEDULE"
    }


    override fun settingDATA() {
        val jDATA = JSONObject()

        // If put throws, the trace is printed and setDATA still receives the object, which then
        // lacks screenInfo.
        try {
            jDATA.put(
                "screenInfo",
                this.screenInfo ?: ""
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        setDATA(jDATA)
    }
}
