/*
 * Holds a pairing-sequence response made of user name, user ID, user number, service type, result
 * code and result phrase, all as nullable Strings. It is filled from a keyed string map or from a
 * Parcel through CREATOR. readFromParcel appears before writeToParcel in the source, but both must
 * still list the six fields in the same order, because the Parcel keeps only positions.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 페어링 시퀀스 Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 페어링 시퀀스 요청에 사용됩니다. 
 */
public class ResponsePairingSequence implements Parcelable {
	public String UserName = null;
	public String UserID = null;
	public String UserNumber = null;
	public String ServiceType = null;
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponsePairingSequence() {};
	
	/**
	 * Keys match the field names. Absent keys give null fields, and a null map throws
	 * NullPointerException.
	 */
	public ResponsePairingSequence(HashMap<String, String> data) {
		UserName = data.get("UserName");
		UserID = data.get("UserID");
		UserNumber = data.get("UserNumber");
		ServiceType = data.get("ServiceType");
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
	}
	
	private ResponsePairingSequence(Parcel in) {
		readFromParcel(in);
	}
	
    /**
     * Reads UserName through ResultPhrase in the order that writeToParcel below writes them. Any
     * field added there must be added here at the same position.
     */
    public void readFromParcel(Parcel in) {
    	UserName = in.readString();
    	UserID = in.readString();
    	UserNumber = in.readString();
    	ServiceType = in.readString();
    	ResultCode = in.readString();
    	ResultPhrase = in.readString();
	}
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Wire order matching readFromParcel above. ResultCode and ResultPhrase come last.
		dest.writeString(UserName);
		dest.writeString(UserID);
		dest.writeString(UserNumber);
		dest.writeString(ServiceType);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	 
	public static final Parcelable.Creator<ResponsePairingSequence> CREATOR = new Parcelable.Creator<ResponsePairingSequence>() {  
        public ResponsePairingSequence createFromParcel(Parcel in) {  
            return new ResponsePairingSequence(in);  
        }   
  
        public ResponsePairingSequence[] newArray(int size) {  
            return new ResponsePairingSequence[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// Null fields appear as the text null.
    	return "[ResponsePairingSequence (" + "UserName=" + UserName + ", UserID=" + UserID + ", UserNumber=" + UserNumber + ", ServiceType=" + ServiceType + ", ResultCode=" + ResultCode + ", ResultPhrase=" + ResultPhrase + ")]";
    }
}
