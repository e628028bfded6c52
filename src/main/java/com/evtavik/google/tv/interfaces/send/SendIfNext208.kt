/*
 * Builds the reply to a show-popup command by copying five fields into JSON. Each null string is
 * sent as "" and closed is sent as "Y" or "N", so every key is always present in the payload.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class SendIfNext208(
    private val type: String?,
    private val closed: Boolean,
    private val resultCode: String?,
    private val resultMessage: String?,
    private val seqNumber: String?
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.SHOW_POPUP.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        val json = JSONObject()
        json.put("type", type ?: "")
        json.put("closed", if (closed) "Y" else "N")
        json.put("resultCode", resultCode ?: "")
        json.put("resultMessage", resultMessage ?: "")
        json.put("seqNumber", seqNumber ?: "")
        setDATA(json)
    }

}
