/*
 * Handles the RELOAD notification. createInfo turns SUCCESS data into an IF212Info, whose two
 * final strings are fixed at construction.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 * 리로드 명시적 요청(Contents = 없음, actionType = 없음)
 */
public class ReceiveSTBV5IF212 extends ReceiveCommon<ReceiveSTBV5IF212.IF212Info>
{
    public ReceiveSTBV5IF212(JSONObject _json) {
        super(_json);
    }
    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.RELOAD;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF212Info createInfo(eReceiveCheckData data) {
        return ( data == eReceiveCheckData.SUCCESS )? new IF212Info(data.getData()) : null;
    }

    public class IF212Info
    {
        // 리로드 시점 (reloadTiming)
        public final String reloadFlag;
        /**
         * message is read from the key of the same name with null as the fallback. Neither field
         * is checked against a set of known values, and the constructor has no null check on json.
         */
        public final String message;

        private IF212Info(JSONObject json) {
            reloadFlag = ReceiveParser.getJSONString(json, "reloadTiming", null);
            message = ReceiveParser.getJSONString(json, "message", null);
        }
    }
}
