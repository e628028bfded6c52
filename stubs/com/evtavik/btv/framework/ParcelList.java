/*
 * Stand-in helper for the BTV framework's list results (not a framework class): a ready flag and a list of
 * Parcelable items, marshalled as the int flag followed by a typed list.
 */
package com.evtavik.btv.framework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public abstract class ParcelList<T extends Parcelable> implements Parcelable {
    protected boolean ready;
    protected ArrayList<T> items;

    protected ParcelList(boolean ready, ArrayList<T> items) {
        this.ready = ready;
        this.items = items != null ? items : new ArrayList<>();
    }

    protected ParcelList(Parcel in, Parcelable.Creator<T> creator) {
        this(in.readInt() != 0, in.createTypedArrayList(creator));
    }

    public boolean isReady() { return ready; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ready ? 1 : 0);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() { return 0; }
}
