/*
 * Models the response to REQUEST_PURCHASE, tagged RESPONSE with no contents. createInfo builds an
 * IF315Info only for a SUCCESS check. IF315Info keeps a single read-only result string, and Result
 * holds the success, exit and fail strings to match it against. Unlike ReceiveIfNext313.Result, it
 * has no already value.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext315(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext315.IF315Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.RESPONSE
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.REQUEST_PURCHASE
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): IF315Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) IF315Info(resultData.data) else null
    }

    object Result {
        const val SUCCESS: String = "success"
        const val EXIT: String = "exit"
        const val FAIL: String = "fail"
    }

    @Suppress("unused")
    inner class IF315Info(jsonObject: JSONObject) {
        /**
         * Read once at construction without a try block, so a parse exception is not caught here
         * and reaches the caller of createInfo.
         */
        val result: String = ReceiveParser.getJSONString(jsonObject, "result", null)
    }
}
