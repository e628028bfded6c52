/*
 * Holds one channel's attributes as public fields and turns them into a JSONObject whose keys come
 * from a fixed name table. A parallel type table is shared through static getters.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import org.json.JSONObject;

public class ChannelItem {
	/**
	 * Pairs with mNameList by index, so entry i gives the type label for the field named at entry
	 * i. Both arrays must keep the same order and length.
	 */
	private static String[] mTypeList = new String[]{
		"INTEGER","INTEGER","TEXT","TEXT","TEXT",
		"INTEGER","INTEGER","INTEGER","INTEGER","INTEGER",
		"INTEGER","INTEGER","INTEGER","INTEGER","INTEGER"
	};
	private static String[] mNameList = new String[]{
		"id","num","name","uri","imagePath",
		"genre","category","type","areaCode","pcrPID",
		"rating","runningStatus", "sampleTime","resolution","isPay"
	};
	
	public final static int MIN_NUM = 0;
	public final static int MAX_NUM = 1000;
	
	public int mID = 0;
	public int mNum = MIN_NUM;
	public String mName = "";
	public String mURI = "";
	public String mImagePath = "";
	
	public int mGenre = 0;
	public int mCategory = 0;
	public int mType = 0;
	public int mAreaCode = 0;
	public int mPCRPID = 0;
	public int mRating = 0;
	public int mStatus = 0;
	public int mSampleTime = 0;
	public int mResolution = 0;
	
	public boolean mIsPay = false;
	
	public ChannelItem() {		
		super();
	}
	
	public static String[] getTypeList() {
		return ChannelItem.mTypeList;
	}
	
	public static String[] getNameList() {
		return ChannelItem.mNameList;
	}
	
	public JSONObject createJSONObject(){
		JSONObject obj = new JSONObject();
		try{
			// Key i is always mNameList[i], so reordering mNameList renames the JSON keys; for
			// example, swapping entries 0 and 1 would put mID under "num".
			obj.put(mNameList[0], mID);
			obj.put(mNameList[1], mNum);
			obj.put(mNameList[2], mName);
			obj.put(mNameList[3], mURI);
			obj.put(mNameList[4], mImagePath);
			obj.put(mNameList[5], mGenre);
			obj.put(mNameList[6], mCategory);
			obj.put(mNameList[7], mType);
			obj.put(mNameList[8], mAreaCode);
			obj.put(mNameList[9], mPCRPID);
			obj.put(mNameList[10], mRating);
			obj.put(mNameList[11], mStatus);
			obj.put(mNameList[12], mSampleTime);
			obj.put(mNameList[13], mResolution);
			obj.put(mNameList[14], mIsPay);		
		}catch(Exception e){
			// Any failure from put yields null rather than a partial object.
			obj = null;
		}		
		return obj;
	}
}
