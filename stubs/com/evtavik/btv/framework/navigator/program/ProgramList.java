/*
 * Stand-in for the BTV framework's base of programme lists (AV and music), as returned by the DvbSIService.
 */
package com.evtavik.btv.framework.navigator.program;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtavik.btv.framework.ParcelList;

import java.util.ArrayList;

public abstract class ProgramList<T extends Parcelable> extends ParcelList<T> {
    protected ProgramList(boolean ready, ArrayList<T> items) { super(ready, items); }

    protected ProgramList(Parcel in, Parcelable.Creator<T> creator) { super(in, creator); }
}
