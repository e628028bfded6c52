/*
 * Sends the outcome of an API token update as a one-key JSON reply with the result string as
 * given. StateType holds the three code strings callers can pass as that result.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class SendIfNext207(
    private val result: String
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.UPDATE_API_TOKEN.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val json = JSONObject()
        json.put("result", result ?: "")
        setDATA(json)
    }

    object StateType {
        const val FAILURE = "0"
        const val SUCCESS = "1"
        const val AUTHENTICATING = "2"
    }

}
