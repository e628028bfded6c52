/*
 * Stand-in for the BTV framework's data application signalled in a DSMCC event (its initial file path).
 */
package com.evtavik.btv.framework.navigator;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    private final String mInitialPath;

    public AppInfo(String initialPath) { mInitialPath = initialPath; }

    public String getmInitialPath() { return mInitialPath; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(mInitialPath); }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) { return new AppInfo(in.readString()); }

        @Override
        public AppInfo[] newArray(int size) { return new AppInfo[size]; }
    };
}
