/*
 * Response message for the GET_GATE_WAY_IP_ADDRESS command. The address and port strings from the
 * constructor go to InterfaceInfoManager.getGetGateWayIpAddress to form DATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF225 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_GATE_WAY_IP_ADDRESS.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String mIpAddress = "";
    private String mPortNumber = "";

    public SendSTBV5IF225(String ipAddress, String portNumber) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mIpAddress = ipAddress;
        // The port is kept as text, so no numeric range is checked here.
        mPortNumber = portNumber;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getGetGateWayIpAddress(mIpAddress, mPortNumber));
    }
}
