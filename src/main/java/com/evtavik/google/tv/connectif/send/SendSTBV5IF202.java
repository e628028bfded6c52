/*
 * Response message for the LIVE_TV_SERVICE command. The action type, channel number and result
 * flag from the constructor are handed to InterfaceInfoManager.getLiveTvService when settingDATA
 * runs.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF202 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.LIVE_TV_SERVICE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String mActionType = "";
    /**
     * Kept as a string and passed on as given, with no parsing or range check.
     */
    private String mChannelNo = "";
    private boolean mResult = false;

    public SendSTBV5IF202(String actionType, String channelNo, boolean result) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mActionType = actionType;
        mChannelNo = channelNo;
        mResult = result;
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getLiveTvService(mActionType, mChannelNo, mResult));
    }
}
