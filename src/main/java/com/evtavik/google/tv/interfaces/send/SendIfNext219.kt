/*
 * Builds the SET_PROPERTY response data: the outcome as "success" or "fail", plus the hash, or ""
 * when it is null.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/**
 * setProperty API
 */
class SendIfNext219(private val result: Boolean, private val hash : String?): SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.SET_PROPERTY.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val jsonObject = JSONObject()
        jsonObject.put("result", if(result) "success" else "fail")
        jsonObject.put("hash", (hash ?: ""))
        setDATA(jsonObject)
    }
}
