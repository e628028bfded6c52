/*
 * Response message for the CHECK_CONNECTION_NUGU_MOBILE command. The connection flag given to the
 * constructor is passed to InterfaceInfoManager.getCheckConnectionNuguMobile, whose result becomes
 * DATA once settingDATA runs.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF226 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.CHECK_CONNECTION_NUGU_MOBILE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private boolean mConnection = false;

    public SendSTBV5IF226(boolean connection) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mConnection = connection;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getCheckConnectionNuguMobile(mConnection));
    }
}
