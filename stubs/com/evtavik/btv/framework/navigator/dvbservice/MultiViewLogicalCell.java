/*
 * Stand-in for the BTV framework's multiview cell: the channel shown in one part of a split screen.
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiViewLogicalCell implements Parcelable {
    private final int groupID;
    private final int serviceID;
    private final int channelNumber;
    private final String cellChannelName;
    private final String multiViewChannelUri;

    public MultiViewLogicalCell(int groupID, int serviceID, int channelNumber, String cellChannelName, String multiViewChannelUri) {
        this.groupID = groupID;
        this.serviceID = serviceID;
        this.channelNumber = channelNumber;
        this.cellChannelName = cellChannelName;
        this.multiViewChannelUri = multiViewChannelUri;
    }

    public int getGroupID() { return groupID; }
    public int getServiceID() { return serviceID; }
    public int getChannelNumber() { return channelNumber; }
    public String getCellChannelName() { return cellChannelName; }
    public String getMultiViewChannelUri() { return multiViewChannelUri; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupID);
        dest.writeInt(serviceID);
        dest.writeInt(channelNumber);
        dest.writeString(cellChannelName);
        dest.writeString(multiViewChannelUri);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MultiViewLogicalCell> CREATOR = new Creator<MultiViewLogicalCell>() {
        @Override
        public MultiViewLogicalCell createFromParcel(Parcel in) {
            return new MultiViewLogicalCell(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public MultiViewLogicalCell[] newArray(int size) { return new MultiViewLogicalCell[size]; }
    };
}
