/*
 * Models a WEB_HIDE_NOTI notification whose payload is not exposed: createInfo ignores the check
 * outcome and always returns null, so only the type, command and contents identify the message.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF403 extends ReceiveCommon<Object> {

    public ReceiveSTBV5IF403(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.WEB_HIDE_NOTI;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public Object createInfo(eReceiveCheckData checkData) {
        return null;
    }
}
