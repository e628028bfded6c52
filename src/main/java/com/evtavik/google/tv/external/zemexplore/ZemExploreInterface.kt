/*
 * Builds a zemexplore command URI and broadcasts it as an ACTION_VIEW intent through the STBGlobal
 * instance.
 */
package com.evtavik.google.tv.external.zemexplore

import android.content.Intent
import android.net.Uri

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal

import kotlin.jvm.JvmStatic

/**
 * zemexplore 인터페이스 클래스
 */
object ZemExploreInterface {

    private const val LOGD = "ZemExploreInterface"

    private const val URI_HOME  = "zemexplore://"

    private const val HOST_COMMAND = "command"

    private const val KEY_COMMAND = "com"

    const val COM_FINISH = "finish"

    const val FROM = "from=homeui"

    @JvmStatic
    fun sendCommand(command: String) {
        LogUtil.info(LOGD, "sendCommand() $command")

        val intent = Intent(Intent.ACTION_VIEW)
        // The intent carries no action beyond ACTION_VIEW, so receivers have to read the command
        // from this URI.
        intent.data = Uri.parse(getCommandUri(command))
		STBGlobal.getInstance().sendBroadcast(intent)
    }

    fun getCommandUri(command: String) : String {
        return "$URI_HOME$HOST_COMMAND?$KEY_COMMAND=$command&$FROM"
    }
}
