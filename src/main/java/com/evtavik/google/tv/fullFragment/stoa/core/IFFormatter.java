/*
 * Holds three enums that map text names to constants, and resolves a name back to a constant with
 * a case-insensitive linear scan that falls back to NONE. The enums are independent and share no
 * state, and the outer class has nothing but an empty constructor.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

public class IFFormatter {
    public IFFormatter() {
    }

    public static enum CONTENTS {
        NONE(""),
        SCREEN_RESIZE("ScreenResize"),
        KEY_FILTER("KeyFilter"),
        RESOLUTION("Resolution"),
        VOD("Vod"),
        SHOW_TOAST("Toast"),
        SCREEN_INFO("ScreenInfo"),
        CHANNEL("Channel"),
        SEG_CODE("SegCode"),
        EXIT("Exit"),
        HISTORY("History"),
        SESSION_TIME_OUT("SessionTimeOut"),
        EXTRA_INFO("ExtraInfo");

        /**
         * This is the text that get matches against; NONE uses the empty string.
         */
        public final String value;

        private CONTENTS(String value) {
            this.value = value;
        }

        /**
         * Returns the first constant whose value equals the argument ignoring case, or NONE when
         * nothing matches; get("keyfilter") yields KEY_FILTER, and a null argument yields NONE
         * because equalsIgnoreCase returns false for null.
         */
        public static CONTENTS get(String value) {
            CONTENTS retVal = NONE;
            CONTENTS[] items;
            int count = (items = values()).length;

            for(int i = 0; i < count; ++i) {
                CONTENTS item = items[i];
                if (item.value.equalsIgnoreCase(value)) {
                    retVal = item;
                    break;
                }
            }

            return retVal;
        }
    }

    public static enum COMMAND {
        NONE(""),
        START_APP("StartApp"),
        STOP_APP("StopApp"),
        SET("Set"),
        GET("Get"),
        START_VOD("StartVod"),
        STOP_VOD("StopVod"),
        TUNE("Tune"),
        CONNECTION_INFO("ConnectionInfo"),
        LAUNCH_CS_APP("LaunchCsApp"),
        CONTENTS_RECEIVE("ContentsReceive"),
        RECONNECT("Reconnect");

        public final String value;

        private COMMAND(String value) {
            this.value = value;
        }

        /**
         * Uses the same lookup as CONTENTS.get: "launchcsapp" gives LAUNCH_CS_APP, while unknown
         * or null text gives NONE.
         */
        public static COMMAND get(String value) {
            COMMAND retVal = NONE;
            COMMAND[] items;
            int count = (items = values()).length;

            for(int i = 0; i < count; ++i) {
                COMMAND item = items[i];
                if (item.value.equalsIgnoreCase(value)) {
                    retVal = item;
                    break;
                }
            }

            return retVal;
        }
    }

    public static enum TYPE {
        NONE(""),
        REQUEST("request"),
        RESPONSE("response"),
        NOTIFY("notify"),
        INFORMATION("information");

        public final String value;

        private TYPE(String value) {
            this.value = value;
        }

        /**
         * The match ignores case, so "RESPONSE" and "response" both map to RESPONSE; any other
         * text gives NONE.
         */
        public static TYPE get(String value) {
            TYPE retVal = NONE;
            TYPE[] items;
            int count = (items = values()).length;

            for(int i = 0; i < count; ++i) {
                TYPE item = items[i];
                if (item.value.equalsIgnoreCase(value)) {
                    retVal = item;
                    break;
                }
            }

            return retVal;
        }
    }
}
