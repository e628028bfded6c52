/*
 * Models the GET_APP_INSTALLATION_STATUS request, tagged REQUEST with no contents. createInfo
 * gives an Info for a SUCCESS check and null for any other result. Info holds one packageName
 * string taken from the payload.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext248(obj: JSONObject) : ReceiveCommon<ReceiveIfNext248.Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.REQUEST
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.GET_APP_INSTALLATION_STATUS
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    @Suppress("unused")
    inner class Info(jsonObject: JSONObject?) {


        var packageName: String? = null

        /**
         * Errors while reading are printed and swallowed, so a bad payload yields an Info whose
         * packageName is null instead of an exception.
         */
        init {
            try {
                packageName = ReceiveParser.getJSONString(jsonObject, "packageName", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
