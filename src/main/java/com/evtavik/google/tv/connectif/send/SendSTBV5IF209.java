/*
 * Response message for the LAUNCH_APP command. The state and id from the constructor go to
 * InterfaceInfoManager.getDeleteApp, whose result becomes DATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SendSTBV5IF209 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.LAUNCH_APP.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private final String mState;
    private final String mVassId;

    public SendSTBV5IF209(String state, String vassId) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mState = state;
        mVassId = vassId;
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getDeleteApp(mState, mVassId));
    }

    /**
     * Holds the download state strings callers can pass as state. Source retention means the
     * annotation is dropped at compile time, and the constructor does not check that state is one
     * of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        String DOWNLOAD_START = "downloadStart";
        String DOWNLOAD_COMPLETE = "downloadComplete";
        String DOWNLOAD_FAIL = "downloadFail";
    }
}
