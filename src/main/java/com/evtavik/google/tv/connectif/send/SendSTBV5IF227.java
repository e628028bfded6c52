/*
 * Response message for the GET_CHANNEL_INFO command, with no state of its own. settingDATA fills
 * DATA from InterfaceInfoManager.getChannelInfo at the time it is called.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF227 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_CHANNEL_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    public SendSTBV5IF227() {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getChannelInfo());
    }

}
