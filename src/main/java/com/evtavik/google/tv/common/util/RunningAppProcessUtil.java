/*
 * Checks whether a given package currently runs as a foreground process, with shortcuts for the
 * home UI's own package, the patch app and several fixed companion app packages. Each shortcut
 * goes through isForeground, which asks ActivityManager for the running processes every time it is
 * called.
 */
package com.evtavik.google.tv.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;

import java.util.List;

public class RunningAppProcessUtil {
    public static boolean isForegroundHomeUI(){
        return isForeground(STBGlobal.getInstance().getPackageName());
    }
    public static boolean isForegroundPatchApp(){
        return isForeground(STBConfig.APP_COM_SKB_GOOGLE_TVPATCH);
    }

    public static boolean isForegroundKApp() {
        return isForeground("com.evtavik.kidsbooks");
    }

    public static boolean isForegroundZemKidsApp() {
        return isForeground("com.evtavik.zemkids");
    }

    public static boolean isForegroundSeniorApp() {
        return isForeground("com.evtavik.senior");
    }

    public static boolean isForegroundPororoApp() {
        return isForeground("com.evtavik.pororotalk");
    }

    /**
     * Matches the process name to the package name; only the first match is checked, and the loop
     * stops there even if that process is not foreground. A null pkgName throws when the first
     * process is compared.
     */
    public static boolean isForeground(String pkgName) {

        ActivityManager mActivityManager = (ActivityManager) STBGlobal.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
            if (pkgName.equals(appInfo.processName)) {
                if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appInfo.importance) {
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
