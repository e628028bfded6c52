/*
 * Models a TEXT_INPUT_STATUS notification: on a SUCCESS check, createInfo builds an IF421Info
 * whose hasFocus flag comes from the payload's status value, and other outcomes give null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.ConnectUtils;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF421 extends ReceiveCommon<ReceiveSTBV5IF421.IF421Info> {

    public ReceiveSTBV5IF421(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.TEXT_INPUT_STATUS;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF421Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF421Info(checkData.getData());
        }
        return null;
    }

    public final class IF421Info {

        private boolean hasFocus;

        public boolean isHasFocus() {
            return hasFocus;
        }

        private IF421Info(JSONObject data) {
            // The JSON key is status, not hasFocus, so renaming the field does not change which
            // key is read; the string value is converted with ConnectUtils.getBoolean.
            hasFocus = ConnectUtils.getBoolean(ReceiveParser.getJSONString(data, "status", null));
        }
    }
}
