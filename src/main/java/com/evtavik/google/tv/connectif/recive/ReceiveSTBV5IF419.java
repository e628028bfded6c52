/*
 * Models a REFRESH_ME_TV_DATA notification that works as a bare signal: createInfo returns null
 * for every check outcome, so the command itself is all this class conveys.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF419 extends ReceiveCommon<Object> {

    public ReceiveSTBV5IF419(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.REFRESH_ME_TV_DATA;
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
