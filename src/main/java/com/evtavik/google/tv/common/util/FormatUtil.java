/*
 * Formats a Date or epoch milliseconds with SimpleDateFormat in the Korean locale, so the (E)
 * patterns print Korean weekday names. A new formatter is built per call, so no instance is shared
 * between threads.
 */
package com.evtavik.google.tv.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {
    private static final String LOGD = "FormatUtil";

    /**
     * With source retention only, the annotation is gone at runtime, and its pattern strings serve
     * as plain constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DATE_FORMAT {
        String HOURS = "HH:mm";
        String HOUR_WITH_SECOND = "HH:mm:ss";
        String MMDD_DATE = "M월 dd일 (E)";
        String ALL_DATE = "yyyy.M.dd (E)";
        String ALL_DATE_WITH_KR = "yyyy년 M월 dd일 (E)";
        String ALL_DATE2 = "yyyy.MM.dd";
    }

    public static String getFormatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.KOREA);
        String time = sdf.format(date);

        return time;
    }

    public static String getFormatDate(Long date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.KOREA);
        String time = sdf.format(new Date(date));

        return time;
    }

}
