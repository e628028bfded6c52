/*
 * Builds a request to switch to a virtual channel, using an AVDvbService channel record and a
 * FromMenu string. Both are kept in final fields and turned into the payload by
 * InterfaceInfoManager.getMoveVirtualChannel when settingDATA runs.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * TV앱의 가상채널 전환 요청 (채널 정보 전달)
 */
public class SendSTBV5IF312 extends SendCommon
{
    /**
     * Constants for the fromMenu argument. The annotation is dropped at compile time and does not
     * limit which string a caller passes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromMenu
    {
        String CHANNEL = "CHANNEL";
        String MINI_EPG = "MINI_EPG";
        String NONE = "";
    }

    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.REQUEST.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.MOVE_VIRTUAL_CHANNEL.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * The channel object is held by reference, so changes made to it before settingDATA runs show
     * up in the payload.
     */
    private final AVDvbService mChannelInfo;
    private final String mFromMenu;

    public SendSTBV5IF312(AVDvbService channelInfoParam, String fromMenu)
    {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        mChannelInfo = channelInfoParam;
        mFromMenu = fromMenu;
    }

    /**
     * 그룹별 메시지 정보 override to make data
     */
    @Override
    public void settingDATA()
    {
        setDATA(InterfaceInfoManager.getMoveVirtualChannel(mChannelInfo, mFromMenu));
    }
}
