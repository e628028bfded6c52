/*
 * Turns a live-TV service request into an IF202Info. The class reports itself as a REQUEST for
 * LIVE_TV_SERVICE with no contents, and createInfo builds the info object from the checked data
 * only when the check is SUCCESS. IF202Info copies each known key out of the JSON once, in its
 * constructor, and exposes them through getters with no setters, so the object does not change
 * after construction. The nested constant groups list the string codes that the actionType, option
 * and fromMenu fields may carry, but the constructor stores whatever text arrives without
 * comparing it to them.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 채널, 프로그램 편성정보 설정요청(Contents = 없음, actionType = ?)
 */
public class ReceiveSTBV5IF202 extends ReceiveCommon<ReceiveSTBV5IF202.IF202Info>
{
    public ReceiveSTBV5IF202(JSONObject _json) { super(_json); }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.LIVE_TV_SERVICE;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF202Info createInfo(eReceiveCheckData data) {
        // Any check result other than SUCCESS yields null, so callers must test for null before
        // reading fields.
        return ( data == eReceiveCheckData.SUCCESS )? new IF202Info(data.getData()) : null;
    }

    /**
     * SOURCE retention keeps the annotation out of compiled classes, so only its String constants
     * matter at runtime. They are meant to be compared with getActionType(), and they mix
     * one-letter codes with the two-letter codes BA and BR.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
        String TUNE_CHANNEL = "M";
        String TUNE_PREVIOUS_CHANNEL = "P";
        String VIRTUAL_CHANNEL = "V";
        String ADD_RESERVATION_CHANNEL = "R";
        String REMOVE_RESERVATION_CHANNEL = "D";
        String ADD_BLOCK_CHANNEL = "BA";
        String REMOVE_BLOCK_CHANNEL = "BR";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Option {
        String NO_HIDE = "NO_HIDE";
    }

    /**
     * NONE is the empty string, which IF202Info substitutes when the parsed fromMenu is null, so
     * comparing getFromMenu() to NONE detects an absent value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromMenu {
        String NONE = "";
        String KIDS_ZONE = "KIDS_ZONE";
        String MUSIC = "MUSIC";
        String SENIOR = "SENIOR";
        String POPULAR_CHANNEL = "POPULAR_CHANNEL";
    }

    /**
     * An inner (non-static) class, so each Channel is tied to an enclosing ReceiveSTBV5IF202
     * instance. It keeps only the id_pcrp key of one array element, with null as the fallback
     * passed to the parser.
     */
    public class Channel
    {
        final public String id_pcrp;

        public Channel(JSONObject json) {
            id_pcrp = ReceiveParser.getJSONString(json, "id_pcrp", null);
        }
    }

    final public class IF202Info
    {
        private String actionType;
        public String getActionType() {
            return actionType;
        }

        private String channelNo;
        public String getChannelNo() {
            return channelNo;
        }

        private String serviceId;
        public String getServiceId() {
            return serviceId;
        }

        private String channelName;
        public String getChannelName() {
            return channelName;
        }

        private String programName;
        public String getProgramName() {
            return programName;
        }

        private String startTime;
        public String getStartTime() {
            return startTime;
        }

        private String endTime;
        public String getEndTime() {
            return endTime;
        }

        private String fromMenu;
        public String getFromMenu() {
            return fromMenu;
        }

        private String callUrl;
        public String getCallUrl() {
            return callUrl;
        }

        private String pid;
        public String getPid() {
            return pid;
        }

        private String option;
        public String getOption() {
            return option;
        }

        /**
         * Booleans use false as the fallback passed to getJSONBoolean, while the string fields use
         * null.
         */
        private boolean keepWebHistory;
        public boolean isKeepWebHistory() {
            return keepWebHistory;
        }

        private boolean changeExitVirtualChannel;
        public boolean isChangeExitVirtualChannel() {
            return changeExitVirtualChannel;
        }

        private String title;
        public String getTitle() {
            return title;
        }

        /**
         * Stays null, not an empty list, when the channels array is absent or has no elements, so
         * callers must null-check before iterating.
         */
        private ArrayList<Channel> channels;
        public ArrayList<Channel> getChannels() {
            return channels;
        }

        private IF202Info (JSONObject json) {
            actionType = ReceiveParser.getJSONString(json, "actionType", null);
            channelNo = ReceiveParser.getJSONString(json, "channelNo", null);
            serviceId = ReceiveParser.getJSONString(json, "serviceId", null);
            channelName = ReceiveParser.getJSONString(json, "channelName", null);
            programName = ReceiveParser.getJSONString(json, "programName", null);
            startTime = ReceiveParser.getJSONString(json, "startTime", null);
            endTime = ReceiveParser.getJSONString(json, "endTime", null);
            fromMenu = ReceiveParser.getJSONString(json, "fromMenu", null);
            callUrl = ReceiveParser.getJSONString(json, "callUrl", null);
            pid = ReceiveParser.getJSONString(json, "pid", null);
            option = ReceiveParser.getJSONString(json, "option", null);
            keepWebHistory = ReceiveParser.getJSONBoolean(json, "keepWebHistory", false);
            changeExitVirtualChannel = ReceiveParser.getJSONBoolean(json, "changeExitVirtualChannel", false);
            title = ReceiveParser.getJSONString(json, "title", null);

            JSONArray arr = ReceiveParser.getJSONArray(json, "channels");
            // The length test means an empty array leaves channels null instead of creating an
            // empty list. For an array of 3 objects, the loop adds 3 Channel entries in array
            // order.
            if ( arr != null && arr.length() > 0 ) {
                channels = new ArrayList<>();
                int len = arr.length();
                for( int i = 0; i < len; i++ ) {
                    channels.add(new Channel(ReceiveParser.getJSONObject(arr, i)));
                }
            }

            // Runs after every other field is set and makes getFromMenu return "" rather than
            // null, matching FromMenu.NONE.
            if ( fromMenu == null ) fromMenu = "";
        }
    }
}
