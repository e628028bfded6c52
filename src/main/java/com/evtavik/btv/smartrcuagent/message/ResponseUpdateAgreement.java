/*
 * Holds the four string fields of an agreement-update response and moves them in and out of a
 * key/value map or an Android Parcel. A map fills it once at construction. writeToParcel and
 * readFromParcel must handle the fields in the same order, so that a parcel round trip rebuilds an
 * equal object.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ResponseUpdateAgreement implements Parcelable {
	/**
	 * Device Pairing ID<br>
	 */
	public String PairingID;
	/**
	 * Service Type<br>
	 */
	public String ServiceType;
	/**
	 * Result code indicating whether the request was fulfilled or not and its reason
	 */
	public String ResultCode;
	/**
	 * Detailed description relevant to the result code<br>
	 */
	public String ResultPhrase;
	
	public ResponseUpdateAgreement() { }
	
	/**
	 * Copies values by exact, case-sensitive key. A missing key leaves that field null, and a null
	 * map throws.
	 */
	public ResponseUpdateAgreement(HashMap<String, String> hashMap) {
		this.PairingID = hashMap.get("PairingID");
		this.ServiceType = hashMap.get("ServiceType");
		this.ResultCode = hashMap.get("ResultCode");
		this.ResultPhrase = hashMap.get("ResultPhrase");
	}
	
    private ResponseUpdateAgreement(Parcel in) {
		readFromParcel(in);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PairingID);
		dest.writeString(ServiceType);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	
	/**
	 * Reads in the same order writeToParcel writes: PairingID, ServiceType, ResultCode,
	 * ResultPhrase. Reordering either side silently swaps values.
	 */
	public void readFromParcel(Parcel in) {
		PairingID = in.readString();
		ServiceType = in.readString();
		ResultCode = in.readString();
		ResultPhrase = in.readString();
	}
	
    public static final Parcelable.Creator<ResponseUpdateAgreement> CREATOR = new Parcelable.Creator<ResponseUpdateAgreement>() {
        public ResponseUpdateAgreement createFromParcel(Parcel in) {
            return new ResponseUpdateAgreement(in);
        }

        public ResponseUpdateAgreement[] newArray(int size) {
            return new ResponseUpdateAgreement[size];
        }
    };
    
    @Override
    public String toString() {
    	return "[ResponseUpdateAgreement (PairingID=" + PairingID + ", ServiceType=" + ServiceType + ", ResultCode=" + ResultCode + ", ResultPhrase=" + ResultPhrase + ")]";
    }
}
