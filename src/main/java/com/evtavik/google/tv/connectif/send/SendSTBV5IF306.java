/*
 * Builds a notify message naming one property to refresh. settingDATA has
 * InterfaceInfoManager.getRefreshProperty shape the payload from the stored name and passes it to
 * setDATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

/**
 *  속성 갱신(REFRESH_PROPERTY) 알림
 */
public class SendSTBV5IF306 extends SendCommon
{
    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.REFRESH_PROPERTY.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * data 정보
     */
    private String mPropertyName;

    /**
     *  생성자
     */
    public SendSTBV5IF306(String propertyName)
    {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        if (propertyName == null)
        {
            // A null name leaves mPropertyName null, and the message can still be built;
            // getRefreshProperty then receives null.
            return;
        }

        mPropertyName = propertyName;
    }

    /**
     * 그룹별 메시지 정보 override to make data
     */
    @Override
    public void settingDATA()
    {
        JSONObject objData = InterfaceInfoManager.getRefreshProperty(mPropertyName);
        setDATA(objData);
    }
}
