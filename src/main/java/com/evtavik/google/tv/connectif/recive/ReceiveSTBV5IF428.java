/*
 * Represents a NOTIFY message for SET_MAIN_PLAYER_SOUND with no contents, and exposes its single
 * state string once the data check succeeds. createInfo returns null for every result except
 * SUCCESS. Otherwise IF428Info reads the state key from the checked data, passing null as the
 * fallback.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF428 extends ReceiveCommon<ReceiveSTBV5IF428.IF428Info>
{
    public ReceiveSTBV5IF428(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.SET_MAIN_PLAYER_SOUND;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF428Info createInfo(eReceiveCheckData result)
    {
        IF428Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF428Info(result.getData());
        }

        return info;
    }

    public final class IF428Info
    {
        /**
         * Set only by the constructor, so it is read-only after parsing and reachable only through
         * getState.
         */
        private String state;

        public String getState() { return state; }

        private IF428Info(JSONObject data)
        {
            state = ReceiveParser.getJSONString(data, "state", null);
        }

    }
}
