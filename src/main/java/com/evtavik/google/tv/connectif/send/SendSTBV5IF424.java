/*
 * Sends a notify message for the refresh-web-screen command whose data is a JSON object with one
 * "screenInfo" field naming which part of the web screen to refresh. ScreenInfo lists the allowed
 * names, each carrying the exact string sent, and get maps an incoming string back to a constant.
 * The constructor stores one constant, and settingDATA writes its string, or an empty string when
 * none was given.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 웹 화면 새로고침이 필요하다는것을 전달
 * screenInfo 값으로 새로고침이 필요한 부분을 지정
 */
public class SendSTBV5IF424 extends SendCommon {
    // 파라미터 항목에 사용되는 값
    public enum ScreenInfo {
        /**
         * NONE is also what get returns for anything it cannot match, so it doubles as the
         * fallback.
         */
        NONE("none"),
        NUGU_MOBILE_APP("NUGU_MOBILE_APP"),
        UPDATE_CHANNEL_INFO("UPDATE_CHANNEL_INFO"),
        UPDATE_PROGRAM_INFO("UPDATE_PROGRAM_INFO"),
        CHANGE_PROGRAM("CHANGE_PROGRAM"),
        CHANGE_PROGRAMS("CHANGE_PROGRAMS"),
        UPDATE_MULTIVIEW_CHANNEL_INFO("UPDATE_MULTIVIEW_CHANNEL_INFO"),
        UPDATE_AUDIOCH_PROGRAM_INFO("UPDATE_AUDIOCH_PROGRAM_INFO"),
        CHANNEL_SETTING_INFO("CHANNEL_SETTING_INFO"),
        LIVE_SCHEDULE("LIVE_SCHEDULE"),
        UPDATE_TV_APP_LIST("UPDATE_TV_APP_LIST"),
        FAMILY_STB_INFO("FAMILY_STB_INFO"),
        EXIT_VIRTUAL_VOD_CHANNEL("EXIT_VIRTUAL_VOD_CHANNEL"),
        CHANGE_VIRTUAL_VOD_CHANNEL("CHANGE_VIRTUAL_VOD_CHANNEL"),
        WIFI_SIGNAL_LEVEL("WIFI_SIGNAL_LEVEL"),
        REQUEST_WEB_MENU_STATE("REQUEST_WEB_MENU_STATE"),
        WAKE_UP("WAKE_UP"),
        PROFILE("PROFILE");

        /**
         * This is the string sent for the constant; most equal the constant's name, but NONE sends
         * lowercase "none".
         */
        public final String value;

        ScreenInfo(String value) {
            this.value = value;
        }

        /**
         * Compares the input with each constant's string ignoring case, in declaration order, and
         * returns the first match; for example "wake_up" returns WAKE_UP. Null, an unknown string
         * and "none" itself all fall through to NONE, because NONE is not tested in the chain.
         */
        public static ScreenInfo get(String value) {
            if (NUGU_MOBILE_APP.value.equalsIgnoreCase(value)) {
                return NUGU_MOBILE_APP;
            } else if (UPDATE_CHANNEL_INFO.value.equalsIgnoreCase(value)) {
                return UPDATE_CHANNEL_INFO;
            } else if (UPDATE_PROGRAM_INFO.value.equalsIgnoreCase(value)) {
                return UPDATE_PROGRAM_INFO;
            } else if (CHANGE_PROGRAM.value.equalsIgnoreCase(value)) {
                return CHANGE_PROGRAM;
            } else if (CHANGE_PROGRAMS.value.equalsIgnoreCase(value)) {
                return CHANGE_PROGRAMS;
            } else if (UPDATE_MULTIVIEW_CHANNEL_INFO.value.equalsIgnoreCase(value)) {
                return UPDATE_MULTIVIEW_CHANNEL_INFO;
            } else if (UPDATE_AUDIOCH_PROGRAM_INFO.value.equalsIgnoreCase(value)) {
                return UPDATE_AUDIOCH_PROGRAM_INFO;
            } else if (CHANNEL_SETTING_INFO.value.equalsIgnoreCase(value)) {
                return CHANNEL_SETTING_INFO;
            } else if (LIVE_SCHEDULE.value.equalsIgnoreCase(value)) {
                return LIVE_SCHEDULE;
            } else if (UPDATE_TV_APP_LIST.value.equalsIgnoreCase(value)) {
                return UPDATE_TV_APP_LIST;
            } else if (FAMILY_STB_INFO.value.equalsIgnoreCase(value)) {
                return FAMILY_STB_INFO;
            } else if (EXIT_VIRTUAL_VOD_CHANNEL.value.equalsIgnoreCase(value)) {
                return EXIT_VIRTUAL_VOD_CHANNEL;
            } else if (CHANGE_VIRTUAL_VOD_CHANNEL.value.equalsIgnoreCase(value)) {
                return CHANGE_VIRTUAL_VOD_CHANNEL;
            } else if (WIFI_SIGNAL_LEVEL.value.equalsIgnoreCase(value)) {
                return WIFI_SIGNAL_LEVEL;
            } else if (REQUEST_WEB_MENU_STATE.value.equalsIgnoreCase(value)) {
                return REQUEST_WEB_MENU_STATE;
            } else if (WAKE_UP.value.equalsIgnoreCase(value)) {
                return WAKE_UP;
            } else if (PROFILE.value.equalsIgnoreCase(value)) {
                return PROFILE;
            }

            return NONE;
        }
    }

    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.REFRESH_WEB_SCREEN.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * This stays null when the constructor receives null; settingDATA then sends an empty string,
     * which differs from NONE's "none".
     */
    private ScreenInfo mScreenInfo = null;

    public SendSTBV5IF424(ScreenInfo screenInfo) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mScreenInfo = screenInfo;
    }

    @Override
    public void settingDATA() {
        JSONObject jObj = new JSONObject();
        try {
            if (mScreenInfo == null) {
                jObj.put("screenInfo", "");
            } else {
                jObj.put("screenInfo", mScreenInfo.value);
            }
        } catch (JSONException e) {
            // On failure the stack trace is printed and the object, possibly without "screenInfo",
            // is still set as data.
            e.printStackTrace();
        }

        setDATA(jObj);
    }
}
