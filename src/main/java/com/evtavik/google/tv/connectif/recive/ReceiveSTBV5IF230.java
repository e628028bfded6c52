/*
 * Parses a DELETE_APP request into an IF230Info that names the app by title, service id, package
 * name and vassId. createInfo builds it from the checked data only on SUCCESS and returns null
 * otherwise. The fields are public and final, so callers read them directly, and they cannot
 * change after construction.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 * 앱 삭제를 요청한다.
 */
public class ReceiveSTBV5IF230 extends ReceiveCommon<ReceiveSTBV5IF230.IF230Info> {
    public ReceiveSTBV5IF230(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.DELETE_APP; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF230Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF230Info(eResult.getData()) : null); }

    /** IF230 데이터 */
    public class IF230Info {
        public final String title;
        public final String serviceId;
        public final String packageName;
        public final String vassId;

        private IF230Info(JSONObject data) {
            // Each of the four values is read on its own with null as its default, so any of them
            // may be null independently of the others.
            this.title = ReceiveParser.getJSONString(data, "title", null);
            this.serviceId = ReceiveParser.getJSONString(data, "serviceId", null);
            this.packageName = ReceiveParser.getJSONString(data, "packageName", null);
            this.vassId = ReceiveParser.getJSONString(data, "vassId", null);
        }
    }
}
