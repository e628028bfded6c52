/*
 * Stand-in for the BTV framework's music programme list (the songs of one audio channel).
 */
package com.evtavik.btv.framework.navigator.program;

import android.os.Parcel;

import java.util.ArrayList;

public class MusicProgramList extends ProgramList<MusicProgram> {
    public MusicProgramList() { this(false); }

    public MusicProgramList(boolean ready) { super(ready, null); }

    public MusicProgramList(boolean ready, ArrayList<MusicProgram> list) { super(ready, list); }

    protected MusicProgramList(Parcel in) { super(in, MusicProgram.CREATOR); }

    public ArrayList<MusicProgram> getMusicProgramList() { return items; }

    public static final Creator<MusicProgramList> CREATOR = new Creator<MusicProgramList>() {
        @Override
        public MusicProgramList createFromParcel(Parcel in) { return new MusicProgramList(in); }

        @Override
        public MusicProgramList[] newArray(int size) { return new MusicProgramList[size]; }
    };
}
