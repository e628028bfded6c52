/*
 * Static helpers that read one key from a Properties object and turn it into a boolean, int,
 * duration in seconds, File, String or String array, falling back to the caller's default when the
 * key is absent. The duration and array getters hand the raw text to parseDuration and
 * parseStringArray, which callers can also use directly on strings.
 */
package com.lordara.inibase.misc;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

public class PropertyUtil {

	public static boolean getBoolean(Properties p, String key,
			boolean defaultValue) {
		String val = p.getProperty(key, null);

		if (val == null)
			return defaultValue;

		// Any present value other than "true" in any letter case, such as "yes" or "1", yields
		// false rather than the default.
		return "true".equalsIgnoreCase(val);
	}

	public static int getDuration(Properties p, String key, int defaultValue) {
		String val = p.getProperty(key, null);

		if (val == null)
			return defaultValue;

		// Nothing is caught here, so a malformed token makes parseDuration throw
		// NumberFormatException to the caller, unlike getInt, which falls back to the default.
		return parseDuration(val);
	}

	public static File getFile(Properties p, String key, File defaultValue) {
		String val = p.getProperty(key, null);

		if (val != null)
			return new File(val);

		return defaultValue;
	}

	public static int getInt(Properties p, String key, int defaultValue) {
		String val = p.getProperty(key, null);

		if (val != null) {
			try {
				// The prefix check is case-sensitive: "0x1F" gives 31 and "#FF" gives 255, but
				// "0X1F" goes to decimal parsing, fails and returns the default.
				if (val.startsWith("0x"))
					return Integer.valueOf(val.substring(2), 16).intValue();

				if (val.startsWith("#"))
					return Integer.valueOf(val.substring(1), 16).intValue();

				return Integer.valueOf(val).intValue();
			}
			catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	public static String getString(Properties p, String key, String defaultValue) {
		String val = p.getProperty(key, null);

		if (val != null)
			return val;

		return defaultValue;
	}

	public static String[] getStringArray(Properties p, String key,
			String[] defaultValue) {
		String val = p.getProperty(key, null);

		if (val == null)
			return defaultValue;

		return parseStringArray(val);
	}

	/**
	 * Adds up whitespace-separated tokens, each an integer with an optional unit suffix, as
	 * seconds: "1day 2hour 30" gives 86400 + 7200 + 30 = 93630. A month counts as 30 days and a
	 * year as 365. The unit must be attached to its number, because "5 min" splits into "5" and
	 * "min", and "min" leaves "" for parseInt, which throws. An empty string gives 0, and large
	 * sums wrap around in int arithmetic.
	 */
	public static int parseDuration(String duration) {
		int sum = 0;
		StringTokenizer tokens = new StringTokenizer(duration);

		while (tokens.hasMoreTokens()) {
			String num = tokens.nextToken();
			int mul;

			if (num.endsWith("year")) {
				mul = 60 * 60 * 24 * 365;
				num = num.substring(0, num.length() - "year".length());
			}
			else if (num.endsWith("month")) {
				mul = 60 * 60 * 24 * 30;
				num = num.substring(0, num.length() - "month".length());
			}
			else if (num.endsWith("day")) {
				mul = 60 * 60 * 24;
				num = num.substring(0, num.length() - "day".length());
			}
			else if (num.endsWith("hour")) {
				mul = 60 * 60;
				num = num.substring(0, num.length() - "hour".length());
			}
			else if (num.endsWith("min")) {
				mul = 60;
				num = num.substring(0, num.length() - "min".length());
			}
			else if (num.endsWith("sec")) {
				mul = 1;
				num = num.substring(0, num.length() - "sec".length());
			}
			else {
				// A bare number is taken as seconds.
				mul = 1;
			}

			sum += mul * Integer.parseInt(num, 10);
		}
		return sum;
	}

	/**
	 * StringTokenizer skips empty fields, so "a||b" gives two elements and "" gives an empty
	 * array, while spaces around each element are kept.
	 */
	public static String[] parseStringArray(String val) {
		StringTokenizer tokens = new StringTokenizer(val, "|");
		int ntokens = tokens.countTokens();
		String[] strings = new String[ntokens];

		for (int i = 0; i < ntokens; i++) {
			strings[i] = tokens.nextToken();
		}

		return strings;
	}
}
