/*
 * Sends a notify message for the remaining-play-time command; settingDATA wraps the remaining-time
 * string given at construction in a JSON object under "remainTime".
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSTBV5IF418 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.REMAIN_PLAY_TIME.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String mRemainTime = null;

    public SendSTBV5IF418(String remainTime) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mRemainTime = remainTime;
    }

    @Override
    public void settingDATA() {
        JSONObject jObj = new JSONObject();
        try {
            // A null time is written as an empty string so the "remainTime" key is always present;
            // without this branch put would drop the key entirely.
            if (mRemainTime == null) {
                jObj.put("remainTime", "");
            } else {
                jObj.put("remainTime", mRemainTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setDATA(jObj);
    }
}
