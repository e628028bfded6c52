/*
 * Stand-in for the BTV framework's programmes of one channel (service id and its AVProgram list, in time order).
 */
package com.evtavik.btv.framework.navigator.program;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AVPrograms implements Parcelable {
    private final int sid;
    private final ArrayList<AVProgram> programs;

    public AVPrograms(int sid, ArrayList<AVProgram> programs) {
        this.sid = sid;
        this.programs = programs;
    }

    public ArrayList<AVProgram> getAVProgramList() { return programs; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeTypedList(programs);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AVPrograms> CREATOR = new Creator<AVPrograms>() {
        @Override
        public AVPrograms createFromParcel(Parcel in) { return new AVPrograms(in.readInt(), in.createTypedArrayList(AVProgram.CREATOR)); }

        @Override
        public AVPrograms[] newArray(int size) { return new AVPrograms[size]; }
    };
}
