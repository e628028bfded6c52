/*
 * Stand-in for the BTV framework's elementary stream of a DVB service (type and PID), as LivePlayer reads it.
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementaryStream implements Parcelable {
    private final int streamType;
    private final int streamPid;

    public ElementaryStream(int streamType, int streamPid) {
        this.streamType = streamType;
        this.streamPid = streamPid;
    }

    public int getStreamType() { return streamType; }
    public int getStreamPid() { return streamPid; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(streamType);
        dest.writeInt(streamPid);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ElementaryStream> CREATOR = new Creator<ElementaryStream>() {
        @Override
        public ElementaryStream createFromParcel(Parcel in) { return new ElementaryStream(in.readInt(), in.readInt()); }

        @Override
        public ElementaryStream[] newArray(int size) { return new ElementaryStream[size]; }
    };
}
