/*
 * Handles a DELETE_APP request, reading title, packageName and vassId as nullable strings from
 * successfully checked data into an Info. Any other check result gives null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext210(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext210.Info>(obj){
    object Option{
        const val DEEP_LINK = "deepLink"
    }
    /**
     * null is passed as each field's default, so callers check every field before using it.
     */
    inner class Info(jsonObject: JSONObject?){
        var title:String? = ReceiveParser.getJSONString(jsonObject, "title", null)
        var packageName:String? = ReceiveParser.getJSONString(jsonObject, "packageName", null)
        var vassId:String? = ReceiveParser.getJSONString(jsonObject, "vassId", null)
    }

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.DELETE_APP

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    /**
     * The mapping is the same as in the sibling receivers: SUCCESS builds an Info from its data,
     * and anything else returns null.
     */
    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info?{
        return when(resultData){
            ReceiveCommon.eReceiveCheckData.SUCCESS -> Info(resultData.data)
            else -> null
        }
    }
}
