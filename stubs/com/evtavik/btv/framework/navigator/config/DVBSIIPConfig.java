/*
 * Stand-in for the BTV framework's DVB SI IP configuration: the EPG, MDG and VEPG addresses (index 0, 1, 2) that
 * DvbServiceManager.modifyDvbsiConfig sends on; a state is 1 once its address is set to a non-empty value.
 */
package com.evtavik.btv.framework.navigator.config;

import android.os.Parcel;
import android.os.Parcelable;

public class DVBSIIPConfig implements Parcelable {
    private final String[] ip = new String[3];
    private final int[] port = {-1, -1, -1};

    public DVBSIIPConfig() {}

    private void set(int index, String address, int p) {
        ip[index] = address;
        port[index] = p;
    }

    public void setEPGAddress(String address) { set(0, address, -1); }
    public void setEPGAddress(String address, int p) { set(0, address, p); }
    public void setMDGAddress(String address) { set(1, address, -1); }
    public void setMDGAddress(String address, int p) { set(1, address, p); }
    public void setVEPGAddress(String address) { set(2, address, -1); }
    public void setVEPGAddress(String address, int p) { set(2, address, p); }

    public String getDvbsiIp(int index) { return ip[index]; }

    public int getDvbsiState(int index) { return ip[index] != null && !ip[index].isEmpty() ? 1 : 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(ip);
        dest.writeIntArray(port);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<DVBSIIPConfig> CREATOR = new Creator<DVBSIIPConfig>() {
        @Override
        public DVBSIIPConfig createFromParcel(Parcel in) {
            DVBSIIPConfig c = new DVBSIIPConfig();
            in.readStringArray(c.ip);
            in.readIntArray(c.port);
            return c;
        }

        @Override
        public DVBSIIPConfig[] newArray(int size) { return new DVBSIIPConfig[size]; }
    };
}
