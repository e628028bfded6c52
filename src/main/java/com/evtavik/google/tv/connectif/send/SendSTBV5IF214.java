/*
 * Response message for the ENCRYPT_DATA command. settingDATA wraps the text given to the
 * constructor in a DATA object under the key text.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSTBV5IF214 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.ENCRYPT_DATA.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String mText = "";

    public SendSTBV5IF214(String text) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        // Stored as given; this class does no encoding or checking of its own.
        mText = text;
    }


    @Override
    public void settingDATA() {
        JSONObject dataObj = new JSONObject();

        try {
            dataObj.put("text", mText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setDATA(dataObj);
    }
}
