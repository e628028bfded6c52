/*
 * Parses a GET_GATE_WAY_IP_ADDRESS request into an IF225Info that holds one url string. createInfo
 * builds it from the checked data only when the result is SUCCESS and returns null otherwise, so
 * callers must check for null before calling getUrl.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF225 extends ReceiveCommon<ReceiveSTBV5IF225.IF225Info> {
    public ReceiveSTBV5IF225(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.GET_GATE_WAY_IP_ADDRESS; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF225Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF225Info(eResult.getData()) : null); }

    public class IF225Info {
        private String url;

        public String getUrl() { return url; }

        private IF225Info(JSONObject data) {
            // The url is taken as a raw string with null as its default, and its format is not
            // checked.
            this.url = ReceiveParser.getJSONString(data, "url", null);
        }
    }
}
