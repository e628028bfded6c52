/*
 * Models a TAS_LOG notification: on a SUCCESS check, createInfo wraps the payload's logData string
 * in an immutable IF413Info, and any other outcome gives null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF413 extends ReceiveCommon<ReceiveSTBV5IF413.IF413Info> {

    public ReceiveSTBV5IF413(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.TAS_LOG;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF413Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF413Info(checkData.getData());
        }
        return null;
    }

    public class IF413Info {

        /**
         * Kept as the raw string read with a null fallback argument; no parsing of its content
         * happens here.
         */
        public final String logData;

        private IF413Info(JSONObject data) {
            this.logData = ReceiveParser.getJSONString(data, "logData", null);
        }
    }
}
