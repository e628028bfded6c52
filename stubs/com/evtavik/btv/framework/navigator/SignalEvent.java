/*
 * Stand-in for the BTV framework's DSMCC signal event: event type, channel number and the signalled applications.
 */
package com.evtavik.btv.framework.navigator;

import android.os.Parcel;
import android.os.Parcelable;

public class SignalEvent implements Parcelable {
    private final int mEventType;
    private final int mChannelNum;
    private final AppInfo[] mAppInfoList;

    public SignalEvent(int eventType, int channelNum, AppInfo[] appInfoList) {
        mEventType = eventType;
        mChannelNum = channelNum;
        mAppInfoList = appInfoList;
    }

    public int getmEventType() { return mEventType; }
    public int getmChannelNum() { return mChannelNum; }
    public AppInfo[] getmAppInfoList() { return mAppInfoList; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventType);
        dest.writeInt(mChannelNum);
        dest.writeTypedArray(mAppInfoList, flags);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<SignalEvent> CREATOR = new Creator<SignalEvent>() {
        @Override
        public SignalEvent createFromParcel(Parcel in) {
            return new SignalEvent(in.readInt(), in.readInt(), in.createTypedArray(AppInfo.CREATOR));
        }

        @Override
        public SignalEvent[] newArray(int size) { return new SignalEvent[size]; }
    };
}
