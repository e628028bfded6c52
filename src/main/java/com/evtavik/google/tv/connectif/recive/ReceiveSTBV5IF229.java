/*
 * Parses a GET_SYSTEM_PROPERTY request into an IF229Info that holds the requested key. createInfo
 * builds it only on SUCCESS and returns null otherwise, so a failed check leaves the caller with
 * no key.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF229 extends ReceiveCommon<ReceiveSTBV5IF229.IF229Info> {
    public ReceiveSTBV5IF229(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.GET_SYSTEM_PROPERTY; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF229Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF229Info(eResult.getData()) : null); }

    public class IF229Info {
        private String key;

        public String getKey() { return key; }

        private IF229Info(JSONObject data) {
            // The key is stored as given, with null as its default, and is not checked against any
            // list of known properties.
            this.key = ReceiveParser.getJSONString(data, "key", null);
        }
    }
}
