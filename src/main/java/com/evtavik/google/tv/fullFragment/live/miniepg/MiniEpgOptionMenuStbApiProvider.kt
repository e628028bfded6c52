/*
 * Function object that returns STBAPIManager.getInstance() each time it is called.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import com.evtavik.google.tv.extapi.STBAPIManager

object MiniEpgOptionMenuStbApiProvider: () -> STBAPIManager {
    override operator fun invoke(): STBAPIManager = STBAPIManager.getInstance()
}
