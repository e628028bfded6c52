/*
 * A SimpleDateFormat whose parsing and formatting use the zone from LocalSystem.getKoreanTimeZone,
 * which is set as soon as the pattern is applied.
 */
package com.lordara.license;

import java.text.SimpleDateFormat;

/**
 * 한국 표준시(GMT+09:00) 기준의 날짜 형식
 */
public class KSDateFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    public KSDateFormat(String pattern) {
        super(pattern);
        setTimeZone(LocalSystem.getKoreanTimeZone());
    }
}
