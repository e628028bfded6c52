/*
 * Reads a SET_KEY_USE_INFO notification into three booleans, one each for the number, red and
 * green keys. createInfo parses the payload only for a SUCCESS result and returns null otherwise.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext216(obj: JSONObject) : ReceiveCommon<ReceiveIfNext216.Info>(obj) {
    /**
     * This is a NOTIFY type, whereas the PLAY_FAST_CHANNEL parser uses REQUEST.
     */
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.NOTIFY
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.SET_KEY_USE_INFO
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    inner class Info(jsonObject: JSONObject) {
        var numKeyUse: Boolean
        var redKeyUse: Boolean
        var greenKeyUse: Boolean

        init {
            // Each flag is read with false as the default argument.
            numKeyUse = ReceiveParser.getJSONBoolean(jsonObject, "numKeyUse", false)
            redKeyUse = ReceiveParser.getJSONBoolean(jsonObject, "redKeyUse", false)
            greenKeyUse = ReceiveParser.getJSONBoolean(jsonObject, "greenKeyUse", false)
        }
    }
}
