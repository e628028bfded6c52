/*
 * Builds a notify message with the delivery-text command whose data is a JSON object holding a
 * single "text" field; the constructor stores the text and settingDATA wraps it in that object.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSTBV5IF404 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.DELIVERY_TEXT.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String mText = null;

    public SendSTBV5IF404(String text) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mText = text;

        // A null text is stored as an empty string, so the "text" key is always written instead of
        // being dropped by put.
        if (mText == null) {
            mText = "";
        }
    }

    @Override
    public void settingDATA() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("text", mText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setDATA(jObj);
    }

}
