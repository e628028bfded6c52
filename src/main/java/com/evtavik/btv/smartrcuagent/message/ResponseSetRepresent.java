/*
 * Carries the same five String fields as ResponseRepresent (pairing ID, service type,
 * representative flag, result code and phrase) and the same Parcel layout. Instances are built
 * from a keyed string map or rebuilt through CREATOR, and the write and read methods must list the
 * fields in matching order.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 대표 장치 설정 응답에 대한 Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 대표 장치 설정 응답에 사용됩니다. 
 */
public class ResponseSetRepresent implements Parcelable {
	public String PairingID = null;
	public String ServiceType = null;
	public String RepresentFlag = null;
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponseSetRepresent() {}
	
	/**
	 * Keys match the field names. A missing key leaves the field null instead of raising an error.
	 */
	public ResponseSetRepresent(HashMap<String, String> data) {
		PairingID = data.get("PairingID");
		ServiceType = data.get("ServiceType");
		RepresentFlag = data.get("RepresentFlag");
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
	}
	
	private ResponseSetRepresent(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The five strings are written in declaration order. The bytes cannot be told apart from a
		// ResponseRepresent parcel, so the CREATOR used to read them decides which type is built.
		dest.writeString(PairingID);
		dest.writeString(ServiceType);
		dest.writeString(RepresentFlag);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	
    /**
     * Reads in the same order as writeToParcel and overwrites all five fields.
     */
    public void readFromParcel(Parcel in) {
    	PairingID = in.readString();
    	ServiceType = in.readString();
    	RepresentFlag = in.readString();
		ResultCode = in.readString();
		ResultPhrase = in.readString();
	}
	 
	public static final Parcelable.Creator<ResponseSetRepresent> CREATOR = new Parcelable.Creator<ResponseSetRepresent>() {  
        public ResponseSetRepresent createFromParcel(Parcel in) {  
            return new ResponseSetRepresent(in);  
        }   
  
        public ResponseSetRepresent[] newArray(int size) {  
            return new ResponseSetRepresent[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// Prints with the ResponseAgreement prefix, so its log lines look like those of
    	// ResponseRepresent and ResponseAgreement. Identify them by context or by the
    	// RepresentFlag field.
    	return "[ResponseAgreement (" + "PairingID=" + PairingID + ", ServiceType=" + ServiceType + ", RepresentFlag=" + RepresentFlag + ", ResultCode=" + ResultCode + ", ResultPhrase="
				+ ResultPhrase + ")]";
    }
}
