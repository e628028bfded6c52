/*
 * Represents a GET_INSTALLED_TV_APP request that carries nothing to parse. createInfo returns null
 * for every check result, so only the type, command and contents returned here identify the
 * message.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF232 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF232(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.GET_INSTALLED_TV_APP; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public Object createInfo(eReceiveCheckData eResult) { return null; }
}
