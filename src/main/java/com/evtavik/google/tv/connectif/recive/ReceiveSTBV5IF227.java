/*
 * Represents a GET_CHANNEL_INFO request with no parsed payload. createInfo returns null whether or
 * not the check succeeded, so handlers rely only on the REQUEST type and command returned here.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF227 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF227(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.GET_CHANNEL_INFO; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public Object createInfo(eReceiveCheckData eResult) { return null; }
}
