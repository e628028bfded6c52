/*
 * Handles the SET_FAVORITE notification. createInfo builds an IF211Info holding the raw
 * actionType, contentType and contentId strings, and the outer class, not the info, translates
 * them. getActionType and getContentType read the inherited info field directly and map the codes
 * to int constants, returning 0 for anything unknown.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 * 찜목록 업데이트 요청(Contents = 없음, actionType = 항목 타입)
 */
public class ReceiveSTBV5IF211 extends ReceiveCommon<ReceiveSTBV5IF211.IF211Info>
{
    public ReceiveSTBV5IF211(JSONObject _json) {
        super(_json);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SET_FAVORITE;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF211Info createInfo(eReceiveCheckData data) {
        return ( data == eReceiveCheckData.SUCCESS ) ? new IF211Info(data.getData()) : null;
    }

    public static final int TYPE_ACTION_R = 1;
    public static final int TYPE_ACTION_D = 2;
    public static final int TYPE_ACTION_A = 3;
    /**
     * A null info or code is replaced with "" because switching on a null String throws
     * NullPointerException. Matching is case-sensitive, so "R" gives 1 while "r" gives 0.
     */
    public int getActionType() {
        String type = (info != null && info.actionType != null)? info.actionType : "";
        switch (type) {
            case "R":
                return TYPE_ACTION_R;

            case "D":
                return TYPE_ACTION_D;

            case "A":
                return TYPE_ACTION_A;
        }
        return 0;
    }

    /**
     * Content codes start at 4, so they never collide with the action codes 1 to 3: "VOD" gives 4,
     * "VAS" 5 and "IPTV" 6, again case-sensitively.
     */
    public static final int TYPE_CONTENT_TYPE_V = 4;
    public static final int TYPE_CONTENT_TYPE_A = 5;
    public static final int TYPE_CONTENT_TYPE_L = 6;
    public int getContentType() {
        String type = (info != null && info.contentType != null)? info.contentType : "";
        switch (type) {
            case "VOD":
                return TYPE_CONTENT_TYPE_V;

            case "VAS":
                return TYPE_CONTENT_TYPE_A;

            case "IPTV":
                return TYPE_CONTENT_TYPE_L;
        }
        return 0;
    }

    /**
     * Returns null both when info is absent and when contentId was missing from the message.
     */
    public String getContentID() {
        return (info != null)? info.contentId : null;
    }

    /**
     * The fields are private with no getters. The enclosing class can still read them, because
     * Java grants an outer class access to its inner class's private members.
     */
    final public class IF211Info
    {
        private String actionType;

        private String contentType;

        private String contentId;

        private IF211Info(JSONObject json) {
            actionType = ReceiveParser.getJSONString(json, "actionType", null);
            contentType = ReceiveParser.getJSONString(json, "contentType", null);
            contentId = ReceiveParser.getJSONString(json, "contentId", null);
        }
    }
}
