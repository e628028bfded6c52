/*
 * Handles the VOD_STOP request. createInfo yields an IF204Info only for a SUCCESS check, and that
 * object holds two flags read once in its constructor.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.ConnectUtils;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 * 홈화면에서 동영상 플레이어 종료 요청 메시지 수신 (Contents = 없음, actionType = 없음)
 */
public class ReceiveSTBV5IF204 extends ReceiveCommon<ReceiveSTBV5IF204.IF204Info>
{
    public ReceiveSTBV5IF204(JSONObject _json) {
        super(_json);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.VOD_STOP;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF204Info createInfo(eReceiveCheckData data) {
        return ( data == eReceiveCheckData.SUCCESS )? new IF204Info(data.getData()) : null;
    }

    public class IF204Info
    {
        private boolean hideSynopsis;
        public boolean isHideSynopsis() {
            return hideSynopsis;
        }

        private boolean postRoll;
        public boolean isPostRoll() {
            return postRoll;
        }

        private IF204Info(JSONObject json) {
            // With no JSON body, both flags keep Java's default of false.
            if ( json == null ) return;
            // The flags are read as strings, not as JSON booleans, with null as the fallback
            // passed to the read. They are then converted through ConnectUtils.getBoolean.
            hideSynopsis = ConnectUtils.getBoolean(ReceiveParser.getJSONString(json, "hideSynopsis", null));
            postRoll = ConnectUtils.getBoolean(ReceiveParser.getJSONString(json, "postRoll", null));
        }
    }
}
