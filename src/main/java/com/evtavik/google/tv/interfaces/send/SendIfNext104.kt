/*
 * Sends a session-will-close request that carries no data.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

class SendIfNext104 : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.SESSION_WILL_CLOSE.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        // sessionWillClose 요청은 전달할 DATA 가 없음.
    }
}
