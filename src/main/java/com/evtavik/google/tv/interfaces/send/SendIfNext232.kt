/*
 * Builds the CACHE_DATA response data: the outcome as "Y" or "N", and the key and value it
 * concerns, with null strings sent as "".
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * cacheData API
 */
class SendIfNext232(private val result : Boolean, private val key : String?, private val value : String?) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.CACHE_DATA.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        val jsonDATA = JSONObject()

        try {
            // The outcome is encoded as "Y"/"N" here, whereas the setProperty response uses
            // "success"/"fail".
            jsonDATA.put("result", if(result) "Y" else "N")
            jsonDATA.put("key", key ?: "")
            jsonDATA.put("value", value ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        setDATA(jsonDATA)
    }
}
