/*
 * Builds an age-limit check request whose payload InterfaceInfoManager derives from the given age
 * string, under the request type, check-age-limit command and no-contents code.
 */
package com.evtavik.google.tv.connectif.send

import com.evtavik.google.tv.connectif.InterfaceInfoManager
import com.evtavik.google.tv.connectif.util.InterfaceFormat

/**
 * Request CheckAgeLimit
 */
class SendSTBV5IF314(val age: String) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.CHECK_AGE_LIMIT.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        setDATA(InterfaceInfoManager.getCheckAgeLimit(age))
    }
}
