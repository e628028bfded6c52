/*
 * Builds the JSON envelope for outgoing interface messages. setCommonData creates a fresh object
 * holding TYPE, COMMAND and CONTENTS, each subclass's settingDATA adds the DATA entry through
 * setDATA, and getSendJsonData hands the result out. setCommonData must run before setDATA,
 * because setDATA writes into mCommonObj.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.util.IFItemCommon;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendCommon extends IFItemCommon {
    private String TAG = SendCommon.class.getSimpleName();

    public SendCommon(String type, String command, String contents) {
        super(type, command, contents);
    }

    @Override
    public void setCommonData() {
        LogUtil.debug(TAG, "setCommonData");
        // Replaces any earlier object, so a DATA entry added before this call is lost.
        mCommonObj = new JSONObject();
        try {
            mCommonObj.put("TYPE", mType);
            mCommonObj.put("COMMAND", mCommand);
            mCommonObj.put("CONTENTS", mContents);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void settingDATA();

    public JSONObject getSendJsonData() {
        LogUtil.debug(TAG, "getSendJsonData");
        if (mCommonObj == null) {
            LogUtil.debug(TAG, "getSendJsonData mCommonObj is null");
            return null;
        } else {
            LogUtil.debug(TAG, "getSendJsonData mCommonObj : " + mCommonObj.toString());
            // Returns the held object itself, so later setDATA calls also change what the caller
            // already holds.
            return mCommonObj;
        }
    }

    public void setDATA(JSONObject dataObj) {
        try {
            mCommonObj.put("DATA", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
