/*
 * Builds a notify message for the web-show-notification command that carries no payload fields.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF408 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.WEB_SHOW_NOTI.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    public SendSTBV5IF408() {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
    }

    /**
     * Empty body, so this message never calls setDATA.
     */
    @Override
    public void settingDATA() {
    }

}
