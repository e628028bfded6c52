package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

/**
 * 명령어  : WEB_SHOW_NOTI
 * 기     능 : Open TV (Native)에서 web app이 보여지게 하기 위해 noti 받는다.
 * 요     청 : Open APP → Open TV (Native)
 */
class SendIfNext404 : SendCommon(
    InterfaceFormat.TYPE.NOTIFY.value,
    InterfaceFormat.COMMAND.WEB_SHOW_NOTI.value,
    InterfaceFormat.CONTENTS.NONE.value
) {

    /**
     * WEB_SHOW_NOTI carries no data. The command code alone tells the receiver to show the web
     * app.
     */
    override fun settingDATA() {}
}
