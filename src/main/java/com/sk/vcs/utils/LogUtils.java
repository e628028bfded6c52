/*
 * Writes info-level lines under one shared tag, prefixed with the caller's tag in brackets.
 */
package com.sk.vcs.utils;

import android.util.Log;

/**
 * VCS 라이브러리 로그 출력.
 */
public class LogUtils
{
    private static final String LOG_TAG = "VcsLibrary";

    public static void info(String tag, String msg)
    {
        // For example, info("X", "hi") logs "[X] hi" under the tag VcsLibrary.
        Log.i(LOG_TAG, "[" + tag + "] " + msg);
    }
}
