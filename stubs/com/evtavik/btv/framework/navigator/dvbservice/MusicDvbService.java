/*
 * Stand-in for the BTV framework's music (audio) channel: audio PID, title, URI and channel type.
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicDvbService implements Parcelable {
    private final int apid;
    private final String title;
    private final String channelUri;
    private final int channelType;

    public MusicDvbService(int apid, String title, String channelUri, int channelType) {
        this.apid = apid;
        this.title = title;
        this.channelUri = channelUri;
        this.channelType = channelType;
    }

    public int getApid() { return apid; }
    public String getTitle() { return title; }
    public String getChannelUri() { return channelUri; }
    public int getChannelType() { return channelType; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(apid);
        dest.writeString(title);
        dest.writeString(channelUri);
        dest.writeInt(channelType);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MusicDvbService> CREATOR = new Creator<MusicDvbService>() {
        @Override
        public MusicDvbService createFromParcel(Parcel in) {
            return new MusicDvbService(in.readInt(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public MusicDvbService[] newArray(int size) { return new MusicDvbService[size]; }
    };
}
