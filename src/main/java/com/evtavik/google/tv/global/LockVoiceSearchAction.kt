/*
 * Sets the dev.homeui system property to "booting" when isLock is true and to an empty string
 * otherwise, logging each request first.
 */
package com.evtavik.google.tv.global

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.server.util.SystemPropertiesUtil

fun lockVoiceSearchAction(isLock: Boolean) {
    LogUtil.info("STBGlobal", "setLockVoiceSearch() called. isLock : ${isLock}")
    if (isLock) {
        SystemPropertiesUtil.getInstance().setSystemProperty("dev.homeui", "booting")
    } else {
        SystemPropertiesUtil.getInstance().setSystemProperty("dev.homeui", "")
    }
}
