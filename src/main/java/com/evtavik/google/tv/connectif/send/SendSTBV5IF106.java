/*
 * Response message for the GET_CHANNEL_SETTING_INFO command. The type string given to the
 * constructor is passed unchanged to InterfaceInfoManager.getGetChannelSettingInfo when
 * settingDATA builds DATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF106 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_CHANNEL_SETTING_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * Hides the inherited mType within this class; SendCommon.setCommonData still reads the
     * inherited field.
     */
    private final String mType;

    public SendSTBV5IF106(String type) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mType = type;
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getGetChannelSettingInfo(mType));
    }
}
