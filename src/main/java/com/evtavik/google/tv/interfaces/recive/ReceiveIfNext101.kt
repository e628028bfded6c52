/*
 * Parses the response to a START_APP command into Info with the result and version strings.
 * createInfo builds Info from the check data only when the check result is SUCCESS and returns
 * null otherwise, so callers must handle null. Keys missing from the data leave their fields null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext101 :
    ReceiveCommon<ReceiveIfNext101.Info> {
    constructor(obj: JSONObject?) : super(obj) {}

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.RESPONSE

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.START_APP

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
        var result:String? = null //success, fail
        var version:String? = null //앱 버전을 표기. ex) 1.0.0v
        init{
            result = ReceiveParser.getJSONString(jsonObject, "result", null)
            version = ReceiveParser.getJSONString(jsonObject, "version", null)
        }
    }
}
