/*
 * Reads a SET_OKSUSU_PURCHASE_INFO request into two strings, each taken from the key of the same
 * name with null as the default argument. createInfo parses only SUCCESS results.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext224(obj: JSONObject) : ReceiveCommon<ReceiveIfNext224.Info>(obj) {
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.REQUEST
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.SET_OKSUSU_PURCHASE_INFO
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    inner class Info(jsonObject: JSONObject) {
        var purchaseList: String? = null
        var unlimitedVod: String? = null

        init {
            // purchaseList is read as one string rather than parsed as an array, so any structure
            // inside it is left to whatever code reads Info.
            purchaseList = ReceiveParser.getJSONString(jsonObject, "purchaseList", null)
            unlimitedVod = ReceiveParser.getJSONString(jsonObject, "unlimitedVod", null)
        }
    }
}
