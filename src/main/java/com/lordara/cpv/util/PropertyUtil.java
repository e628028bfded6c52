/*
 * Typed getters over java.util.Properties. Each getter looks up the key, returns the caller's
 * default when the key is absent, and otherwise converts the text to a boolean, int, File, string
 * array or a duration in seconds. Bad text is handled differently by type: getInt falls back to
 * the default, while getDuration lets NumberFormatException escape.
 */
package com.lordara.cpv.util;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

public class PropertyUtil {


    public static boolean getBoolean(Properties prop, String key,
                                     boolean defaultValue) {
        String val = prop.getProperty(key, null);
        if (val == null) {
            return defaultValue;
        }
        // Any present value other than "true" in any case, such as "yes" or "1", yields false
        // rather than the default.
        if ("true".equalsIgnoreCase(val)) {
            return true;
        } else {
            return false;
        }
    }

    public static int getDuration(Properties prop, String key,
                                  int defaultValue) {
        String val = prop.getProperty(key, null);
        if (val == null) {
            return defaultValue;
        }
        // A present but malformed value throws NumberFormatException instead of returning the
        // default.
        return parseDuration(val);
    }

    public static File getFile(Properties prop, String key,
                               File defaultValue) {
        String val = prop.getProperty(key, null);
        if (val != null) {
            return new File(val);
        }
        return defaultValue;
    }

    public static int getInt(Properties prop, String key, int defaultValue) {
        String val = prop.getProperty(key, null);
        if (val != null) {
            int rv = 0;
            try {
                // "0x1F" and "#1F" both parse as hex 31, and other text parses as decimal. Text
                // such as "0X1F", "-0x1F" or a number beyond the int range fails and falls back to
                // the default.
                if (val.startsWith("0x")) {
                    rv = Integer.valueOf(val.substring(2), 16).intValue();
                } else if (val.startsWith("#")) {
                    rv = Integer.valueOf(val.substring(1), 16).intValue();
                } else {
                    rv = Integer.valueOf(val).intValue();
                }
                return rv;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getString(Properties prop, String key,
                                   String defaultValue) {
        String val = prop.getProperty(key, null);
        if (val != null) {
            return val;
        }
        return defaultValue;
    }

    public static String[] getStringArray(Properties prop, String key,
                                          String[] defaultValue) {
        String val = prop.getProperty(key, null);
        if (val == null) {
            return defaultValue;
        }
        return parseStringArray(val);
    }

    /**
     * Sums whitespace-separated tokens, each a number with an optional unit suffix. For example,
     * "1day 2hour 30min" gives 86400 + 7200 + 1800 = 95400. A bare number or "sec" counts as
     * seconds, a month is 30 days and a year is 365 days. An empty string gives 0, and a token
     * with no digits throws. Products beyond the int range wrap silently.
     */
    public static int parseDuration(String valStr) {
        StringTokenizer st = new StringTokenizer(valStr);
        int sum = 0;
        while (st.hasMoreTokens()) {
            int multiplier = 1;
            String tmpVal = st.nextToken();
            if (tmpVal.endsWith("year")) {
                multiplier = 31536000;
                tmpVal = tmpVal.substring(0, tmpVal.length() - 4);
            } else if (tmpVal.endsWith("month")) {
                multiplier = 2592000;
                tmpVal = tmpVal.substring(0, tmpVal.length() - 5);
            } else if (tmpVal.endsWith("day")) {
                multiplier = 86400;
                tmpVal = tmpVal.substring(0, tmpVal.length() - 3);
            } else if (tmpVal.endsWith("hour")) {
                multiplier = 3600;
                tmpVal = tmpVal.substring(0, tmpVal.length() - 4);
            } else if (tmpVal.endsWith("min")) {
                multiplier = 60;
                tmpVal = tmpVal.substring(0, tmpVal.length() - 3);
            } else if (tmpVal.endsWith("sec")) {
                tmpVal = tmpVal.substring(0, tmpVal.length() - 3);
            }
            sum += (Integer.parseInt(tmpVal, 10) * multiplier);
        }
        return sum;
    }

    public static String[] parseStringArray(String valStr) {
        // StringTokenizer skips empty tokens, so "a||b" gives two items and "" gives an empty
        // array. Items are not trimmed.
        StringTokenizer st = new StringTokenizer(valStr, "|");
        String[] rv = new String[st.countTokens()];
        for (int i = 0; i < rv.length; i++) {
            rv[i] = st.nextToken();
        }
        return rv;
    }
}
