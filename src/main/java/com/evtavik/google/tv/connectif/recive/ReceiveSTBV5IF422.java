/*
 * Models a SHOW_SIMPLE_REMOTE_KEYPAD notification: on a SUCCESS check, createInfo builds an
 * IF422Info holding one status flag, and it returns null otherwise.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.ConnectUtils;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF422 extends ReceiveCommon<ReceiveSTBV5IF422.IF422Info> {

    public ReceiveSTBV5IF422(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SHOW_SIMPLE_REMOTE_KEYPAD;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF422Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF422Info(checkData.getData());
        }
        return null;
    }

    public final class IF422Info {

        private boolean status;

        public boolean isStatus() {
            return status;
        }

        private IF422Info(JSONObject data) {
            // Reads the same status key as IF421 but keeps it under its own name; the string is
            // converted by ConnectUtils.getBoolean rather than read as a JSON boolean.
            status = ConnectUtils.getBoolean(ReceiveParser.getJSONString(data, "status", null));
        }
    }
}
