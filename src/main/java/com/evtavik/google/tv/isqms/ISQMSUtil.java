/*
 * Static helpers that format dates with Korean locale rules and pass log calls to LogUtil under a
 * caller-given tag.
 */
package com.evtavik.google.tv.isqms;

import com.evtavik.google.tv.common.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ISQMSUtil {

	public static String toDateFormat(String dformat, Date date) {
		// A null date yields an empty string instead of an exception.
		if (date == null) return new String();
		SimpleDateFormat df = new SimpleDateFormat(dformat, Locale.KOREA);
		return df.format(date);
	}
	
	public static void debug(String TAG, String msg){
		LogUtil.debug(TAG, msg);
	}

	public static void info(String TAG, String msg){
		LogUtil.info(TAG, msg);
	}

	public static void error(String TAG, String msg){
		LogUtil.error(TAG, msg);

	}
}
