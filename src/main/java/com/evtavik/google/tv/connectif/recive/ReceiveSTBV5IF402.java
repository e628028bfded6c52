/*
 * Models an ISQMS_INFO notification: on a SUCCESS check, createInfo wraps the payload in an
 * IF402Info holding the server name, response IP, error code and error message as strings, and any
 * other outcome gives null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF402 extends ReceiveCommon<ReceiveSTBV5IF402.IF402Info> {

    public ReceiveSTBV5IF402(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.ISQMS_INFO;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF402Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF402Info(checkData.getData());
        }
        return null;
    }

    public class IF402Info {

        /**
         * All four values stay raw strings read with null as the fallback argument; errorCode is
         * not parsed to a number, so compare it as text.
         */
        public final String serverName;
        public final String responseIp;
        public final String errorCode;
        public final String errorMessage;

        /**
         * Private, so only the enclosing createInfo can build an instance.
         */
        private IF402Info(JSONObject data) {
            this.serverName = ReceiveParser.getJSONString(data, "serverName", null);
            this.responseIp = ReceiveParser.getJSONString(data, "responseIp", null);
            this.errorCode = ReceiveParser.getJSONString(data, "errorCode", null);
            this.errorMessage = ReceiveParser.getJSONString(data, "errorMessage", null);
        }
    }
}
