/*
 * After-wakeup helper that asks the given STBAPIManager to run clearRo.
 */
package com.evtavik.google.tv.main

import com.evtavik.google.tv.extapi.STBAPIManager

fun clearRoAfterWakeup(stbApiManager: STBAPIManager) {
    stbApiManager.clearRo()
}
