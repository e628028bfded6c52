/*
 * Holds a pairing-list response: a result code and phrase plus zero or more PairingItem entries.
 * The map constructor unpacks the entries from keys with numbered suffixes into PairingItem
 * objects. For the Parcel layout, writeToParcel writes a count, then the typed list, then the two
 * result strings, and readFromParcel consumes them in that same order. Item serialization itself
 * is handled by PairingItem and its CREATOR.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 pairing list에 대한 Message를 처리하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 pairing list에 사용됩니다. 
 */
public class ResponsePairingList implements Parcelable {
	/**
	 * Created with the instance, so both constructors and readFromParcel can add to it without a
	 * null check.
	 */
	public ArrayList<PairingItem> PairingItems = new ArrayList<PairingItem>();
	public String ResultCode = null;
	public String ResultPhrase = null;
	
	public ResponsePairingList() {}
	
	private ResponsePairingList(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Entries are stored under keys with a numeric suffix that counts up from 0. For example,
	 * UserName_0, UserID_0 and UserName_1 become two items, where the second item has a null
	 * UserID because UserID_1 is absent.
	 */
	public ResponsePairingList(HashMap<String, String> data) {
		ResultCode = data.get("ResultCode");
		ResultPhrase = data.get("ResultPhrase");
		
		int i = 0;
		// Only UserName_i decides whether entry i exists, and the loop stops at the first gap. So
		// UserName_0 and UserName_2 without UserName_1 give one item, and a map with no UserName_0
		// gives an empty list.
		while(data.containsKey("UserName_" + i)) {
			PairingItem temp = new PairingItem();
			temp.UserName = data.get("UserName_" + i);
			temp.UserID = data.get("UserID_" + i);
			temp.UserNumber = data.get("UserNumber_" + i);
			temp.PairingID = data.get("PairingID_" + i);
			temp.RepresentFlag = data.get("RepresentFlag_" + i);
			temp.ServiceType = data.get("ServiceType_" + i);
			temp.PairingListDeviceID = data.get("PairingListDeviceID_" + i);
			temp.PairingDeviceMac = data.get("PairingDeviceMac_" + i);
			PairingItems.add(temp);
			i++;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The leading int is written in addition to the count that writeTypedList writes itself,
		// so readFromParcel has to consume it before the list. The two methods must change
		// together.
		dest.writeInt(PairingItems.size());
		dest.writeTypedList(PairingItems);
		dest.writeString(ResultCode);
		dest.writeString(ResultPhrase);
	}
	
    public void readFromParcel(Parcel in) {
    	// skip the size written before the typed list; readTypedList reads its own count
    	in.readInt();
    	// Items are rebuilt through PairingItem.CREATOR into the list made by the field
    	// initializer, which has already run by the time the private Parcel constructor calls this
    	// method.
    	in.readTypedList(PairingItems, PairingItem.CREATOR);
    	ResultCode = in.readString();
    	ResultPhrase = in.readString();
	}
	 
	public static final Parcelable.Creator<ResponsePairingList> CREATOR = new Parcelable.Creator<ResponsePairingList>() {  
        public ResponsePairingList createFromParcel(Parcel in) {  
            return new ResponsePairingList(in);  
        }   
  
        public ResponsePairingList[] newArray(int size) {  
            return new ResponsePairingList[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// With two items, the output looks like "[ResponsePairingList (ResultCode=x,
    	// ResultPhrase=y, [item0, item1], )]". With no items, the list part is left out, giving
    	// "..., ResultPhrase=y, )]".
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("[ResponsePairingList (ResultCode=" + ResultCode + ", ResultPhrase=" + ResultPhrase + ", ");
    	if(PairingItems.size() > 0) {
    		buffer.append(PairingItems.toString() + ", ");
    	}
		buffer.append(")]");
		return buffer.toString();
    }
}
