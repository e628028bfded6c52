/*
 * Models the response to a MOVE_VIRTUAL_CHANNEL request: createInfo produces an immutable
 * IF312Info holding the payload's result and fromMenu strings when the check outcome is SUCCESS,
 * and null otherwise.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF312 extends ReceiveCommon<ReceiveSTBV5IF312.IF312Info> {

    public ReceiveSTBV5IF312(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.RESPONSE;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.MOVE_VIRTUAL_CHANNEL;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF312Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF312Info(checkData.getData());
        }
        return null;
    }

    /**
     * Final inner class whose public final fields are set once from the payload; the private
     * constructor limits creation to createInfo.
     */
    public final class IF312Info {
        public final String result;
        public final String fromMenu;

        private IF312Info(JSONObject data) {
            this.result = ReceiveParser.getJSONString(data, "result", null);
            this.fromMenu = ReceiveParser.getJSONString(data, "fromMenu", null);
        }
    }
}
