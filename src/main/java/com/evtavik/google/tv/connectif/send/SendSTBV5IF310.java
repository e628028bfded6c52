/*
 * Builds a request to check the web state. It carries no data, so the type, command and contents
 * codes given to SendCommon are all that set it apart.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF310 extends SendCommon
{

    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.REQUEST.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.CHECK_WEB_STATE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     *  생성자
     */
    public SendSTBV5IF310()
    {
        // Takes no arguments, so every instance builds the same message.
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
