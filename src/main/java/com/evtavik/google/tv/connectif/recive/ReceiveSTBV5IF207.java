/*
 * Declares the TOKEN_REQUEST request with no contents and no payload object. createInfo returns
 * null for every input, SUCCESS included, so the type and command are all this class conveys.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 * 토큰 요청 응답(Contents= 없음, actionType = 없음)
 */
public class ReceiveSTBV5IF207 extends ReceiveCommon<Object>
{
    public ReceiveSTBV5IF207(JSONObject _json) {
        super(_json);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.TOKEN_REQUEST;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public Object createInfo(eReceiveCheckData data) {
        return null;
    }
}
