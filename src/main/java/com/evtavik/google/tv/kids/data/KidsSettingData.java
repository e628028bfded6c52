/*
 * Holds one extra key and request codes 3001 to 3005, each written as an offset from 3000.
 */
package com.evtavik.google.tv.kids.data;

public class KidsSettingData {
    public static final String DATA_INTEGER_KIDS_WATCHING_FROM_EDIT = "DATA_INTEGER_KIDS_WATCHING_HOUR_FROM_EDIT";
    public static final int REQUEST_CODE_PROFILE_EDIT = 3000 + 1;
    public static final int REQUEST_CODE_ALARM_EDIT = 3000 + 2;
    public static final int REQUEST_CODE_WATCHING_TIME = 3000 + 3;
    public static final int REQUEST_CODE_WATCHING_VOD_LIMIT = 3000 + 4;
    public static final int REQUEST_CODE_WATCHING_TIME_SET_LIMIT = 3000 + 5;
    /**
     * Equals the 3000 base written into each public code above, but changing it would not change
     * them.
     */
    private static final int REQUEST_CODE_EDIT_POPUP = 3000;
}
