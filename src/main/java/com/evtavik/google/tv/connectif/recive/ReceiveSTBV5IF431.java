/*
 * Represents a NOTIFY message for SEND_MENU_NAVI_LOG with no contents. createInfo returns null
 * unless the check result is SUCCESS. In that case IF431Info reads the log key from the checked
 * data as a single string with a null fallback.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF431 extends ReceiveCommon<ReceiveSTBV5IF431.IF431Info>
{
    public ReceiveSTBV5IF431(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.SEND_MENU_NAVI_LOG;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF431Info createInfo(eReceiveCheckData result)
    {
        IF431Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF431Info(result.getData());
        }

        return info;
    }

    public final class IF431Info
    {
        /**
         * The log is kept as a plain string, and nothing here parses it into a structure.
         */
        private String log;

        public String getLog() { return log; }

        private IF431Info(JSONObject data)
        {
            log = ReceiveParser.getJSONString(data, "log", null);
        }
    }
}
