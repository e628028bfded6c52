/*
 * Reports app download progress for a play-TV-app command as JSON holding state and vassId, with a
 * null sent as "". State lists the three download state strings a caller can use as state.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class SendIfNext209(
    private val state: String?,
    private val vassId: String?
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.PLAY_TV_APP.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val json = JSONObject()
        json.put("state", state ?: "")
        json.put("vassId", vassId ?: "")
        setDATA(json)
    }

    object State {
        const val DOWNLOAD_START = "downloadStart"
        const val DOWNLOAD_COMPLETE = "downloadComplete"
        const val DOWNLOAD_FAIL = "downloadFail"
    }
}
