/*
 * Models the SEND_WEB_APP_LOG request, tagged REQUEST with no contents. createInfo wraps the
 * payload in an Info only when the check result is SUCCESS and otherwise returns null. Info
 * carries two strings read from the payload, logTag and log.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext247(obj: JSONObject) : ReceiveCommon<ReceiveIfNext247.Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.REQUEST
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.SEND_WEB_APP_LOG
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    @Suppress("unused")
    inner class Info(jsonObject: JSONObject?) {


        var logTag: String? = null

        var log: String? = null

        /**
         * A parse failure is printed and swallowed. logTag is read first, so it may be set while
         * log stays null.
         */
        init {
            try {
                logTag = ReceiveParser.getJSONString(jsonObject, "logTag", null)
                log = ReceiveParser.getJSONString(jsonObject, "log", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
