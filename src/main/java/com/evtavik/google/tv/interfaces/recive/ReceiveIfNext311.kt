/*
 * Models the response to SEND_VOICE_COMMAND, tagged RESPONSE with no contents. createInfo returns
 * an Info only for a SUCCESS check and null otherwise. Info reads a result, a control type and
 * value, a hash, a show flag and its text from the payload. The flag is converted from a string
 * with ConnectUtils.getBoolean.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.ConnectUtils
import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext311(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext311.Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.RESPONSE
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.SEND_VOICE_COMMAND
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    @Suppress("unused")
    inner class Info(jsonObject: JSONObject) {


        var result: String? = null

        var ctrlType: String? = null

        var ctrlValue: String? = null

        var hash: String? = null

        var isShowOos: Boolean = false

        var oosText: String? = null

        /**
         * There is no try block here, so a parse exception escapes the constructor and createInfo
         * instead of being printed.
         */
        init {
            result = ReceiveParser.getJSONString(jsonObject, "result", null)
            ctrlType = ReceiveParser.getJSONString(jsonObject, "ctrlType", null)
            ctrlValue = ReceiveParser.getJSONString(jsonObject, "ctrlValue", null)
            hash = ReceiveParser.getJSONString(jsonObject, "hash", null)
            // The flag arrives as a string and is converted by ConnectUtils.getBoolean. The false
            // initializer is overwritten here on every construction.
            isShowOos = ConnectUtils.getBoolean(ReceiveParser.getJSONString(jsonObject, "showOos", null))
            // The key is looked up as "OosText" with a capital O, unlike "showOos". Lookups match
            // the exact key string.
            oosText = ReceiveParser.getJSONString(jsonObject, "OosText", null)
        }
    }
}
