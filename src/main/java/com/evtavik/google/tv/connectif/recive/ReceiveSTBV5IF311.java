/*
 * Models the response to a SEND_VOICE_COMMAND request. Fixed type, command and contents values
 * identify the message, and createInfo turns the checked payload into an IF311Info when the check
 * reports SUCCESS. IF311Info reads six keys from the payload JSON once, in its constructor, and
 * exposes them through getters; showOos is first read as a string and then converted by
 * ConnectUtils.getBoolean.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.ConnectUtils;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF311 extends ReceiveCommon<ReceiveSTBV5IF311.IF311Info> {

    public ReceiveSTBV5IF311(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.RESPONSE;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SEND_VOICE_COMMAND;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF311Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF311Info(checkData.getData());
        }
        return null;
    }

    /**
     * Inner (non-static) class, so each instance keeps a reference to the enclosing receive
     * object; its private constructor means only createInfo can build one.
     */
    public class IF311Info {
        private String result;
        private String ctrlType;
        private String ctrlValue;
        private String hash;
        private boolean showOos;
        private String OosText;

        public String getResult() {
            return result;
        }

        public String getCtrlType() {
            return ctrlType;
        }

        public String getCtrlValue() {
            return ctrlValue;
        }

        public String getHash() {
            return hash;
        }

        public boolean isShowOos() {
            return showOos;
        }

        public String getOosText() {
            return OosText;
        }

        private IF311Info(JSONObject data) {
            result = ReceiveParser.getJSONString(data, "result", null);
            ctrlType = ReceiveParser.getJSONString(data, "ctrlType", null);
            ctrlValue = ReceiveParser.getJSONString(data, "ctrlValue", null);
            hash = ReceiveParser.getJSONString(data, "hash", null);
            // showOos is read as a string and converted here, not read as a JSON boolean the way
            // IF401 reads its key flags.
            showOos = ConnectUtils.getBoolean(ReceiveParser.getJSONString(data, "showOos", null));
            OosText = ReceiveParser.getJSONString(data, "OosText", null);
        }
    }
}
