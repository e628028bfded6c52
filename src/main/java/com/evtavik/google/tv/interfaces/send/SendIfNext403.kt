package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

/**
 * 명령어  : WEB_HIDE_NOTI
 * 기     능 : Open TV (Native)에서 현재 동작 중인 web app을 사라지게 하기위해 noti 받는다.
 * 요     청 : Open APP → Open TV (Native)
 */
class SendIfNext403 : SendCommon(
    InterfaceFormat.TYPE.NOTIFY.value,
    InterfaceFormat.COMMAND.WEB_HIDE_NOTI.value,
    InterfaceFormat.CONTENTS.NONE.value
) {

    /**
     * WEB_HIDE_NOTI carries no data. The command code alone tells the receiver to hide the web
     * app.
     */
    override fun settingDATA() {}
}
