/*
 * Defines the fixed values used by the ISQMS reports and the remote commands. Most enums wrap a
 * text code, taken from ISQMSField or, for eSCV_MODE, a literal. When a setter in ISQMSManager
 * receives one of these enums, it copies that code into a check field through getCode. The enums
 * without codes are matched by constant name instead: ISQMSManager.toEnum turns a command argument
 * into one of them with Enum.valueOf, so the incoming text must spell the constant exactly, case
 * included. MsgCmd holds plain int command ids, and each one equals a case that
 * ISQMSManager.onReceiveEvent dispatches.
 */
package com.evtavik.google.tv.isqms;

/**
 * Enumerations of the ISQMS quality reports and remote (hole punching) commands. The codes are
 * the field values of ISQMSField, written as text into the check fields.
 */
public class ISQMSEnumData {

    /**
     * Reply codes of the remote commands that are answered from a server callback.
     */
    public static class MsgCmd {
        /**
         * Each value equals the command id of its case in ISQMSManager.onReceiveEvent. For
         * example, 24014 reaches onStbPasswordChange and 24052 reaches onStbPasswordReset, so
         * changing a value here breaks that match.
         */
        public static final int STB_PASSWORD_CHANGE = 24014;
        public static final int LIMIT_PASSWORD_CHANGE = 24015;
        public static final int PACKAGE_PASSWORD_CHANGE = 24021;
        public static final int CHILD_LIMIT_PASSWORD_RESET = 24049;
        public static final int PACKAGE_PASSWORD_RESET = 24050;
        public static final int STB_PASSWORD_RESET = 24052;
        public static final int WATCH_GUIDE_BTIME = 24071;
    }

    /** Server error kinds of the E18 to E34 reports. */
    public enum eIsqmsErrorCode {
        IMPOSSIBLE_TO_CONNECT(ISQMSField.ISQMS_STRING_ECODE_IMPOSSIBLE_TO_CONNECT),
        RECEIVE_NO_REPLY(ISQMSField.ISQMS_STRING_ECODE_RECEIVE_NO_REPLY),
        RESPONSE_ERROR(ISQMSField.ISQMS_STRING_ECODE_RESPONSE_ERROR);

        /**
         * The text that ISQMSManager stores into the error-code field of a server check, for
         * example C_SCS_ECODE through setCheckScsEcode. It is set once by the constant's
         * constructor and never changed.
         */
        private final String code;
        eIsqmsErrorCode(String code) { this.code = code; }
        public String getCode() { return code; }
    }

    /** Software and channel upgrade results. */
    public enum eUPG_UPGRADE {
        /**
         * setCheckUpgSwUpgrade and setCheckUpgChUpgrade store this code. sendEvent then appends it
         * after a single ';' with no other check field.
         */
        MODE_START(ISQMSField.ISQMS_STRING_UPG_UPGRADE_START),
        MODE_SUCCESS(ISQMSField.ISQMS_STRING_UPG_UPGRADE_SUCCESS),
        MODE_FAIL(ISQMSField.ISQMS_STRING_UPG_UPGRADE_FAIL);

        private final String code;
        eUPG_UPGRADE(String code) { this.code = code; }
        public String getCode() { return code; }
    }

    /** How a live channel was chosen. */
    public enum eIPTV_CH_MODE {
        /**
         * setCheckIptv1iptvChMode copies this code into the IPTV1_C_IPTV_CH_MODE field of an open
         * live session. A null mode leaves that field as it was.
         */
        MODE_DIRECT_INPUT(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_DIRECT_INPUT),
        MODE_CH_BUTTON(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_CH_BUTTON),
        MODE_MINI_EPG(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_MINI_EPG),
        MODE_ALL_EPG(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_ALL_EPG),
        MODE_EPG(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_EPG),
        MODE_GENRE(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_GENRE),
        MODE_LATELY_CH(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_LATELY_CH),
        MODE_MULTIVIEW(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_MULTIVIEW),
        MODE_RESERVATION(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_RESERVATION),
        MODE_VOICE_SEARCH(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_VOICE_SEARCH),
        MODE_GOOGLE_TV_APP(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_GOOGLE_TV_APP),
        MODE_BACK_KEY(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_BACK_KEY),
        MODE_FAVORITE_CHANNEL_KEY(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_FAVORITE_CHANNEL_KEY),
        MODE_SEARCH(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_SEARCH),
        MODE_HOLEPUNCHING(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_HOLEPUNCHING),
        MODE_ETC(ISQMSField.ISQMS_STRING_IPTV_CH_MODE_ETC);

        private final String code;
        eIPTV_CH_MODE(String code) { this.code = code; }
        public String getCode() { return code; }
    }

    /** Outcome of a live channel tune. */
    public enum eIPTV_ERROR_CODE {
        /**
         * setCheckIptv2iptvEcode writes this code into the IPTV2_C_IPTV_ECODE field of an open
         * session. closeEvent then sends it with the IPTV2 part.
         */
        MODE_NORMAL(ISQMSField.ISQMS_STRING_IPTV_ERROR_CODE_NORMAL),
        MODE_WEAK_SIGNAL(ISQMSField.ISQMS_STRING_IPTV_ERROR_CODE_WEAK_SIGNAL),
        MODE_OTHER(ISQMSField.ISQMS_STRING_IPTV_ERROR_CODE_OTHER);

        private final String code;
        eIPTV_ERROR_CODE(String code) { this.code = code; }
        public String getCode() { return code; }
    }

    /** Outcome of a VOD play. */
    public enum eVOD4_VOD_ERROR {
        MODE_SUCCESS(ISQMSField.ISQMS_STRING_VOD4_VOD_ERROR_SUCCESS),
        MODE_FAIL(ISQMSField.ISQMS_STRING_VOD4_VOD_ERROR_FAIL);

        private final String code;
        eVOD4_VOD_ERROR(String code) { this.code = code; }
        public String getCode() { return code; }
    }

    /** Service mode of the box (STB_SVC_MODE). */
    public enum eSCV_MODE {
        /**
         * Unlike the other enums, this code is a literal. setCommonSvcMode puts it into the sixth
         * and last field of the common part.
         */
        MODE_ITV("ITV");

        private final String code;
        eSCV_MODE(String code) { this.code = code; }
        public String getCode() { return code; }
    }

    /** Age limits a remote command can set. */
    public enum eAGE_LIMIT_TYPE { AGE_00, AGE_07, AGE_12, AGE_15, AGE_18 }

    /** Display resolutions a remote command can set. */
    public enum eDISPLAY_MODE { MODE_720p, MODE_1080p, MODE_2160p, MODE_auto }

    /** Video scaling: original or full screen. */
    public enum eVIDEO_RATE_MODE { MODE_ORG, MODE_SCR }

    /** TV aspect ratio. */
    public enum eTV_RATE_MODE { MODE_4_3, MODE_16_9 }

    /** Audio output: Dolby Digital or PCM. */
    public enum eAUDIO_OUTPUT_MODE { MODE_DD, MODE_PCM }

    /** Auto home mode of a remote command. */
    public enum eAUTO_HOME_MODE { }
}
