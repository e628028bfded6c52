/*
 * Holds an incoming control message for a pairing and service: a control type and value, a status
 * query, push text, a JSON payload and a custom parameter, all kept as Strings. It is built from a
 * keyed string map or rebuilt from a Parcel via CREATOR. writeToParcel and readFromParcel move the
 * eight fields in one shared order.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 리모컨 Control Response Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 리모컨 Control 정보 Response에 사용됩니다. 
 */
public class ResponseReceiveMessage implements Parcelable {
	public String PairingID = null;
	public String ServiceType = null;
	public String CtrlType = null;
	public String CtrlValue = null;
	public String RCStatusQuery = null;
	public String PushText = null;
	/**
	 * Kept as an unparsed String, so any JSON checking or decoding happens wherever the message is
	 * consumed.
	 */
	public String JsonMessage = null;
	public String CustomParam = null;
	
	public ResponseReceiveMessage() {}
	
	/**
	 * Each key matches its field name. Any key that is absent leaves its field null.
	 */
	public ResponseReceiveMessage(HashMap<String, String> data) {
		PairingID = data.get("PairingID");
		ServiceType = data.get("ServiceType");
		CtrlType = data.get("CtrlType");
		CtrlValue = data.get("CtrlValue");
		RCStatusQuery = data.get("RCStatusQuery");
		PushText = data.get("PushText");
		JsonMessage = data.get("JsonMessage");
		CustomParam = data.get("CustomParam");
	}
	
	private ResponseReceiveMessage(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eight strings are written in declaration order. readFromParcel relies on exactly this
		// sequence, so inserting a field anywhere but the same spot in both methods shifts every
		// value after it.
		dest.writeString(PairingID);
		dest.writeString(ServiceType);
		dest.writeString(CtrlType);
		dest.writeString(CtrlValue);
		dest.writeString(RCStatusQuery);
		dest.writeString(PushText);
		dest.writeString(JsonMessage);
		dest.writeString(CustomParam);
	}
	
    /**
     * Overwrites all eight fields in the write order.
     */
    public void readFromParcel(Parcel in) {
    	PairingID = in.readString();
    	ServiceType = in.readString();
    	CtrlType = in.readString();
    	CtrlValue = in.readString();
		RCStatusQuery = in.readString();
		PushText = in.readString();
		JsonMessage = in.readString();
		CustomParam = in.readString();
	}
	 
	public static final Parcelable.Creator<ResponseReceiveMessage> CREATOR = new Parcelable.Creator<ResponseReceiveMessage>() {  
        public ResponseReceiveMessage createFromParcel(Parcel in) {  
            return new ResponseReceiveMessage(in);  
        }   
  
        public ResponseReceiveMessage[] newArray(int size) {  
            return new ResponseReceiveMessage[size];  
        }  
    };  
}
