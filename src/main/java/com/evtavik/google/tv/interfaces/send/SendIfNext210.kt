/*
 * Reports the outcome of an app deletion as JSON holding state and vassId, each null sent as "".
 * State holds the complete and fail strings expected as state.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class SendIfNext210(
    private val state: String?,
    private val vassId: String?
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.DELETE_APP.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val json = JSONObject()
        json.put("state", state ?: "")
        json.put("vassId", vassId ?: "")
        setDATA(json)
    }

    object State {
        const val DELETE_COMPLETE = "deleteComplete"
        const val DELETE_FAIL = "deleteFail"
    }
}
