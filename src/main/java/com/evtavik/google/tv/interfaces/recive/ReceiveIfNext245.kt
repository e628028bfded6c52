/*
 * Models the GET_APPLICATION_IMAGE request, tagged REQUEST with no contents. createInfo returns an
 * Info built from the payload only for a SUCCESS check and null otherwise. Info reads a filePath
 * string and a hash string, passing null as the fallback for each.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext245(obj: JSONObject) : ReceiveCommon<ReceiveIfNext245.Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.REQUEST
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.GET_APPLICATION_IMAGE
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    @Suppress("unused")
    inner class Info(jsonObject: JSONObject?) {


        var filePath: String? = null

        var hash: String? = null

        /**
         * Both reads share one try block, so a failure on hash still keeps filePath. The exception
         * is printed and swallowed rather than reaching createInfo.
         */
        init {
            try {
                filePath = ReceiveParser.getJSONString(jsonObject, "filePath", null)
                hash = ReceiveParser.getJSONString(jsonObject, "hash", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
