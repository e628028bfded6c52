/*
 * Holds an auth-code response: the code, its expiry duration and a result code with its phrase,
 * all kept as Strings. Instances come from a keyed string map or from a Parcel through CREATOR.
 * The four fields travel through writeToParcel and readFromParcel in one shared order.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 인증 코드 발급 요청에 대한 Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 인증 코드 발급 Response에 사용됩니다. 
 */
public class ResponsePairing implements Parcelable {
	public String AuthCode = null;
	public String AuthCodeExpireDuration = null;
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponsePairing() {}
	
	/**
	 * Keys match the field names. AuthCodeExpireDuration stays a String here and is never parsed,
	 * so a non-numeric value is stored as is.
	 */
	public ResponsePairing(HashMap<String, String> data) {
		AuthCode = data.get("AuthCode");
		AuthCodeExpireDuration = data.get("AuthCodeExpireDuration");
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
	}
	
	private ResponsePairing(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is AuthCode, AuthCodeExpireDuration, ResultCode, ResultPhrase. Reordering
		// here without the same change in readFromParcel swaps values on the receiving side.
		dest.writeString(AuthCode);
		dest.writeString(AuthCodeExpireDuration);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	
    /**
     * Mirrors the write order and replaces all four fields.
     */
    public void readFromParcel(Parcel in) {
    	AuthCode = in.readString();
    	AuthCodeExpireDuration = in.readString();
		ResultCode = in.readString();
		ResultPhrase = in.readString();
	}
	 
	public static final Parcelable.Creator<ResponsePairing> CREATOR = new Parcelable.Creator<ResponsePairing>() {  
        public ResponsePairing createFromParcel(Parcel in) {  
            return new ResponsePairing(in);  
        }   
  
        public ResponsePairing[] newArray(int size) {  
            return new ResponsePairing[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	return "[ResponsePairing (" + "AuthCode=" + AuthCode + ", AuthCodeExpireDuration=" + AuthCodeExpireDuration + ", ResultCode=" + ResultCode + ", ResultPhrase=" + ResultPhrase + ")]";
    }
}
