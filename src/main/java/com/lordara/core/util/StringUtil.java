/*
 * Static helpers on plain strings; split collects its parts in a Vector and returns them as a new
 * array.
 */
package com.lordara.core.util;

import java.util.Vector;

/**
 * Splitting of "key=value&amp;key=value" strings, and the empty test.
 */
public class StringUtil {

    /** @return true for null or "" */
    public static boolean isNullEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return the parts of s between the delimiters, empty ones included; null for null or ""
     */
    public static String[] split(String s, char delimiter) {
        if (s == null || s.length() == 0) {
            return null;
        }
        Vector parts = new Vector();
        int from = 0;
        // Looping up to the length, inclusive, closes the last part: "a=1&&b" split on '&' gives
        // "a=1", "" and "b", and "a&" gives "a" and "".
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == delimiter) {
                parts.addElement(s.substring(from, i));
                from = i + 1;
            }
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
