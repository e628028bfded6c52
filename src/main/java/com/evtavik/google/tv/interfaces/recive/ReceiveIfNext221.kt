/*
 * Reads a RESIZE_MAIN_PLAYER notification into a full-size flag plus a position and size for the
 * main player. createInfo parses only SUCCESS results.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext221(obj: JSONObject) : ReceiveCommon<ReceiveIfNext221.Info>(obj) {
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.NOTIFY
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.RESIZE_MAIN_PLAYER
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    inner class Info(jsonObject: JSONObject) {
        var isFullSize = false
        var x: String? = null
        var y: String? = null
        var width: String? = null
        var height: String? = null

        init {
            // The JSON key is fullSize while the field is isFullSize; false is passed as the
            // default argument.
            isFullSize = ReceiveParser.getJSONBoolean(jsonObject, "fullSize", false)
            // Position and size stay strings, with null as the default argument, and no numeric
            // conversion happens here.
            x = ReceiveParser.getJSONString(jsonObject, "x", null)
            y = ReceiveParser.getJSONString(jsonObject, "y", null)
            width = ReceiveParser.getJSONString(jsonObject, "width", null)
            height = ReceiveParser.getJSONString(jsonObject, "height", null)
        }
    }
}
