/*
 * Builds a request for navigation by a menu hot key, named by a menu id and a KeyName, with an
 * optional call URL and category id. Both constructors pass the fixed type, command and contents
 * codes to SendCommon and then store their arguments only if the required ones are non-null.
 * settingDATA hands the JSON layout to InterfaceInfoManager.getMenuHotKeyNavigationWeb and passes
 * the result to setDATA, so the key names sent are decided there.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class SendSTBV5IF305 extends SendCommon
{
    /**
     * Hot key codes. get matches without regard to case and returns NONE for null or unknown text;
     * for example, "REPLAYTV" gives REPLAY_TV.
     */
    public enum KeyName
    {
        NONE                                    ("none"),           /* 기본값 */

        ALL_MENU                                ("allMenu"),
        MOVIE                                   ("movie"),
        REPLAY_TV                               ("replayTv"),
        SHOPPING                                ("shopping"),
        KIDS                                    ("kids");

        public final String value;

        KeyName(String valueParam)
        {
            this.value = valueParam;
        }

        static public KeyName get(String strValue)
        {
            KeyName enumRet = NONE;
            if      (ALL_MENU.value.equalsIgnoreCase(strValue))                     enumRet = ALL_MENU;
            else if (MOVIE.value.equalsIgnoreCase(strValue))                        enumRet = MOVIE;
            else if (REPLAY_TV.value.equalsIgnoreCase(strValue))                    enumRet = REPLAY_TV;
            else if (SHOPPING.value.equalsIgnoreCase(strValue))                     enumRet = SHOPPING;
            else if (KIDS.value.equalsIgnoreCase(strValue))                         enumRet = KIDS;
            return enumRet;
        }
    }

    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.REQUEST.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.MENU_HOT_KEY_NAVIGATION_WEB.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * data 정보
     */
    private String mMenuId;
    private KeyName mKeyName = KeyName.NONE;
    private String mCallUrl;
    private String mCategoryId;
    private boolean mForwardPopup;
    /**
     * Public, unlike the other fields, so it can be changed after construction; the short
     * constructor leaves it false.
     */
    public boolean mDisableToggle;

    /**
     * 생성자
     */
    public SendSTBV5IF305(String menuId, KeyName keyName, String callUrl, String categoryId, boolean forwardPopup, boolean disableToggle)
    {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        /* 필수값 체크 */
        if ( menuId == null || keyName == null || callUrl == null || categoryId == null )
        {
            // If any of the four strings is null, forwardPopup and disableToggle are dropped as
            // well, and every field keeps its default (null, NONE, false).
            return;
        }

        mMenuId = menuId;
        mKeyName = keyName;
        mCallUrl = callUrl;
        mCategoryId = categoryId;
        mForwardPopup = forwardPopup;
        mDisableToggle = disableToggle;
    }

    /**
     * 생성자 - callUrl, categoryId 없음
     */
    public SendSTBV5IF305(String menuId, KeyName keyName, boolean forwardPopup)
    {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        /* 필수값 체크 */
        if ( menuId == null || keyName == null )
        {
            // A null menuId or keyName also discards forwardPopup.
            return;
        }

        // In this form mCallUrl and mCategoryId stay null and mDisableToggle stays false.
        mMenuId = menuId;
        mKeyName = keyName;
        mForwardPopup = forwardPopup;
    }

    /**
     * 그룹별 메시지 정보 override to make data
     */
    @Override
    public void settingDATA()
    {
        // Any field still null or NONE is passed through unchanged; getMenuHotKeyNavigationWeb
        // decides how such values appear.
        JSONObject objData = InterfaceInfoManager.getMenuHotKeyNavigationWeb(mMenuId, mKeyName, mCallUrl, mCategoryId, mForwardPopup, mDisableToggle);
        setDATA(objData);
    }
}
