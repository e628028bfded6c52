/*
 * Response message for the OPEN_POPUP_TV_COMMERCE command. The close flag, result code, result
 * message and sequence number fixed at construction are passed in that order to
 * InterfaceInfoManager.getOpenPopupTvCommerce when settingDATA builds DATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF219 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.OPEN_POPUP_TV_COMMERCE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private boolean mClosed = false;
    private String mResultCode = "";
    private String mResultMessage = "";
    private String mSeqNumber = "";

    public SendSTBV5IF219(boolean close, String resultCode,
                          String resultMessage, String seqNumber) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        mClosed = close;
        mResultCode = resultCode;
        mResultMessage = resultMessage;
        // All four values are copied as given, and none is checked for null or format.
        mSeqNumber = seqNumber;
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getOpenPopupTvCommerce(mClosed, mResultCode, mResultMessage, mSeqNumber));
    }
}
