/*
 * Handles a SET_FAVORITE request, reading an action code, a content category and an optional
 * content id from successfully checked data into an Info. Any other check result gives null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext211(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext211.Info>(obj){

    /**
     * One-letter codes are compared with Info.actionType, for example "A" for DELETE_ALL.
     */
    object ActionType{
        const val REGISTER = "R"
        const val DELETE = "D"
        const val DELETE_ALL = "A"
    }
    /**
     * Category names are compared with Info.contentType, and the match is exact, so "vod" would
     * not equal VOD.
     */
    object ContentType{
        const val IPTV = "IPTV"
        const val VOD = "VOD"
        const val VAS = "VAS"
    }
    inner class Info(jsonObject: JSONObject?){
        /**
         * Defaults of "" keep both codes non-null, so a comparison like actionType ==
         * ActionType.REGISTER needs no null check, while contentId stays nullable.
         */
        var actionType:String = ReceiveParser.getJSONString(jsonObject, "actionType", "")
        var contentType:String = ReceiveParser.getJSONString(jsonObject, "contentType", "")
        var contentId:String? = ReceiveParser.getJSONString(jsonObject, "contentId", null)
    }

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.SET_FAVORITE

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info?{
        return when(resultData){
            ReceiveCommon.eReceiveCheckData.SUCCESS -> Info(resultData.data)
            else -> null
        }
    }
}
