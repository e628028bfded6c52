/*
 * Static logging helpers. Messages go to android.util.Log under the fixed tag "CsLibrary" with
 * "[tag] " in front, and only while Environment.log is true. The string helpers format class
 * names, stack traces and arrays for those messages.
 */
package com.sk.csplayer.impl.utils;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.common.RouteManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyMMdd HH:mm:ss.SSS");
	private static final SimpleDateFormat fileTimeFormat = new SimpleDateFormat("[yyMMdd] HHmmss.SSS");
	private static final Date currentDate = new Date();
	private static SynchronizedQueue logQueue = new SynchronizedQueue();
	/**
	 * Evaluated during class initialization, so the first use of Log also calls
	 * RouteManager.getInstance().
	 */
	private static String appName = RouteManager.getInstance().getPushUrl();
	private static String prefix = "";
	
	public static String getSimpleName(Class clazz) {
		// Keeps only the text after the last '.'; a nested class stays as "Outer$Inner", and a
		// class with no package keeps its full name because lastIndexOf returns -1.
		return clazz.getName().substring(clazz.getName().lastIndexOf(".") + 1);
	}
	public static String formatTag(Object a, int idx) {
		return a.getClass().getName().substring(a.getClass().getName().lastIndexOf(".") + 1) +  " #" + idx;
	}
	
	public static String stackTraceToString(Throwable aThrowable) {
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result, true);
		aThrowable.printStackTrace(printWriter);
		return result.getBuffer().toString();
	}
	
	public static String arrayToString(Object[] ar) {
		if (ar == null) {
			return "null";
		}

		if (ar.length == 0) {
			return "{}";
		}

		// Every element, including the last, is followed by ",\n"; braces appear only in the empty
		// case.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ar.length; i++) {
			sb.append(String.valueOf(ar[i]));
			sb.append(",\n");
		}
		return sb.toString();
	}
	
	/**
	 * Has no body; calling it only forces the static fields above to initialize.
	 */
	public static void init(){}
	
	/**
	 * Formats the whole stack trace and passes it to err.
	 */
	public static void logError(String tag, Throwable ex) {
		if (Environment.log)
			err(tag, stackTraceToString(ex));
	}
	public static void err(String tag, String msg) {
		if (Environment.log)
			android.util.Log.e("CsLibrary", "[" + tag + "] " + msg);
	}
	
	public static String getClassSimpleName(Object obj) {
		return getSimpleName(obj.getClass());
	}
	public static void out(String tag, String msg) {
		if (Environment.log)
			android.util.Log.d("CsLibrary", "[" + tag + "] " + msg);
	}

}
