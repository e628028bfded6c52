/*
 * Represents a GET_SIMPLE_REMOTE_KEYPAD_STATUS request that has no payload. createInfo returns
 * null for any check result, so the message is identified solely by the type, command and contents
 * it reports.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF228 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF228(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.GET_SIMPLE_REMOTE_KEYPAD_STATUS; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public Object createInfo(eReceiveCheckData eResult) { return null; }
}
