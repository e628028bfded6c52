/*
 * Models the response to MOVE_VIRTUAL_CHANNEL, tagged RESPONSE with no contents. createInfo
 * returns an Info for a SUCCESS check and null for any other result. Info reads two strings from
 * the payload, result and fromMenu.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext314(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext314.Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.RESPONSE
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.MOVE_VIRTUAL_CHANNEL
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

        var fromMenu: String? = null

        /**
         * Without a try block, a parse failure here propagates to the caller of createInfo rather
         * than leaving the fields null.
         */
        init {
            result = ReceiveParser.getJSONString(jsonObject, "result", null)
            fromMenu = ReceiveParser.getJSONString(jsonObject, "fromMenu", null)
        }
    }
}
