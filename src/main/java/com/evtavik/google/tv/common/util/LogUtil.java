/*
 * Static logging helpers over android.util.Log, gated by mLogLevel so a call logs only when its
 * level is at or above that threshold. debug and info split messages longer than MAX_LOG_BUFFER
 * into pieces, sd prefixes the caller's method name and line, and initLogger sets the level and
 * installs a process-wide crash handler.
 */
package com.evtavik.google.tv.common.util;

import android.os.Process;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LogUtil {

	public static String CH_LOG = "CH_LOG";
	/**
	 * Defaults to VERBOSE, so every level is logged until initLogger changes it.
	 */
	public static int mLogLevel =  Log.VERBOSE;
	/**
	 * Largest piece written in one Log call, kept under logcat's per-entry size limit.
	 */
	private static final int MAX_LOG_BUFFER = 3800;

	private static Thread.UncaughtExceptionHandler mDefaultHandler;

	public static void initLogger(int logLevel)
	{
		mLogLevel = logLevel;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler runs first, then the exception is logged and the process is
		// killed, so the app always ends after an uncaught exception.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {

			if (mDefaultHandler != null)
				mDefaultHandler.uncaughtException(thread, e);

			LogUtil.error("UncaughtException", "", e);
			Process.killProcess(Process.myPid());
			System.exit(10);
		});
	}

	public static void sd(String logKey, String log) {
		Throwable throwable = new Throwable();
		StackTraceElement stackTraceElement = throwable.getStackTrace()[1];
		String methodName = stackTraceElement.getMethodName();
		int lineNum = stackTraceElement.getLineNumber();

		debug(logKey, methodName + " line:" + String.format("%04d", lineNum) + "|" + log);
	}

	public static void debug(String logKey, String log) {
		if (mLogLevel <= Log.DEBUG) {
			if (logKey != null && log != null) {
				if(log.length() > MAX_LOG_BUFFER) {
					// Example: 8000 characters give maxCount 2 and pieces 0-3800, 3800-7600 and
					// 7600-8000, the last taken to the end of the string.
					int maxCount = log.length() / MAX_LOG_BUFFER;
					for(int i = 0; i <= maxCount; i++) {
						if(((i+1)*MAX_LOG_BUFFER) >= log.length()) {
							Log.d(logKey, log.substring(i*MAX_LOG_BUFFER));
						} else {
							Log.d(logKey, log.substring(i*MAX_LOG_BUFFER, (i+1)*MAX_LOG_BUFFER));
						}
					}
				}
				else {
					Log.d(logKey, log);
				}
			}
		}
	}

	public static void info(String logKey, String log) {
		if (mLogLevel <= Log.INFO) {
			if (logKey != null && log != null) {
				if(log.length() > MAX_LOG_BUFFER) {
					int maxCount = log.length() / MAX_LOG_BUFFER;
					for(int i = 0; i <= maxCount; i++) {
						if(((i+1)*MAX_LOG_BUFFER) >= log.length()) {
							Log.i(logKey, log.substring(i*MAX_LOG_BUFFER));
						} else {
							Log.i(logKey, log.substring(i*MAX_LOG_BUFFER, (i+1)*MAX_LOG_BUFFER));
						}
					}
				}
				else {
					Log.i(logKey, log);
				}
			}
		}
	}


	public static void error(String logKey, String log) {
		if (mLogLevel <= Log.ERROR) {
			if (logKey != null && log != null)
				Log.e(logKey, log);
		}
	}

	/**
	 * The stack trace is rendered even when the level check then blocks output; a null throwable
	 * throws here.
	 */
	public static void error(String logKey, String log, Throwable throwable) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		throwable.printStackTrace(ps);

		if (mLogLevel <= Log.ERROR) {
			if (logKey != null && log != null)
				Log.e(logKey, log + baos.toString());
		}
	}

	private static String addClassName(String log) {
		// Index 2 skips this method and its direct caller, so the file name and line belong to the
		// caller's caller; the file name has ".java" stripped.
		StackTraceElement stackTraceElement = new Exception().getStackTrace()[2];
		String className = stackTraceElement.getFileName();
		int line = stackTraceElement.getLineNumber();
		return "[" + className.replace(".java", "") + " " + line + "] " + log;
	}
}
