/*
 * Answers a live TV service request by echoing the action type, service id and channel number,
 * with null values sent as empty strings and the Boolean outcome sent as "success" or "fail".
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

/**
 * All four values come from the caller and are sent unchanged apart from the null and Boolean
 * mapping.
 */
class SendIfNext202(private val actionType: String?, private val serviceId: String?, private val channelNumber: String?, private val result: Boolean) :
        SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.LIVE_TV_SERVICE.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val resultObj = JSONObject()

        resultObj.put("actionType", actionType ?: "")
        resultObj.put("serviceId", serviceId ?: "")
        resultObj.put("channelNo", channelNumber ?: "")

        resultObj.put("result", if (result) "success" else "fail")
        setDATA(resultObj)
    }
}
