/*
 * Builds a request to move to a standard menu chosen directly. The menu code, the method code and
 * the isShowGnb flag are fixed at construction in final fields. settingDATA turns them into the
 * payload through InterfaceInfoManager.getMenuDirect and passes it to setDATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 *  TV앱 > STB서비스 : STB서비스 표준 메뉴로 이동을 요청한다. (직접메뉴 요청)
 */

public class SendSTBV5IF308 extends SendCommon
{
    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.REQUEST.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.DIRECT_MENU.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * data 정보
     */
    private final String directMenu;
    private final String scnMethodCode;
    private final boolean isShowGnb;

    /**
     *  생성자
     */
    public SendSTBV5IF308(String directMenuParam, String scnMethodCodeParam, boolean isShowGnbParam)
    {
        // There is no null check here: the arguments are stored as given, and nulls reach
        // getMenuDirect unchanged.
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        directMenu = directMenuParam;
        scnMethodCode = scnMethodCodeParam;
        isShowGnb = isShowGnbParam;
    }

    /**
     * 그룹별 메시지 정보 override to make data
     */
    @Override
    public void settingDATA()
    {
        // The payload layout is set by getMenuDirect, not here.
        JSONObject objData = InterfaceInfoManager.getMenuDirect(directMenu, scnMethodCode, isShowGnb);
        setDATA(objData);
    }
}
