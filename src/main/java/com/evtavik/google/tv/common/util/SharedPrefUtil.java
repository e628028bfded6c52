/*
 * Wraps one private preferences file behind a single instance created lazily. The file is opened
 * once in the constructor through STBGlobal, and typed set and get pairs for boolean, String and
 * int read and write it. Each set commits at once. KEY holds the key names callers pass in.
 */
package com.evtavik.google.tv.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtavik.google.tv.global.STBGlobal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SharedPrefUtil {
    /**
     * With SOURCE retention the annotation is dropped after compilation; its String members are
     * compile-time constants used as preference keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KEY {
        String FIRST_YOUTUBE_KIDS = "FIRST_YOUTUBE_KIDS";

        String HIDDEN_VCS_541_DOCKMENU_MODE = "HIDDEN_VCS_541_DOCKMENU_MODE";
        String HIDDEN_VCS_WIDTH_HEIGHT_USE = "HIDDEN_VCS_WIDTH_HEIGHT_USE";
        String HIDDEN_VCS_IP_USE = "HIDDEN_VCS_IP_USE";
        String HIDDEN_VCS_APP_ID_USE = "HIDDEN_VCS_APP_ID_USE";
        String HIDDEN_VCS_WIDTH = "HIDDEN_VCS_WIDTH";
        String HIDDEN_VCS_HEIGHT = "HIDDEN_VCS_HEIGHT";
        String HIDDEN_VCS_IP = "HIDDEN_VCS_IP";
        String HIDDEN_VCS_PORT = "HIDDEN_VCS_PORT";
        String HIDDEN_VCS_APP_ID = "HIDDEN_VCS_APP_ID";
    }

    private SharedPreferences mPref;

    private static SharedPrefUtil sInstance;

    public SharedPrefUtil() {
        mPref = STBGlobal.getInstance().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Created on the first call and reused after that, so all callers share one preferences
     * handle.
     */
    public static SharedPrefUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPrefUtil();
        }

        return sInstance;
    }

    public void set(String key, boolean value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(key, value);
        // commit() blocks until the value is written.
        editor.commit();
    }

    public boolean get(String key, boolean defValue) {
        // Returns defValue when the key is absent. Reading a key stored with another type throws
        // ClassCastException.
        return mPref.getBoolean(key, defValue);
    }

    public void set(String key, String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String get(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void set(String key, int value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int get(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    /**
     * A compile-time constant, so the constructor sees its value even though the field is declared
     * after it.
     */
    public final String SHARED_PREF = "SHARED_PREF";
}
