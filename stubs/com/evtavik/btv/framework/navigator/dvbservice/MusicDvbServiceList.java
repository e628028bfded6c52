/*
 * Stand-in for the BTV framework's list of MusicDvbService as the DvbSIService returns it (ready flag and items).
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;

import com.evtavik.btv.framework.ParcelList;

import java.util.ArrayList;

public class MusicDvbServiceList extends ParcelList<MusicDvbService> implements IMusicDvbServiceList {
    public MusicDvbServiceList(boolean ready) { super(ready, null); }

    public MusicDvbServiceList(boolean ready, ArrayList<MusicDvbService> list) { super(ready, list); }

    protected MusicDvbServiceList(Parcel in) { super(in, MusicDvbService.CREATOR); }

    public ArrayList<MusicDvbService> getList() { return items; }

    public static final Creator<MusicDvbServiceList> CREATOR = new Creator<MusicDvbServiceList>() {
        @Override
        public MusicDvbServiceList createFromParcel(Parcel in) { return new MusicDvbServiceList(in); }

        @Override
        public MusicDvbServiceList[] newArray(int size) { return new MusicDvbServiceList[size]; }
    };
}
