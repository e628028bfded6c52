/*
 * Stand-in for the BTV framework's firmware upgrade description that the upgrade service sends with
 * triggerFwUpgrade; UpgradeManager passes it on as it is.
 */
package com.evtavik.btv.framework.edmp;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeMetaData implements Parcelable {
    private final String version;

    public UpgradeMetaData(String version) { this.version = version; }

    @Override
    public String toString() { return "UpgradeMetaData[" + version + "]"; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(version); }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<UpgradeMetaData> CREATOR = new Creator<UpgradeMetaData>() {
        @Override
        public UpgradeMetaData createFromParcel(Parcel in) { return new UpgradeMetaData(in.readString()); }

        @Override
        public UpgradeMetaData[] newArray(int size) { return new UpgradeMetaData[size]; }
    };
}
