/*
 * Parses a STOP_APP request into Info, which carries one statusCode string. createInfo returns
 * null unless the check result is SUCCESS, and an absent statusCode key leaves the field null, so
 * callers must check both.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext102 :
    ReceiveCommon<ReceiveIfNext102.Info> {
    constructor(obj: JSONObject?) : super(obj) {}

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.STOP_APP

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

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
