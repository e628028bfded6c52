/*
 * Stand-in for the BTV framework's list of MultiViewDvbService as the DvbSIService returns it (ready flag and items).
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;

import com.evtavik.btv.framework.ParcelList;

import java.util.ArrayList;

public class MultiViewDvbServiceList extends ParcelList<MultiViewDvbService> {
    public MultiViewDvbServiceList(boolean ready) { super(ready, null); }

    public MultiViewDvbServiceList(boolean ready, ArrayList<MultiViewDvbService> list) { super(ready, list); }

    protected MultiViewDvbServiceList(Parcel in) { super(in, MultiViewDvbService.CREATOR); }

    public ArrayList<MultiViewDvbService> getList() { return items; }

    public static final Creator<MultiViewDvbServiceList> CREATOR = new Creator<MultiViewDvbServiceList>() {
        @Override
        public MultiViewDvbServiceList createFromParcel(Parcel in) { return new MultiViewDvbServiceList(in); }

        @Override
        public MultiViewDvbServiceList[] newArray(int size) { return new MultiViewDvbServiceList[size]; }
    };
}
