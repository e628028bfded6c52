/*
 * Holds a package name as the key and its last-opened time. The context argument is accepted but
 * never stored, and the two-argument constructor leaves the time at 0.
 */
package com.evtavik.google.tv.fullFragment.tvapp.db;

import android.content.Context;

public class AppEntity {
    private String mPackageName;
    private long   mLastOpened;

    public AppEntity(Context context, String packageName, long lastOpenedTime) {
        this(context, packageName);
        setLastOpenedTime(lastOpenedTime);
    }

    public AppEntity(Context context, String packageName) {
        this.mPackageName = packageName;
    }

    public void setLastOpenedTime(long lastOpenedTime) {
        mLastOpened = lastOpenedTime;
    }

    public long getLastOpenedTime() {
        return mLastOpened;
    }

    public String getKey() {
        return mPackageName;
    }
}
