/*
 * Stand-in for the BTV framework's music programme (a song on an audio channel); duration in seconds.
 */
package com.evtavik.btv.framework.navigator.program;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class MusicProgram implements Parcelable {
    private final String name;
    private final String singer;
    private final long start;
    private final long end;

    public MusicProgram(String name, String singer, long start, long end) {
        this.name = name;
        this.singer = singer;
        this.start = start;
        this.end = end;
    }

    public String getName() { return name; }
    public String getSinger() { return singer; }
    public Date getStartDate() { return new Date(start); }
    public Date getEndDate() { return new Date(end); }
    public int getDuration() { return (int) ((end - start) / 1000); }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(singer);
        dest.writeLong(start);
        dest.writeLong(end);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MusicProgram> CREATOR = new Creator<MusicProgram>() {
        @Override
        public MusicProgram createFromParcel(Parcel in) { return new MusicProgram(in.readString(), in.readString(), in.readLong(), in.readLong()); }

        @Override
        public MusicProgram[] newArray(int size) { return new MusicProgram[size]; }
    };
}
