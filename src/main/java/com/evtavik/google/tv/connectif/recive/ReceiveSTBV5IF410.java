/*
 * Models a SEND_TV_APP_LIST notification. Each construction is logged, and on a SUCCESS check the
 * payload's responseData string is exposed through IF410Info; other outcomes give null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF410 extends ReceiveCommon<ReceiveSTBV5IF410.IF410Info> {
    /**
     * An instance field rather than a static constant, so each object holds its own reference to
     * the log tag.
     */
    private String TAG = "ReceiveSTBV5IF410";
    public ReceiveSTBV5IF410(JSONObject root) {
        super(root);
        LogUtil.debug(TAG, "ReceiveSTBV5IF410");
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SEND_TV_APP_LIST;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF410Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF410Info(checkData.getData());
        }
        return null;
    }

    public class IF410Info {
        /**
         * Public and non-final, so callers can overwrite it after parsing, unlike the final field
         * of IF413Info.
         */
        public String responseData;
        private IF410Info(JSONObject data) {
            responseData = ReceiveParser.getJSONString(data, "responseData", null);
        }
    }
}
