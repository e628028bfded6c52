/*
 * Holds the fields of an agreement response, namely the pairing and service identifiers, two
 * purchase-related strings and a result code with its phrase, all as nullable Strings. It can be
 * filled from a keyed string map, sent through an Android Parcel and rebuilt with CREATOR.
 * writeToParcel and readFromParcel share one fixed field order, which is the only thing that ties
 * the written bytes back to the fields.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 동의 응답에 대한 Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 동의 응답에 사용됩니다. 
 */
public class ResponseAgreement implements Parcelable {
	public String PairingID = null;
	public String ServiceType = null;
	public String PurchaseList = null;
	public String UnlimitedVod = null;
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponseAgreement() {}
	
	/**
	 * Keys match the field names exactly. A missing key leaves its field null rather than failing.
	 */
	public ResponseAgreement(HashMap<String, String> data) {
		PairingID = data.get("PairingID");
		ServiceType = data.get("ServiceType");
		PurchaseList = data.get("PurchaseList");
		UnlimitedVod = data.get("UnlimitedVod");
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
	}
	
	private ResponseAgreement(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is PairingID, ServiceType, PurchaseList, UnlimitedVod, ResultCode, ResultPhrase.
		// readFromParcel must read back in exactly this order.
		dest.writeString(PairingID);
		dest.writeString(ServiceType);
		dest.writeString(PurchaseList);
		dest.writeString(UnlimitedVod);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	
    /**
     * Reads the six strings in the order written above and overwrites any values the instance
     * already holds.
     */
    public void readFromParcel(Parcel in) {
    	PairingID = in.readString();
    	ServiceType = in.readString();
    	PurchaseList = in.readString();
    	UnlimitedVod = in.readString();
		ResultCode = in.readString();
		ResultPhrase = in.readString();
	}
	 
	public static final Parcelable.Creator<ResponseAgreement> CREATOR = new Parcelable.Creator<ResponseAgreement>() {  
        public ResponseAgreement createFromParcel(Parcel in) {  
            return new ResponseAgreement(in);  
        }   
  
        public ResponseAgreement[] newArray(int size) {  
            return new ResponseAgreement[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// Every field is printed, including nulls, which appear as the text null.
    	return "[ResponseAgreement (" + "PairingID=" + PairingID + ", ServiceType=" + ServiceType + ", PurchaseList=" + PurchaseList + ", UnlimitedVod=" + UnlimitedVod + ", ResultCode="
				+ ResultCode + ", ResultPhrase=" + ResultPhrase + ")]";
    }
}
