/*
 * Handles the DELETE_RECENT_VOD notification. It turns the actionType code into the ActionType
 * enum and keeps the episodeId of the item to delete.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 * 최근시청 항목 삭제 요청 (Contents = 없음)
 */
public class ReceiveSTBV5IF210 extends ReceiveCommon<ReceiveSTBV5IF210.IF210Info>
{
    public ReceiveSTBV5IF210(JSONObject _json) {
        super(_json);
    }
    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.DELETE_RECENT_VOD;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF210Info createInfo(eReceiveCheckData data) {
        return ( data == eReceiveCheckData.SUCCESS )? new IF210Info(data.getData()) : null;
    }

    public enum ActionType
    {
        /** 액션 타입 없음 */
        NONE(0),

        /** D: 삭제 */
        D(1),

        /** A: 전체삭제 */
        A(2);

        public final int value;

        ActionType(int _value) {
            value = _value;
        }

        /**
         * Compares case-insensitively against the constant names: "d" gives D and "A" gives A.
         * null, "" or any other text gives NONE, because equalsIgnoreCase returns false for null.
         */
        public static ActionType get(String _value) {
            return D.name().equalsIgnoreCase(_value)? D
                    : ( A.name().equalsIgnoreCase(_value) )? A : NONE;
        }
    }

    public class IF210Info
    {
        private ActionType actionType;
        public ActionType getActionType() {
            return actionType;
        }

        private String episodeId;
        public String getEpisodeId() {
            return episodeId;
        }

        private IF210Info(JSONObject json) {
            // A null body leaves actionType null rather than NONE, so callers comparing it with
            // NONE must also handle null.
            if ( json == null ) return;
            actionType = ActionType.get(ReceiveParser.getJSONString(json, "actionType", null));
            episodeId = ReceiveParser.getJSONString(json, "episodeId", null);
        }
    }
}
