/*
 * Converts loosely formatted text values from the set-top box into Java types: Y/N flags,
 * booleans, ints, epoch milliseconds and JSON objects. Every converter is static and returns a
 * default instead of throwing, so bad input always yields false, "N", 0, a far-past time or an
 * empty JSONObject.
 */
package com.evtavik.google.tv.connectif;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * STB 연동시 필요한 항목정리
 *
 */
public class ConnectUtils {

    /**
     * The instance is created lazily by getInstance. Because every helper is static, the instance
     * carries no state.
     */
    private static ConnectUtils mConnectUtils = null;
    private final static String TAG = "ConnectUtils";

    /**
     * 인스턴스 반환
     */
    public static ConnectUtils getInstance() {
        if (mConnectUtils == null) {
            mConnectUtils = new ConnectUtils();
        }
        return mConnectUtils;
    }

    /**
     * Maps true to "Y" and false to "N", the flag format the STB strings use.
     */
    public static String getYN(boolean value) {
        if (value) {
            return "Y";
        }
        return "N";
    }

    /**
     * Matching ignores case, so "yes" and any other unlisted word fall through to false, as do
     * null and "". The false branches only make the accepted vocabulary explicit, because result
     * already starts as false.
     */
    public static boolean getBoolean(String value) {
        boolean result = false;

        if (value != null && value.length() != 0) {
            if (value.compareToIgnoreCase("1") == 0) result = true;
            else if (value.compareToIgnoreCase("Y") == 0) result = true;
            else if (value.compareToIgnoreCase("TRUE") == 0) result = true;
            else if (value.compareToIgnoreCase("true") == 0) result = true;
            else if (value.compareToIgnoreCase("ON") == 0) result = true;
            else if (value.compareToIgnoreCase("0") == 0) result = false;
            else if (value.compareToIgnoreCase("N") == 0) result = false;
            else if (value.compareToIgnoreCase("FALSE") == 0) result = false;
            else if (value.compareToIgnoreCase("false") == 0) result = false;
            else if (value.compareToIgnoreCase("OFF") == 0) result = false;

        }

        return result;
    }

    /**
     * Uses the same vocabulary as getBoolean but returns "Y" or "N"; unrecognised, null or empty
     * input gives "N".
     */
    public static String getYN(String value) {
        String result = "N";

        if (value != null && value.length() != 0) {
            if (value.compareToIgnoreCase("1") == 0) result = "Y";
            else if (value.compareToIgnoreCase("Y") == 0) result = "Y";
            else if (value.compareToIgnoreCase("TRUE") == 0) result = "Y";
            else if (value.compareToIgnoreCase("ON") == 0) result = "Y";
            else if (value.compareToIgnoreCase("0") == 0) result = "N";
            else if (value.compareToIgnoreCase("N") == 0) result = "N";
            else if (value.compareToIgnoreCase("FALSE") == 0) result = "N";
            else if (value.compareToIgnoreCase("OFF") == 0) result = "N";
        }
        return result;
    }

    /**
     * Reads the first 12 characters after trimming as YYYYMMDDhhmm and ignores anything after
     * them, so a seconds suffix is dropped. The calendar uses the default time zone and sets
     * seconds to zero.
     */
    public static long getTime(String value) {
        GregorianCalendar gcalendar = null;

        if (value != null) {
            value = value.trim();

            if (value.length() >= "YYYYMMDDhhmm".length()) {
                int year = AndroidUtil.getIntValue(value.substring(0, 4));
                int month = AndroidUtil.getIntValue(value.substring(4, 6));
                int day = AndroidUtil.getIntValue(value.substring(6, 8));
                int hour = AndroidUtil.getIntValue(value.substring(8, 10));
                int min = AndroidUtil.getIntValue(value.substring(10, 12));

                // Calendar months are zero-based, hence month - 1. A lenient calendar rolls
                // out-of-range fields over instead of rejecting them.
                gcalendar = new GregorianCalendar(year, month - 1, day, hour, min);
            }
        }

        if (gcalendar == null) {
            // Input that is null or shorter than 12 characters falls back to year 0, month 0, day
            // 0. That value rolls back before the epoch, so callers receive a large negative
            // millisecond value instead of an error.
            gcalendar = new GregorianCalendar(0, 0, 0, 0, 0, 0);
        }

        Date date = gcalendar.getTime();

        return date.getTime();
    }

    public static int getInt(String value) {
        int ret = 0;

        if (value != null && value.length() != 0) {
            // The check is > 0, not >= 0, so ".5" takes the integer branch, where Integer.valueOf
            // throws and the method returns 0.
            if (value.indexOf('.') > 0) {
                try {
                    // The value is rounded up. "3.2" gives 4, "3.0" gives 3, and
                    // "-2.5" gives -2.
                    ret = (int) Math.ceil(Double.parseDouble(value));
                } catch (Exception ex) {
                    LogUtil.debug(TAG, "getInt exception");
                }
            } else {
                try {
                    // Values outside the int range, such as "3000000000", throw here and give 0.
                    // In the decimal branch the double-to-int cast clamps to Integer.MAX_VALUE
                    // instead.
                    ret = Integer.valueOf(value);
                } catch (Exception ex) {
                    LogUtil.debug(TAG, "getInt exception");
                }
            }
        }

        // A parse failure is only logged, so a caller cannot tell bad input from a real "0".
        return ret;

    }

    /**
     * Never returns null: null or empty text gives an empty object, and malformed JSON prints a
     * stack trace and also gives an empty object.
     */
    public static JSONObject getJSONObject(String value) {
        JSONObject jsonValue = new JSONObject();

        try {
            if (!TextUtils.isEmpty(value)) {
                // The assignment happens only after the constructor succeeds, so an exception
                // leaves the empty object in place.
                jsonValue = new JSONObject(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonValue;
    }
}
