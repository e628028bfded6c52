/*
 * Models the response to SET_CHANNEL_JOIN_STATE, tagged RESPONSE with no contents. createInfo
 * builds an Info from the payload only on a SUCCESS check and returns null otherwise. Info reads
 * state, serviceId, channelNumber and result as strings. StateType holds the literal state strings
 * the state field can be matched against.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext303(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext303.Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.RESPONSE
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.SET_CHANNEL_JOIN_STATE
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    object StateType {
        const val NONE: String = "none"
        const val JOIN: String = "join"
        const val JOINED: String = "joined"
        const val CLOSE: String = "close"
    }

    @Suppress("unused")
    inner class Info(jsonObject: JSONObject) {


        var state: String? = null


        var serviceId: String? = null

        var channelNumber: String? = null

        var result: String? = null

        /**
         * Unlike the request classes, these reads have no try block. Any exception from
         * ReceiveParser leaves the constructor and reaches the caller of createInfo instead of
         * yielding a partly filled Info.
         */
        init {
            state = ReceiveParser.getJSONString(jsonObject, "state", null)
            serviceId = ReceiveParser.getJSONString(jsonObject, "serviceId", null)
            channelNumber = ReceiveParser.getJSONString(jsonObject, "channelNumber", null)
            result = ReceiveParser.getJSONString(jsonObject, "result", null)
        }
    }
}
