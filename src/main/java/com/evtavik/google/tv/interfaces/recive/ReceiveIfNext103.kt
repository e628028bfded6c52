/*
 * Parses a SET_HISTORY notification whose only payload is webAppHistory, kept as the raw string.
 * createInfo returns null unless the check result is SUCCESS, and a missing key leaves the field
 * null, so both cases need handling by callers.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext103 :
    ReceiveCommon<ReceiveIfNext103.Info> {
    constructor(obj: JSONObject?) : super(obj) {}

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.NOTIFY

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.SET_HISTORY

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
        var webAppHistory: String? = null
        init {
            webAppHistory = ReceiveParser.getJSONString(jsonObject, "webAppHistory", null)
        }
    }
}
