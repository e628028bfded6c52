/*
 * Stand-in for the BTV framework's list of AVDvbService as the DvbSIService returns it (ready flag and items).
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;

import com.evtavik.btv.framework.ParcelList;

import java.util.ArrayList;

public class AVDvbServiceList extends ParcelList<AVDvbService> {
    public AVDvbServiceList(boolean ready) { super(ready, null); }

    public AVDvbServiceList(boolean ready, ArrayList<AVDvbService> list) { super(ready, list); }

    protected AVDvbServiceList(Parcel in) { super(in, AVDvbService.CREATOR); }

    public ArrayList<AVDvbService> getList() { return items; }

    public static final Creator<AVDvbServiceList> CREATOR = new Creator<AVDvbServiceList>() {
        @Override
        public AVDvbServiceList createFromParcel(Parcel in) { return new AVDvbServiceList(in); }

        @Override
        public AVDvbServiceList[] newArray(int size) { return new AVDvbServiceList[size]; }
    };
}
