/*
 * Parses an OPEN_TOAST notification into an IF221Info that carries a toast title and a message.
 * createInfo builds it only when the check result is SUCCESS and returns null otherwise.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF221 extends ReceiveCommon<ReceiveSTBV5IF221.IF221Info> {
    public ReceiveSTBV5IF221(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.NOTIFY; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.OPEN_TOAST; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF221Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF221Info(eResult.getData()) : null); }

    public class IF221Info {
        private String toastTitle;
        private String toastMsg;

        public String getToastTitle() { return toastTitle; }
        public String getToastMsg() { return toastMsg; }

        private IF221Info(JSONObject data) {
            // The JSON keys use snake case ("toast_title", "toast_msg") while the fields use camel
            // case; both values use null as their default.
            this.toastTitle = ReceiveParser.getJSONString(data, "toast_title", null);
            this.toastMsg = ReceiveParser.getJSONString(data, "toast_msg", null);
        }
    }
}
