/*
 * Stores and checks a set of hidden app package names under one SharedPreferences key; writes go
 * through apply, so they are saved asynchronously.
 */
package com.evtavik.google.tv.launcher.settings;

import android.content.SharedPreferences;

import java.util.Set;

public final class PreferenceUtils {

    public static final String PREF_KEY_HIDE_APP_LIST = "hide_apps_list_internal";

    private PreferenceUtils() {
    }

    public static void setHiddenApps(SharedPreferences sharedPrefs, Set<String> hiddenApps) {
        sharedPrefs.edit().putStringSet(PREF_KEY_HIDE_APP_LIST, hiddenApps).apply();
    }

    /**
     * An app counts as hidden only when a set has been stored and that set contains its package
     * name.
     */
    public static boolean isAppHidden(SharedPreferences sharedPrefs, String packageName) {
        Set<String> hiddenApps = sharedPrefs.getStringSet(PREF_KEY_HIDE_APP_LIST, null);
        if (hiddenApps == null) {
            return false;
        }
        return hiddenApps.contains(packageName);
    }

}
