/*
 * Carries one paired-device entry as eight nullable String fields and moves it between a keyed
 * string map, an Android Parcel and a readable log string. The map constructor copies each field
 * from the key with the same spelling. writeToParcel and readFromParcel must list the fields in
 * the same order, because a Parcel stores values by position and carries no field names. CREATOR
 * is what the Parcel machinery calls to rebuild an item, and ResponsePairingList uses it to read
 * back its list of items.
 */
package com.evtavik.btv.smartrcuagent.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Smart rcu client와 Smart rcu Agent 간의 pairing list 정보의 Message 중 Couple Item에 해당하는 Model 클래스 입니다.<br>
 * Smart rcu Agent 의 Controller client 와의 통신 중에서 Pairing list Message에 사용됩니다. 
 */
public class PairingItem implements Parcelable {
	public String UserName = null;
	public String UserID = null;
	public String UserNumber = null;
	public String PairingID = null;
	public String RepresentFlag = null;
	public String ServiceType = null;
	public String PairingListDeviceID = null;
	public String PairingDeviceMac = null;
	
	public PairingItem() {};
	
	/**
	 * Each field is read from the key with the field's own name. An absent key leaves that field
	 * null, since HashMap.get returns null for a missing key. A null map throws
	 * NullPointerException.
	 */
	public PairingItem(HashMap<String, String> data) {
		UserName = data.get("UserName");
		UserID = data.get("UserID");
		UserNumber = data.get("UserNumber");
		PairingID = data.get("PairingID");
		RepresentFlag = data.get("RepresentFlag");
		ServiceType = data.get("ServiceType");
		PairingListDeviceID = data.get("PairingListDeviceID");
		PairingDeviceMac = data.get("PairingDeviceMac");
	}
	
	/**
	 * Private, so outside code rebuilds items through CREATOR. It delegates to readFromParcel so
	 * that the read order is kept in one place.
	 */
	private PairingItem(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the wire order, from UserName first to PairingDeviceMac last. A new field must
		// go at the same position in readFromParcel, or every later field is read into the wrong
		// slot.
		dest.writeString(UserName);
		dest.writeString(UserID);
		dest.writeString(UserNumber);
		dest.writeString(PairingID);
		dest.writeString(RepresentFlag);
		dest.writeString(ServiceType);
		dest.writeString(PairingListDeviceID);
		dest.writeString(PairingDeviceMac);
	}
	
    /**
     * Public, so an existing instance can be refilled in place. It overwrites all eight fields,
     * and a null written with writeString reads back as null.
     */
    public void readFromParcel(Parcel in) {
    	UserName = in.readString();
    	UserID = in.readString();
    	UserNumber = in.readString();
    	PairingID = in.readString();
		RepresentFlag = in.readString();
		ServiceType = in.readString();
		PairingListDeviceID = in.readString();
		PairingDeviceMac = in.readString();
	}
	 
	public static final Parcelable.Creator<PairingItem> CREATOR = new Parcelable.Creator<PairingItem>() {  
        public PairingItem createFromParcel(Parcel in) {  
            return new PairingItem(in);  
        }   
  
        public PairingItem[] newArray(int size) {  
            return new PairingItem[size];  
        }  
    };  
    
    @Override
    public String toString() {
    	// Null fields print as the text null.
    	return "[PairingItem ( UserName=" + UserName + ", UserID=" + UserID + ", UserNumber=" + UserNumber + ", PairingID=" + PairingID + ", RepresentFlag=" + RepresentFlag + ", ServiceType=" + ServiceType + ", PairingListDeviceID=" + PairingListDeviceID + ", PairingDeviceMac=" + PairingDeviceMac + ")]";
    }
}
