/*
 * Holds the string codes used in ISQMS data: result flags, connection ECODE values, upgrade
 * stages, IPTV channel-change modes and IPTV error codes. All are strings, so they must be
 * compared as text.
 */
package com.evtavik.google.tv.isqms;

public class ISQMSField {

    /**
     * The flags are "1" and "0" as text, the same values as the VOD4 success and fail codes at the
     * bottom.
     */
    public static final String RESULT_TRUE = "1";
    public static final String RESULT_FALSE = "0";

    /**
     * Two-digit ECODE values; "01" and "1" are different strings.
     */
    public static final String ISQMS_STRING_ECODE_IMPOSSIBLE_TO_CONNECT = "01";
    public static final String ISQMS_STRING_ECODE_RECEIVE_NO_REPLY = "02";
    public static final String ISQMS_STRING_ECODE_RESPONSE_ERROR = "03";

    public static final String ISQMS_STRING_UPG_UPGRADE_START = "000";
    public static final String ISQMS_STRING_UPG_UPGRADE_SUCCESS = "100";
    /**
     * Contains letters, so unlike "000" and "100" it cannot be parsed as an integer.
     */
    public static final String ISQMS_STRING_UPG_UPGRADE_FAIL = "9XX";

    /**
     * Two-digit modes run from "01" through "15", with "99" for anything else. The leading zero is
     * part of each value.
     */
    public static final String ISQMS_STRING_IPTV_CH_MODE_DIRECT_INPUT = "01";
    public static final String ISQMS_STRING_IPTV_CH_MODE_CH_BUTTON = "02";
    public static final String ISQMS_STRING_IPTV_CH_MODE_MINI_EPG = "03";
    public static final String ISQMS_STRING_IPTV_CH_MODE_ALL_EPG = "04";
    public static final String ISQMS_STRING_IPTV_CH_MODE_EPG = "05";
    public static final String ISQMS_STRING_IPTV_CH_MODE_GENRE = "06";
    public static final String ISQMS_STRING_IPTV_CH_MODE_LATELY_CH = "07";
    public static final String ISQMS_STRING_IPTV_CH_MODE_MULTIVIEW = "08";
    public static final String ISQMS_STRING_IPTV_CH_MODE_RESERVATION = "09";
    public static final String ISQMS_STRING_IPTV_CH_MODE_VOICE_SEARCH = "10";
    public static final String ISQMS_STRING_IPTV_CH_MODE_GOOGLE_TV_APP = "11";
    public static final String ISQMS_STRING_IPTV_CH_MODE_BACK_KEY = "12";
    public static final String ISQMS_STRING_IPTV_CH_MODE_FAVORITE_CHANNEL_KEY = "13";
    public static final String ISQMS_STRING_IPTV_CH_MODE_SEARCH = "14";
    public static final String ISQMS_STRING_IPTV_CH_MODE_HOLEPUNCHING = "15";
    public static final String ISQMS_STRING_IPTV_CH_MODE_ETC = "99";

    /**
     * Three-digit IPTV error codes, zero-padded like the upgrade codes.
     */
    public static final String ISQMS_STRING_IPTV_ERROR_CODE_NORMAL = "000";
    public static final String ISQMS_STRING_IPTV_ERROR_CODE_WEAK_SIGNAL = "001";
    public static final String ISQMS_STRING_IPTV_ERROR_CODE_OTHER = "999";

    public static final String ISQMS_STRING_VOD4_VOD_ERROR_SUCCESS = "1";
    public static final String ISQMS_STRING_VOD4_VOD_ERROR_FAIL = "0";
}
