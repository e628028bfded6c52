/*
 * Forwards messages at three levels to android.util.Log under one fixed tag, with or without a
 * throwable.
 */
package com.lordara.xsafe.util.mlog;

import android.util.Log;

/**
 * Android log of the XSAFE plugin, under the tag "INISAFEXSAFE".
 */
public final class IniSafeLog {
    private static final String TAG = "INISAFEXSAFE";

    private IniSafeLog() {
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into "null" instead of handing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
