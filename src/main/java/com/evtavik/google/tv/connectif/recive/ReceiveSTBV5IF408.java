/*
 * Models the response to WEB_SHOW_NOTI. Unlike IF403 it is typed RESPONSE rather than NOTIFY, and
 * createInfo returns null for every check outcome, so no payload is exposed.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF408 extends ReceiveCommon<Object> {

    public ReceiveSTBV5IF408(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.RESPONSE;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.WEB_SHOW_NOTI;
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
