/*
 * Builds the outgoing JSON message shared by sender classes. The constructor chain fills TYPE,
 * COMMAND and CONTENTS. A caller must then run settingDATA, which each subclass uses to add DATA
 * through setDATA, before reading the result with getSendJsonData.
 */
package com.evtavik.google.tv.interfaces.send;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.interfaces.util.IFData;
import com.evtavik.google.tv.interfaces.util.IFItemCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendCommon extends IFItemCommon {

	private String TAG = "SendCommon";

	public SendCommon(String itype, String icommand, String icontents) {
		super(itype, icommand, icontents);
	}

	/**
	 * Runs from the IFItemCommon constructor, before subclass fields are assigned, so it may read
	 * only mType, mCommand and mContents.
	 */
	@Override
	public void setCommonData() {
		LogUtil.debug(TAG, "setCommonData");
		
		mCommonObj = new JSONObject();		
		try {
			mCommonObj.put(IFData.COMMON_KEY_TYPE, mType);
			mCommonObj.put(IFData.COMMON_KEY_COMMAND, mCommand);
			mCommonObj.put(IFData.COMMON_KEY_CONTENTS, mContents);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the same object held here, not a copy, so later setDATA calls change what callers
	 * already hold.
	 */
	public JSONObject getSendJsonData() {
		LogUtil.debug(TAG, "getSendJsonData");
		
		if(mCommonObj == null) {
			LogUtil.debug(TAG, "getSendJsonData mCommonObj is null");
			return null;
		}
		else {
			LogUtil.debug(TAG, "getSendJsonData mCommonObj : " + mCommonObj.toString());
			return mCommonObj;
		}
	}

	/**
	 * DATA 필드에 JSONObject 값을 설정 한다.
	 * @param setJsonObj
	 */
	public void  setDATA(JSONObject setJsonObj) {
		try {
			mCommonObj.put(IFData.COMMON_KEY_DATA, setJsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void  setDATA(JSONArray setJsonArray) {
		try {
			mCommonObj.put(IFData.COMMON_KEY_DATA, setJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public abstract void  settingDATA();
}
