/*
 * Represents a CHECK_CONNECTION_NUGU_MOBILE request that has no payload to parse. createInfo
 * returns null for every check result, so the message is identified only by its type, command and
 * contents.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF226 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF226(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.CHECK_CONNECTION_NUGU_MOBILE; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public Object createInfo(eReceiveCheckData eResult) { return null; }
}
