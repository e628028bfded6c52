/*
 * Handles a SHOW_POPUP request, copying type, data and fromMenu from successfully checked data
 * into an Info as nullable strings. Any other check result gives null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext208(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext208.Info>(obj){

    /**
     * These are the values expected in Info.type. Because type is a plain string, an unlisted
     * value still passes through, so callers compare it against these constants.
     */
    object Type{
        const val WEB_VIEW = "webView"
        const val TV_POINT = "tvPoint"
        const val TV_PAY = "tvPay"
        const val TOAST = "toast"
    }

    inner class Info(jsonObject: JSONObject?){
        var type:String? = ReceiveParser.getJSONString(jsonObject, "type", null)
        var data:String? = ReceiveParser.getJSONString(jsonObject, "data", null)
        var fromMenu:String? = ReceiveParser.getJSONString(jsonObject, "fromMenu", null)
    }

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.SHOW_POPUP

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    /**
     * Only SUCCESS builds an Info, and its data is the object the fields are read from.
     */
    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info?{
        return when(resultData){
            ReceiveCommon.eReceiveCheckData.SUCCESS -> Info(resultData.data)
            else -> null
        }
    }
}
