/*
 * Formats the current time and shifts dates by whole days, using a new SimpleDateFormat of the
 * given pattern for each call.
 */
package com.lordara.inibase.misc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date strings in a given SimpleDateFormat pattern.
 */
public class DateUtil {

	/** the current local time in the given format, e.g. getLocalDateTime("yyyyMMdd") */
	public static String getLocalDateTime(String format) {
		// Uses the default time zone and locale.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * Adds span days (negative to go back) to a date written in format and returns it in the same
	 * format; getDatewithSpan("20240131", -30, "yyyyMMdd") gives "20240101".
	 */
	public static String getDatewithSpan(String date, int span, String format) {
		// The formatter is lenient by default, so "20240230" with "yyyyMMdd" reads as 1 March.
		// Text after a parsed date is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException("date [" + date + "] is not in format " + format);
		}
		// Adding days carries into the month and year, so "20231231" with span 1 gives "20240101".
		cal.add(Calendar.DAY_OF_MONTH, span);
		return sdf.format(cal.getTime());
	}
}
