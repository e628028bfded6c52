/*
 * Response message for the OPEN_POPUP command. When settingDATA runs, the close flag fixed at
 * construction is passed to InterfaceInfoManager.getOpenPopup, which supplies the DATA object.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF208 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.OPEN_POPUP.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private boolean mClosed = false;

    public SendSTBV5IF208(boolean close) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mClosed = close;
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getOpenPopup(mClosed));
    }
}
