/*
 * Declares the header expected of a set-top info request (REQUEST, STB_INFO, CONTENTS.NONE) and
 * builds no info object from it.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF101 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF101(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.STB_INFO;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    /**
     * Returns null whether or not the check succeeds. As a result info is always null, and the
     * header check only shows up in the log.
     */
    @Override
    public Object createInfo(ReceiveCommon.eReceiveCheckData data) {
        return null;
    }
}
