/*
 * Sends a notify message for the PPM-cancel-notification command with a JSON object holding one
 * "result" field filled from the constructor argument.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PPM 취소 알림의 결과를 전달 함.
 */
public class SendSTBV5IF412 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.PPM_CANCEL_NOTI.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String mCallType = null;

    public SendSTBV5IF412(String callType) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mCallType = callType;
    }

    @Override
    public void settingDATA() {
        JSONObject jObj = new JSONObject();
        try {
            // The stored call type goes under the key "result"; if it is null, org.json's put
            // leaves the key out and the object is sent empty.
            jObj.put("result", mCallType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setDATA(jObj);
    }
}
