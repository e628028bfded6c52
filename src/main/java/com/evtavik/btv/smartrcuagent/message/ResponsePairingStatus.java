/*
 * Holds a pairing-status response made of pairing ID, service type, pairing status, result code
 * and result phrase, all as Strings. Values arrive from a keyed string map or from a Parcel via
 * CREATOR. writeToParcel and readFromParcel share one positional field order, so both must change
 * together.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 페어링 상태 Response Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 페어링 상태 정보 요청에 사용됩니다. 
 */
public class ResponsePairingStatus implements Parcelable {
	public String PairingID = null;
	public String ServiceType = null;
	public String PairingStatus = null;
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponsePairingStatus() {}
	
	/**
	 * Keys match the field names. PairingStatus is stored as raw text and is not checked against
	 * any set of allowed values.
	 */
	public ResponsePairingStatus(HashMap<String, String> data) {
		PairingID = data.get("PairingID");
		ServiceType = data.get("ServiceType");
		PairingStatus = data.get("PairingStatus");
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
	}
	
	private ResponsePairingStatus(Parcel in) {
		readFromParcel(in);
	}
	
    /**
     * Reads the five strings in the order that writeToParcel writes them and overwrites the
     * current values.
     */
    public void readFromParcel(Parcel in) {
    	PairingID = in.readString();
    	ServiceType = in.readString();
    	PairingStatus = in.readString();
    	ResultCode = in.readString();
    	ResultPhrase = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is PairingID, ServiceType, PairingStatus, ResultCode, ResultPhrase. It is the same
		// as readFromParcel above.
		dest.writeString(PairingID);
		dest.writeString(ServiceType);
		dest.writeString(PairingStatus);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	 
	public static final Parcelable.Creator<ResponsePairingStatus> CREATOR = new Parcelable.Creator<ResponsePairingStatus>() {  
        public ResponsePairingStatus createFromParcel(Parcel in) {  
            return new ResponsePairingStatus(in);  
        }   
  
        public ResponsePairingStatus[] newArray(int size) {  
            return new ResponsePairingStatus[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// Prints every field, with nulls shown as the text null.
    	return "[ResponsePairingStatus (PairingID=" + PairingID + ", ServiceType=" + ServiceType + ", PairingStatus=" + PairingStatus + ", ResultCode=" + ResultCode + ", ResultPhrase=" + ResultPhrase + ")]";
    }
}
