/*
 * Models a WEB_MENU_STATE notification: on a SUCCESS check, createInfo builds an IF409Info holding
 * the menu, outMenu and isFullScreen strings from the payload, and it returns null otherwise. The
 * nested Menu annotation only groups String constants, and nothing in this class checks the parsed
 * values against them.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF409 extends ReceiveCommon<ReceiveSTBV5IF409.IF409Info> {

    public ReceiveSTBV5IF409(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.WEB_MENU_STATE;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF409Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF409Info(checkData.getData());
        }
        return null;
    }

    /**
     * SOURCE retention means the compiler discards the annotation, so it serves only as a
     * namespace for its constants, which are implicitly public static final as in any annotation
     * type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Menu {
        String HOME_MOVIE = "MOVIE";
        /**
         * Values are case-sensitive strings, so compare them with equals; NONE is the lowercase
         * text none, while every other value uses upper-case letters.
         */
        String HOME_TV = "TV",
        HOME_ALL_APPS = "ALL_APPS",
        MY_HOME = "U5_13",
        LIGHT_HOME = "LIGHT_HOME",
        OTT_HOME = "OTT_HOME",
        SENIOR_MAIN = "SENIOR_MAIN",
        HOME = "HOME",
        SEARCH = "SEARCH",
        SEARCH_RESULT = "SEARCH_RESULT",
        SEARCH_HALF = "SEARCH_HALF",
        SYNOPSIS_SERIES = "SYNOPSIS_SERIES",
        SYNOPSIS_GATEWAY = "SYNOPSIS_GATEWAY",
        SYNOPSIS_PACKAGE = "SYNOPSIS_PACKAGE",
        SYNOPSIS = "SYNOPSIS",
        LIVE_SCHEDULE = "LIVE_SCHEDULE",
        LIVE_SCHEDULE_POPULAR = "LIVE_SCHEDULE_POPULAR",
        VIEW_ALL = "VIEW_ALL",
        FAVORITE_CHANNEL_LIST = "FAVORITE_CHANNEL_LIST",
        FAVORITE_VOD_LIST = "FAVORITE_VOD_LIST",
        POSSESSION_VOD = "POSSESSION_VOD",
        POINT = "POINT",
        COUPON = "COUPON",
        CASH = "CASH",
        SENIOR = "SENIOR",
        IDLE = "IDLE",
        POPUP = "POPUP",
        TV_APP = "TV_APP",
        VIRTUAL_VOD_CHANNEL = "VIRTUAL_VOD_CHANNEL",
        NONE = "none";
    }

    public class IF409Info {

        public final String menu;
        public final String outMenu;
        /**
         * isFullScreen is kept as text and not converted to a boolean, so callers decide how to
         * interpret its value.
         */
        public final String isFullScreen;

        private IF409Info(JSONObject data) {
            this.menu = ReceiveParser.getJSONString(data, "menu", null);
            this.outMenu = ReceiveParser.getJSONString(data, "outMenu", null);
            this.isFullScreen = ReceiveParser.getJSONString(data, "isFullScreen", null);
        }
    }
}
