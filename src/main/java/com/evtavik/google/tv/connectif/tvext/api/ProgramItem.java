/*
 * Holds one program's fields and serializes them to JSON for the page. mNameList gives the JSON
 * keys, and mTypeList gives a type label for the key at the same index. Both hold 23 entries, and
 * createJSONObject writes fields by those indexes, so adding a field means adding to both arrays
 * at the same position plus one put. Booleans and the long times are labelled INTEGER, and price
 * is labelled TEXT.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import org.json.JSONObject;

public class ProgramItem {
		
	private static String[] mTypeList = new String[] {
		"INTEGER", "TEXT", "TEXT", "TEXT",
		"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
		"TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
		"INTEGER"
	};
	/**
	 * Returns the shared static array itself, so a caller's changes affect every user.
	 */
	public static String[] getTypeList() {
		return mTypeList;
	}
	
	private static String[] mNameList = new String[] {
		"id", "name", "description", "imagePath",
		"channelID", "contentNibble1", "contentNibble2", "contentUserNibble1", "contentUserNibble2",
		"director", "actors", "startTime", "endTime", "duration", "runningStatus", "rating", "audioType", "price", "freeCAMode", "videoResolution", "isCaption", "isDolbyAudio", "isDVS"
	};
	public static String[] getNameList() {
		return mNameList;
	}
	
	public int mID = 0;
	public String mName = "";
	public String mDescription = "";
	public String mImagePath = "";
	
	public int mChannelID = 0;
	public int mContentNibble1 = 0;
	public int mContentNibble2 = 0;
	public int mContentUserNibble1 = 0;
	public int mContentUserNibble2 = 0;
	
	public String mDirector = "";
	public String mActors = "";
	
	/**
	 * Epoch milliseconds; 0 when ProgramInfo's default delegate could not parse the times.
	 */
	public long mStartTime = 0;
	public long mEndTime = 0;
	
	public int mDuration = 0;
	public int mStatus = 0;
	public int mRating = 0;
	public int mAudioType = 0;
	public String mPrice = "";
	
	/**
	 * The default ProgramInfo delegate never sets this, so it is 0 for the items it builds.
	 */
	public int mFreeCAMode = 0;
	
	public int mResolution = 0;
	
	public boolean mIsCaption = false;
	public boolean mIsDolbyAudio = false;
	public boolean mIsDVS = false;
	
	/**
	 * Keys come from mNameList by index, in the same order as the type list; any exception drops
	 * the partial object and returns null.
	 */
	public JSONObject createJSONObject(){
		JSONObject json = new JSONObject();	
		try {
			json.put(mNameList[0], mID);
			json.put(mNameList[1], mName);
			json.put(mNameList[2], mDescription);
			json.put(mNameList[3], mImagePath);
			json.put(mNameList[4], mChannelID);
			json.put(mNameList[5], mContentNibble1);
			json.put(mNameList[6], mContentNibble2);
			json.put(mNameList[7], mContentUserNibble1);
			json.put(mNameList[8], mContentUserNibble2);
			json.put(mNameList[9], mDirector);
			json.put(mNameList[10], mActors);
			json.put(mNameList[11], mStartTime);
			json.put(mNameList[12], mEndTime);
			json.put(mNameList[13], mDuration);
			json.put(mNameList[14], mStatus);
			json.put(mNameList[15], mRating);
			json.put(mNameList[16], mAudioType);
			json.put(mNameList[17], mPrice);
			json.put(mNameList[18], mFreeCAMode);
			json.put(mNameList[19], mResolution);
			
			json.put(mNameList[20], mIsCaption);
			json.put(mNameList[21], mIsDolbyAudio);
			json.put(mNameList[22], mIsDVS);
		} catch(Exception ex) {
			json = null;
		}
		return json;
	}
}
