/*
 * Represents a GET_NOTIFICATION_COUNT request with no parsed payload. createInfo returns null
 * whatever the check result, so handlers use only the REQUEST type and command reported by this
 * class.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF233 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF233(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.GET_NOTIFICATION_COUNT; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public Object createInfo(eReceiveCheckData eResult) { return null; }
}
