/*
 * Holds a pairing-confirm response made of a pairing ID, a pairing session ID, a result code and a
 * result phrase. It is built from a keyed string map or rebuilt from a Parcel via CREATOR, and
 * serialized by writing the four strings in a fixed order that readFromParcel repeats.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 페어링 확인 응답 Response Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 페어링 확인 Response에 사용됩니다. 
 */
public class ResponsePairingConfirm implements Parcelable {
	public String PairingID = null;
	public String PairingSessionID = null;
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponsePairingConfirm() {};
	
	/**
	 * Keys match the field names. Any absent key leaves its field null.
	 */
	public ResponsePairingConfirm(HashMap<String, String> data) {
		PairingID = data.get("PairingID");
		PairingSessionID = data.get("PairingSessionID");
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
	}
	
	private ResponsePairingConfirm(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings go out in declaration order. The receiving readFromParcel relies on
		// this position-only layout.
		dest.writeString(PairingID);
		dest.writeString(PairingSessionID);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	
    /**
     * Reads in the same order as writeToParcel and overwrites the current values.
     */
    public void readFromParcel(Parcel in) {
    	PairingID = in.readString();
    	PairingSessionID = in.readString();
		ResultCode = in.readString();
		ResultPhrase = in.readString();
	}
	 
	public static final Parcelable.Creator<ResponsePairingConfirm> CREATOR = new Parcelable.Creator<ResponsePairingConfirm>() {  
        public ResponsePairingConfirm createFromParcel(Parcel in) {  
            return new ResponsePairingConfirm(in);  
        }   
  
        public ResponsePairingConfirm[] newArray(int size) {  
            return new ResponsePairingConfirm[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// The log prefix is ResPairingConfirm rather than the full class name, so log searches
    	// should use that tag.
    	return "[ResPairingConfirm ( PairingID=" + PairingID + ",  PairingSessionID=" + PairingSessionID + ", ResultCode=" + ResultCode + ", ResultPhrase=" + ResultPhrase + ")]";
    }
}
