/*
 * Stand-in for the BTV framework's AV programme list: one AVPrograms entry per channel asked for.
 */
package com.evtavik.btv.framework.navigator.program;

import android.os.Parcel;

import java.util.ArrayList;

public class AVProgramList extends ProgramList<AVPrograms> {
    public AVProgramList(boolean ready) { super(ready, null); }

    public AVProgramList(boolean ready, ArrayList<AVPrograms> list) { super(ready, list); }

    protected AVProgramList(Parcel in) { super(in, AVPrograms.CREATOR); }

    public ArrayList<AVPrograms> getAVProgramsList() { return items; }

    public static final Creator<AVProgramList> CREATOR = new Creator<AVProgramList>() {
        @Override
        public AVProgramList createFromParcel(Parcel in) { return new AVProgramList(in); }

        @Override
        public AVProgramList[] newArray(int size) { return new AVProgramList[size]; }
    };
}
