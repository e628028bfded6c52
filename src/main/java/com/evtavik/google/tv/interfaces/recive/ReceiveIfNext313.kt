/*
 * Models the response to PURCHASE, tagged RESPONSE with no contents. createInfo builds an
 * IF313Info from the payload for a SUCCESS check and returns null otherwise. IF313Info exposes
 * productTypeCode, result and reason as read-only strings. Result holds the literal result strings
 * success, already, exit and fail.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext313(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext313.IF313Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.RESPONSE
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.PURCHASE
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): IF313Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) IF313Info(resultData.data) else null
    }

    object Result {
        const val SUCCESS: String = "success"
        const val ALREADY: String = "already"
        const val EXIT: String = "exit"
        const val FAIL: String = "fail"
    }

    /**
     * The three properties are read once, in declaration order, when the object is built. There is
     * no try block, so a parse exception propagates out of createInfo.
     */
    inner class IF313Info(jsonObject: JSONObject) {
        val productTypeCode: String = ReceiveParser.getJSONString(jsonObject, "productTypeCode", null)
        val result: String = ReceiveParser.getJSONString(jsonObject, "result", null)
        val reason: String = ReceiveParser.getJSONString(jsonObject, "reason", null)
    }
}
