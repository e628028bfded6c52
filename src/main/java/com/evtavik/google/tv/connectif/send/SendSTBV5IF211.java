/*
 * Response message for the SET_FAVORITE command. Its DATA is built here as a single result entry.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSTBV5IF211 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.SET_FAVORITE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private boolean mResult = false;

    public SendSTBV5IF211(boolean result) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        this.mResult = result;
    }


    @Override
    public void settingDATA() {
//        { "result": "success" }    // success, fail
        JSONObject dataObj = new JSONObject();
        try {
            // The flag becomes text: true is sent as "success" and false as "fail".
            if (mResult) {
                dataObj.put("result", "success");
            } else {
                dataObj.put("result", "fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setDATA(dataObj);

    }
}
