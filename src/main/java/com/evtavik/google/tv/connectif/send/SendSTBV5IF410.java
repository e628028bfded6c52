package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Sends a success or fail result using the clear-screen notify command.
 */
public class SendSTBV5IF410 extends SendCommon {
    /**
     * The values below are plain strings checked only at source level, so any string still
     * compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
        String SUCCESS = "success";
        String FAIL = "fail";
    }

    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.NOTIFY_CLEAR_SCREEN.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private final String result;

    public SendSTBV5IF410(@Result String result) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        this.result = result;
    }

    @Override
    public void settingDATA() {
        // The payload is built by InterfaceInfoManager from the result string.
        setDATA(InterfaceInfoManager.getSendTvAppList(result));
    }
}
