/*
 * Response message for the STB_INFO command. settingDATA fills DATA with whatever
 * InterfaceInfoManager.getStbInfo returns when it is called, not at construction.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF101 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.STB_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    public SendSTBV5IF101() {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getStbInfo());
    }
}
