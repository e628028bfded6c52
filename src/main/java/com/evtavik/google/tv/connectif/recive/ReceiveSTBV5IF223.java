/*
 * Represents a MONTHLY_PURCHASE request whose payload is never read. createInfo returns null
 * whatever the check result, so only the type, command and contents identify this message.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF223 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF223(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.MONTHLY_PURCHASE; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public Object createInfo(eReceiveCheckData eResult) { return null; }
}
