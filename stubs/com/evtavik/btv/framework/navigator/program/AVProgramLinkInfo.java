/*
 * Stand-in for the BTV framework's promotion link of a programme (a button that leads to a channel or VOD).
 * The programmes of the stand-in data carry none, so it is only marshalled.
 */
package com.evtavik.btv.framework.navigator.program;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AVProgramLinkInfo implements Parcelable {
    private int linkedServiceType;
    private String linkedServiceText;
    private int buttonType;
    private String buttonImagePath;
    private String cMenuValue;
    private String vasItemId;
    private String vasPath;
    private String vasServiceId;
    private long displayStart;
    private long displayEnd;

    protected AVProgramLinkInfo(Parcel in) {
        linkedServiceType = in.readInt();
        linkedServiceText = in.readString();
        buttonType = in.readInt();
        buttonImagePath = in.readString();
        cMenuValue = in.readString();
        vasItemId = in.readString();
        vasPath = in.readString();
        vasServiceId = in.readString();
        displayStart = in.readLong();
        displayEnd = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(linkedServiceType);
        dest.writeString(linkedServiceText);
        dest.writeInt(buttonType);
        dest.writeString(buttonImagePath);
        dest.writeString(cMenuValue);
        dest.writeString(vasItemId);
        dest.writeString(vasPath);
        dest.writeString(vasServiceId);
        dest.writeLong(displayStart);
        dest.writeLong(displayEnd);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AVProgramLinkInfo> CREATOR = new Creator<AVProgramLinkInfo>() {
        @Override
        public AVProgramLinkInfo createFromParcel(Parcel in) { return new AVProgramLinkInfo(in); }

        @Override
        public AVProgramLinkInfo[] newArray(int size) { return new AVProgramLinkInfo[size]; }
    };

    public int getLinkedServiceType() { return linkedServiceType; }
    public String getLinkedServiceText() { return linkedServiceText; }
    public int getButtonType() { return buttonType; }
    public String getButtonImagePath() { return buttonImagePath; }
    public String getCMenuValue() { return cMenuValue; }
    public String getVasItemId() { return vasItemId; }
    public String getVasPath() { return vasPath; }
    public String getVasServiceId() { return vasServiceId; }
    public Date getDisplayStartDate() { return new Date(displayStart); }
    public Date getDisplayEndDate() { return new Date(displayEnd); }
}
