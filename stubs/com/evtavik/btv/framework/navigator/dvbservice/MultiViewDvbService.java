/*
 * Stand-in for the BTV framework's multiview (split screen) group: id, name and its cells.
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MultiViewDvbService implements Parcelable {
    private final int groupID;
    private final String groupName;
    private final ArrayList<MultiViewLogicalCell> cells;

    public MultiViewDvbService(int groupID, String groupName, ArrayList<MultiViewLogicalCell> cells) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.cells = cells;
    }

    public int getGroupID() { return groupID; }
    public String getGroupName() { return groupName; }
    public ArrayList<MultiViewLogicalCell> getMultiViewLogicalCellInfoList() { return cells; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupID);
        dest.writeString(groupName);
        dest.writeTypedList(cells);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MultiViewDvbService> CREATOR = new Creator<MultiViewDvbService>() {
        @Override
        public MultiViewDvbService createFromParcel(Parcel in) {
            return new MultiViewDvbService(in.readInt(), in.readString(), in.createTypedArrayList(MultiViewLogicalCell.CREATOR));
        }

        @Override
        public MultiViewDvbService[] newArray(int size) { return new MultiViewDvbService[size]; }
    };
}
