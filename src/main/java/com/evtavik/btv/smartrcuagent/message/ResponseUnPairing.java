package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 페어링 해지 요청에 대한 Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 페어링 해지 요청에 사용됩니다. 
 */
public class ResponseUnPairing implements Parcelable {
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponseUnPairing() {}
	
	/**
	 * Only ResultCode and ResultPhrase are taken; any other keys in the map are ignored.
	 */
	public ResponseUnPairing(HashMap<String, String> data) {
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
	}
	
	private ResponseUnPairing(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Two strings, in the same order readFromParcel expects them.
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	
    public void readFromParcel(Parcel in) {
		ResultCode = in.readString();
		ResultPhrase = in.readString();
	}
	 
	public static final Parcelable.Creator<ResponseUnPairing> CREATOR = new Parcelable.Creator<ResponseUnPairing>() {  
        public ResponseUnPairing createFromParcel(Parcel in) {  
            return new ResponseUnPairing(in);  
        }   
  
        public ResponseUnPairing[] newArray(int size) {  
            return new ResponseUnPairing[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// The printed label is "ResponsePairingStatus", not this class name.
    	return "[ResponsePairingStatus (ResultCode=" + ResultCode + ", ResultPhrase=" + ResultPhrase + ")]";
    }
}
