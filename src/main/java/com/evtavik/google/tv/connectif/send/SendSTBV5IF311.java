/*
 * Builds a request that forwards a voice command as a control type, a control value and a hash.
 * settingDATA passes them to InterfaceInfoManager.getSendVoiceCommand and hands the resulting JSON
 * to setDATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

/**
 * 음성명령처리
 */

public class SendSTBV5IF311 extends SendCommon
{
    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.REQUEST.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.SEND_VOICE_COMMAND.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * data 정보
     */
    private String mCtrlType;
    private String mCtrlValue;
    private String mHash;

    /**
     *  생성자
     */
    public SendSTBV5IF311(String ctrlType, String ctrlValue, String hash)
    {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        // There is no null check; each value, null included, is stored as given and forwarded
        // unchanged.
        mCtrlType = ctrlType;
        mCtrlValue = ctrlValue;
        mHash = hash;
    }

    /**
     * 그룹별 메시지 정보 override to make data
     */
    @Override
    public void settingDATA()
    {
        setDATA(InterfaceInfoManager.getSendVoiceCommand(mCtrlType, mCtrlValue, mHash));
    }
}
