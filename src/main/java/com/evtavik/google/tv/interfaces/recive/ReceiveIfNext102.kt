package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext102 :
    ReceiveCommon<ReceiveIfNext102.Info> {
    constructor(obj: JSONObject?) : super(obj) {}

    override val type: InterfaceFormat.TYPE
        get() = InterfaceFormat.TYPE.REQUEST

    override val command: InterfaceFormat.COMMAND
        get() = InterfaceFormat.COMMAND.STOP_APP

    override val contents: InterfaceFormat.CONTENTS
        get() = InterfaceFormat.CONTENTS.NONE

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if(resultData == eReceiveCheckData.SUCCESS)
            Info(
                resultData.data
            )
        else null
    }

    inner class Info(jsonObject: JSONObject?) {
        var statusCode: String? = null
        init {
            statusCode = ReceiveParser.getJSONString(jsonObject, "statusCode", null)
        }
    }
}
