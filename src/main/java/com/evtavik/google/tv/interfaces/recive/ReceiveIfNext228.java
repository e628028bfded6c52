/*
 * Turns a notify message for the SET_WEB_APP_MENU_STATE command into an IF409Info holding four
 * string fields read from its DATA object. The base constructor performs the envelope check and
 * calls createInfo, so info is null whenever that check fails. The Menu annotation has no members
 * and only groups string constants for menu values.
 */
package com.evtavik.google.tv.interfaces.recive;

import com.evtavik.google.tv.interfaces.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveIfNext228 extends ReceiveCommon<ReceiveIfNext228.IF409Info> {

    public ReceiveIfNext228(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SET_WEB_APP_MENU_STATE;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    /**
     * Reads the DATA object from the SUCCESS constant itself, which checkCommonData filled in just
     * before this call.
     */
    @Override
    public IF409Info createInfo(eReceiveCheckData checkData) {
        return (checkData == eReceiveCheckData.SUCCESS) ?
                new IF409Info(checkData.getData()) : null;
    }

    /**
     * An inner, non-static class, so each instance is tied to the enclosing ReceiveIfNext228; its
     * private constructor means only the enclosing class creates it.
     */
    public class IF409Info {
        public final String menu;
        public final String outMenu;
        public final String isFullScreen;
        public final String payScreen;

        /**
         * Each field falls back to an empty string when its key is missing, null or blank, because
         * getJSONString turns a null fallback into an empty string; no field is ever null.
         */
        private IF409Info(JSONObject jsonObject) {
            menu = ReceiveParser.getJSONString(jsonObject,
                    "menu",
                    null);
            outMenu = ReceiveParser.getJSONString(jsonObject,
                    "outMenu",
                    null);
            isFullScreen = ReceiveParser.getJSONString(jsonObject,
                    "isFullScreen",
                    null);
            payScreen = ReceiveParser.getJSONString(jsonObject,
                    "payScreen",
                    null);
        }
    }

    /**
     * SOURCE retention means the annotation type itself is dropped when compiled; only its
     * constant values are usable at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Menu {

        /**
         * The only lower-case value; several other constants hold a value that differs from their
         * name, such as HOME_MOVIE holding MOVIE.
         */
        public static final String NONE = "none";
        public static final String IDLE = "IDLE";
        public static final String HOME = "HOME";
        public static final String OTT_HOME = "OTT_HOME";

        public static final String HOME_MOVIE = "MOVIE";
        public static final String HOME_TV = "TV";
        public static final String MY_HOME = "U5_13"; //나의홈
        public static final String SENIOR = "SENIOR";
        public static final String SENIOR_MAIN = "SENIOR_MAIN";

        public static final String LIGHT_HOME = "LIGHT_HOME";
        public static final String HOME_ALL_APPS = "ALL_APPS";


        public static final String SEARCH = "SEARCH";
        public static final String SEARCH_HALF = "SEARCH_HALF";
        public static final String SEARCH_RESULT = "SEARCH_RESULT";

        public static final String SYNOPSIS = "SYNOPSIS";
        public static final String SYNOPSIS_PACKAGE = "SYNOPSIS_PACKAGE";
        public static final String SYNOPSIS_SERIES = "SYNOPSIS_SERIES";
        public static final String SYNOPSIS_GATEWAY = "SYNOPSIS_GATEWAY";

        public static final String PAYMENT = "PAYMENT";
        public static final String CHANNEL_PROMOTION_PAGE = "CHANNEL_PROMOTION_PAGE";

        public static final String EMERGENCY_HOME = "EMERGENCY_HOME";
        public static final String EMERGENCY_ERROR = "EMERGENCY_ERROR";

        public static final String LIVE_SCHEDULE = "LIVE_SCHEDULE";
        public static final String LIVE_SCHEDULE_POPULAR = "LIVE_SCHEDULE_POPULAR";

        public static final String VIRTUAL_VOD_CHANNEL = "VIRTUAL_VOD_CHANNEL";

        public static final String POINT = "POINT";
        public static final String CASH = "CASH";
        public static final String COUPON = "COUPON";

        public static final String TV_APP = "TV_APP";
        public static final String FAVORITE_CHANNEL_LIST = "FAVORITE_CHANNEL_LIST";
        public static final String FAVORITE_VOD_LIST = "FAVORITE_VOD_LIST";
        public static final String POSSESSION_VOD = "POSSESSION_VOD";

        public static final String AGE_LIMIT = "AGE_LIMIT";

        public static final String VIEW_ALL = "VIEW_ALL";

        public static final String POPUP = "POPUP";

    }
}
