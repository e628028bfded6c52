/*
 * Models a KEY_INFO notification, turning a successful payload into an IF401Info of three key-use
 * flags; any other check outcome gives null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF401 extends ReceiveCommon<ReceiveSTBV5IF401.IF401Info> {

    public ReceiveSTBV5IF401(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.KEY_INFO;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF401Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF401Info(checkData.getData());
        }
        return null;
    }

    public class IF401Info {

        /**
         * These are read directly as JSON booleans with false as the fallback argument, unlike
         * IF311 and IF421, which convert string values through ConnectUtils.getBoolean.
         */
        public final boolean numKeyUse;
        public final boolean redKeyUse;
        public final boolean greenKeyUse;

        /**
         * The fields are final and set only here, so an IF401Info never changes after createInfo
         * builds it.
         */
        private IF401Info(JSONObject data) {
            this.numKeyUse = ReceiveParser.getJSONBoolean(data, "numKeyUse", false);
            this.redKeyUse = ReceiveParser.getJSONBoolean(data, "redKeyUse", false);
            this.greenKeyUse = ReceiveParser.getJSONBoolean(data, "greenKeyUse", false);
        }
    }
}
