/*
 * Builds a notify message saying that UI on the web page has been removed. It has no payload, so
 * the NOTIFY type and the WEB_HIDE_NOTI command passed to SendCommon are all that set it apart.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

/**
 * 웹페이지상의 UI 제거(WEB_HIDE_NOTI)를 알린다.
 */

public class SendSTBV5IF403 extends SendCommon
{
    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.WEB_HIDE_NOTI.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     *  생성자
     */
    public SendSTBV5IF403()
    {
        // Like SendSTBV5IF306, this uses NOTIFY rather than the REQUEST type used by the other
        // senders here.
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
    }

    /**
     * 전달할 data 없음
     */
    @Override
    public void settingDATA()
    {
    }
}
