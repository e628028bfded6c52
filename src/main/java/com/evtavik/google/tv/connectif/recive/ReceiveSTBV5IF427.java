/*
 * Wraps an incoming notification as a NOTIFY message for the SEND_SOS_AGENT_LOG command with no
 * contents. The source JSON goes to the base class. createInfo turns the check result into an
 * IF427Info only for SUCCESS and returns null for any other result, so callers must null-check it.
 * IF427Info reads six string keys from the checked data, each with a null fallback. Two of them
 * are public mutable fields and four are private fields with getters.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF427 extends ReceiveCommon<ReceiveSTBV5IF427.IF427Info>
{
    public ReceiveSTBV5IF427(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.SEND_SOS_AGENT_LOG;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF427Info createInfo(eReceiveCheckData result)
    {
        IF427Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF427Info(result.getData());
        }

        return info;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing receiver.
     * Because the constructor is private, it can only be built from inside that receiver, as
     * createInfo does.
     */
    public final class IF427Info
    {
        public String processName;
        public String commandType;

        private String errorCode;
        private String errorType;
        private String errorDescription;
        private String serverName;

        public String getErrorCode() { return errorCode; }
        public String getErrorType() { return errorType; }
        public String getErrorDescription() { return errorDescription; }
        public String getServerName() { return serverName; }

        private IF427Info(JSONObject data)
        {
            processName = ReceiveParser.getJSONString(data, "processName", null);
            commandType = ReceiveParser.getJSONString(data, "commandType", null);
            errorCode = ReceiveParser.getJSONString(data, "errorCode", null);
            errorType = ReceiveParser.getJSONString(data, "errorType", null);
            errorDescription = ReceiveParser.getJSONString(data, "errorDescription", null);
            serverName = ReceiveParser.getJSONString(data, "serverName", null);
        }

    }
}
