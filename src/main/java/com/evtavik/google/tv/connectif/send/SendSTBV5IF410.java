/*
 * Sends a notify message with the send-TV-app-list command carrying a result string. The
 * constructor keeps the result, and settingDATA hands it to InterfaceInfoManager.getSendTvAppList,
 * whose return value becomes the message data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Sends the success or fail result of a received TV app list under the same SendTvAppList notify command.
 */
public class SendSTBV5IF410 extends SendCommon {
    /**
     * This is a source-only marker for the constructor parameter; nothing checks it at run time,
     * so any string, including null, is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
        String SUCCESS = "success";
        String FAIL = "fail";
    }

    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.SEND_TV_APP_LIST.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private final String result;

    public SendSTBV5IF410(@Result String result) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        this.result = result;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getSendTvAppList(result));
    }
}
