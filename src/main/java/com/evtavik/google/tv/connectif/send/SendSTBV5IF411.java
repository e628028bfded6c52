/*
 * Sends a notify message with the notify-clear-screen command. The caller's call type is stored at
 * construction and passed to InterfaceInfoManager.getNotifyClearScreen when settingDATA runs, and
 * that result is set as the data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 화면 정리(clear screen) 알림을 호출 유형과 함께 STB로 전달
public class SendSTBV5IF411 extends SendCommon {
    /**
     * The five strings are the intended call types; with SOURCE retention the annotation is
     * dropped from the class file, so nothing checks the value passed in.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CALL_TYPE {
        String MULTI_VIEW = "multiView";
        String SLEEP = "sleep";
        String PREVIOUS = "previous";
        String EXIT = "exit";
        String CHANNEL = "channel";
    }

    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.NOTIFY_CLEAR_SCREEN.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String callType = null;

    public SendSTBV5IF411(@CALL_TYPE String type) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        this.callType = type;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getNotifyClearScreen(callType));
    }
}
