/*
 * Models a CHECK_NETWORK notification: on a SUCCESS check, createInfo builds an IF415Info with the
 * check type, server IP and server port read as strings, and it returns null for other outcomes.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF415 extends ReceiveCommon<ReceiveSTBV5IF415.IF415Info> {

    public ReceiveSTBV5IF415(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.CHECK_NETWORK;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF415Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF415Info(checkData.getData());
        }
        return null;
    }

    public final class IF415Info {
        private String checkType;
        private String serverIp;
        /**
         * The port stays a string, so callers that need a number must parse it themselves and
         * handle null or non-numeric text.
         */
        private String serverPort;

        public String getCheckType() {
            return checkType;
        }
        public String getServerIp() {
            return serverIp;
        }
        public String getServerPort() {
            return serverPort;
        }
        /**
         * The fields are private, exposed through getters only and assigned once here, so the
         * values cannot change after construction.
         */
        private IF415Info(JSONObject data) {
            checkType = ReceiveParser.getJSONString(data, "checkType", null);
            serverIp = ReceiveParser.getJSONString(data, "serverIp", null);
            serverPort = ReceiveParser.getJSONString(data, "serverPort", null);
        }

    }
}
