/*
 * Declares the header expected of a play-info request (REQUEST, PLAY_INFO, CONTENTS.NONE) and
 * produces no parsed payload.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF105 extends ReceiveCommon<Object> {
    public ReceiveSTBV5IF105(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.PLAY_INFO;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    /**
     * Ignores the check result and returns null, so info stays null even when the header and DATA
     * match.
     */
    @Override
    public Object createInfo(ReceiveCommon.eReceiveCheckData data) {
        return null;
    }
}
