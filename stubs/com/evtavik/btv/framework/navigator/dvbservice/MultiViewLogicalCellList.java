/*
 * Stand-in for the BTV framework's list of MultiViewLogicalCell as the DvbSIService returns it (ready flag and items).
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;

import com.evtavik.btv.framework.ParcelList;

import java.util.ArrayList;

public class MultiViewLogicalCellList extends ParcelList<MultiViewLogicalCell> {
    public MultiViewLogicalCellList() { this(false); }

    public MultiViewLogicalCellList(boolean ready) { super(ready, null); }

    public MultiViewLogicalCellList(boolean ready, ArrayList<MultiViewLogicalCell> list) { super(ready, list); }

    protected MultiViewLogicalCellList(Parcel in) { super(in, MultiViewLogicalCell.CREATOR); }

    public ArrayList<MultiViewLogicalCell> getMultiViewLogicalCellList() { return items; }

    public static final Creator<MultiViewLogicalCellList> CREATOR = new Creator<MultiViewLogicalCellList>() {
        @Override
        public MultiViewLogicalCellList createFromParcel(Parcel in) { return new MultiViewLogicalCellList(in); }

        @Override
        public MultiViewLogicalCellList[] newArray(int size) { return new MultiViewLogicalCellList[size]; }
    };
}
