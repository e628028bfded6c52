/*
 * Sends a notify message for the update-push-info command, using the JSON object given to the
 * constructor as the data without building anything.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 * push 정보를 STB로 전달
 */
public class SendSTBV5IF430 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.UPDATE_PUSH_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private final JSONObject mPushInfo;

    public SendSTBV5IF430(JSONObject pushInfo) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        mPushInfo = pushInfo;
    }

    @Override
    public void settingDATA() {
        // The caller's object is passed as is, so any change the caller makes before this runs
        // shows up in the data.
        setDATA(mPushInfo);
    }
}
