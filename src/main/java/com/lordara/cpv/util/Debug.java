/*
 * Switch plus sink for handled exceptions: with debug off, handleException drops the exception
 * silently; with it on, the stack trace goes to standard error.
 */
package com.lordara.cpv.util;

/**
 * Error reporting of the path validation: exceptions that the code handles itself are printed
 * only while debugging is on (the store manager's CRLErrorDebug setting).
 */
public class Debug {

	public static boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	public static void handleException(Exception e) {
		if (debug) {
			e.printStackTrace();
		}
	}
}
