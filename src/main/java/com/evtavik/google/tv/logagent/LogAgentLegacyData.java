/*
 * Builds the fixed legacy-format event map: the current local time as yyyyMMddHHmmss under "time"
 * and one constant error code under "errorcode". A single instance is created on first use of
 * getInstance. CODE_UI is the event code LogAgentManager passes to sendEvent for these maps.
 */
package com.evtavik.google.tv.logagent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 경비 혹 정리전 데이터를 쓰려면 여기서 쓰자!
 */
public class LogAgentLegacyData {
    /**
     * LogAgentManager.legacySendEventLog sends this as the event code in place of
     * LogAgentData.LOG_AGENT_CODE_UI.
     */
    public static final int CODE_UI = 300;

    /** Legacy format data - Log agent input map ket value string **/
    private static final String LEGACY_INPUT_MAP_KEY_STRING_TIME                    = "time";
    private static final String LEGACY_INPUT_MAP_KEY_STRING_ERRORCODE               = "errorcode";
    private static final String LEGACY_INPUT_MAP_KEY_STRING_ERRORMESSAGE            = "errormessage";
    private static final String LEGACY_INPUT_MAP_KEY_STRING_DELAYTIME               = "delaytime";
    private static final String LEGACY_INPUT_MAP_KEY_STRING_MENU                    = "menu";
    private static final String LEGACY_INPUT_MAP_KEY_STRING_ERRORSOURCE             = "errorsource";

    /** Legacy format data - date format **/
    private static final String DATE_FORMAT_yyyyMMddHHmmss                          = "yyyyMMddHHmmss";

    /** Legacy format data - Send Log data **/
    private static final String LEGACY_INPUT_VALUE_SEND_LOG                         = "ME0035";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static LogAgentLegacyData sInstance = null;

    public static LogAgentLegacyData getInstance() {
        if (sInstance == null) {
            sInstance = new LogAgentLegacyData();
        }
        return sInstance;
    }

    public String getLegacyMapTime(){
        // A new SimpleDateFormat is made for each call because the class is not thread-safe. The
        // locale affects only formatting symbols; the time zone is the device default, so a time
        // of 14:05:09 ends in "140509".
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_yyyyMMddHHmmss, Locale.KOREA);
        return formatter.format(currentTime);
    }

    public HashMap<String, String> legacyMapFormat() {
        final HashMap<String, String> map = new HashMap<>();

        map.put(LEGACY_INPUT_MAP_KEY_STRING_TIME, getLegacyMapTime());
        // Only two keys are put, and the error code value is the same constant on every call.
        map.put(LEGACY_INPUT_MAP_KEY_STRING_ERRORCODE, LEGACY_INPUT_VALUE_SEND_LOG);

        return map;
    }

    /**
     * Thread wait time
     * (Milli second)
     */
    public static final int THREAD_WAIT_MILLE_SECOUNDS = 1000;
}
