/*
 * Response message for the RESERVATION_INFO command. It carries reservation data that
 * InterfaceInfoManager builds from the all flag, channel count and channel list given to the
 * constructor.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF104;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.util.ArrayList;

public class SendSTBV5IF104 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.RESERVATION_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private boolean isAll = false;
    private String channelCount = "";
    private ArrayList<ReceiveSTBV5IF104.IF104Info.IF104ChannelInfo> channelList = new ArrayList<>();

    public SendSTBV5IF104(boolean isAll, String channelCount,
                          ArrayList<ReceiveSTBV5IF104.IF104Info.IF104ChannelInfo> channelList) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        this.isAll = isAll;
        this.channelCount = channelCount;
        // The list is kept by reference, so changes the caller makes before settingDATA runs
        // appear in the sent DATA.
        this.channelList = channelList;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getReservationInfo(isAll, channelCount, channelList));
    }
}
