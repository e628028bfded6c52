/*
 * Models a SHOW_EMERGENCY_POPUP notification whose payload is not parsed here: createInfo returns
 * null whatever the check outcome, leaving type, command and contents as the only information this
 * class supplies.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF417 extends ReceiveCommon<Object> {

    public ReceiveSTBV5IF417(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SHOW_EMERGENCY_POPUP;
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
