/*
 * Builds the GET_SYSTEM_PROPERTY response data: the value and its hash, with null sent as "".
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * getSystemProperty API
 */
class SendIfNext231(private  val value : String?, private  val hash : String?) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_SYSTEM_PROPERTY.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        val jsonDATA = JSONObject()

        try {
            jsonDATA.put("value", value ?: "")
            jsonDATA.put("hash", hash ?: "")
        } catch (e: JSONException) {
            // If put fails, the keys already added stay in place and setDATA still runs.
            e.printStackTrace()
        }

        setDATA(jsonDATA)
    }
}
