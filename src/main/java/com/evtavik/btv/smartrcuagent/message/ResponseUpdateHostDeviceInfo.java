/*
 * Carries a result code and result phrase for a host-device-info update, built from a string map
 * or passed between processes as an Android Parcel. writeToParcel and readFromParcel share the
 * parcel order ResultCode then ResultPhrase, and it must stay the same in both.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ResponseUpdateHostDeviceInfo implements Parcelable {

    public String ResultCode;

    public String ResultPhrase;

    public ResponseUpdateHostDeviceInfo() {
    }

    /**
     * Keys must match exactly. Absent keys give null fields, which writeString also accepts.
     */
    public ResponseUpdateHostDeviceInfo(HashMap<String, String> map) {
            this.ResultCode = map.get("ResultCode");
            this.ResultPhrase = map.get("ResultPhrase");
    }



    private ResponseUpdateHostDeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(ResultCode);
        dest.writeString(ResultPhrase);
    }

    public void readFromParcel(Parcel in) {
        ResultCode = in.readString();
        ResultPhrase = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances through the private Parcel constructor and to
     * size typed arrays.
     */
    public static final Creator<ResponseUpdateHostDeviceInfo> CREATOR = new Creator<ResponseUpdateHostDeviceInfo>() {
        public ResponseUpdateHostDeviceInfo createFromParcel(Parcel in) {
            return new ResponseUpdateHostDeviceInfo(in);
        }

        public ResponseUpdateHostDeviceInfo[] newArray(int size) {
            return new ResponseUpdateHostDeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[").append("ResponseUpdateHostDeviceInfo")
                .append(" (ResultCode=").append(ResultCode)
                .append(", ResultPhrase=").append(ResultPhrase)
                .append(")]");


        return stringBuilder.toString();
    }
}
