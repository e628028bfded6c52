/*
 * Sends a notify message for the send-native-life-cycle command with a state string; settingDATA
 * passes the stored state to InterfaceInfoManager.getSendNativeLifeCycle and sets what it returns
 * as the data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SendSTBV5IF437 extends SendCommon {
    /**
     * Lists the four intended states; because it is source-retained, it does not stop other
     * strings or null from reaching the constructor.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        String SHOW = "show";
        String RESUME = "resume";
        String PAUSE = "pause";
        String FORWARD_POPUP = "forwardPopup";
    }

    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.SEND_NATIVE_LIFE_CYCLE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private final String state;

    public SendSTBV5IF437(@State String state) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        this.state = state;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getSendNativeLifeCycle(state));
    }
}
