/*
 * Handles a PLAY_TV_APP request. createInfo reads app and content identifiers, two flags, an
 * option with its data, a nested extra object and further strings from successfully checked data
 * into an Info, and it returns null for any other check result.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext209(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext209.Info>(obj){
    /**
     * This is the known value for Info.option. The option is read as a free string, so compare it
     * against this constant rather than expecting a typed value.
     */
    object Option{
        const val DEEP_LINK = "deepLink"
    }
    inner class Info(jsonObject: JSONObject?){
        var vassId:String? = ReceiveParser.getJSONString(jsonObject, "vassId", null)
        var packageName:String? = ReceiveParser.getJSONString(jsonObject, "packageName", null)
        /**
         * The flags are plain Booleans with false given as the default, unlike the nullable
         * strings around them.
         */
        var btvRecommend:Boolean = ReceiveParser.getJSONBoolean(jsonObject, "btvRecommend", false)
        var keep_vodchannel:Boolean = ReceiveParser.getJSONBoolean(jsonObject, "keep_vodchannel", false)
        var option:String? = ReceiveParser.getJSONString(jsonObject, "option", null)
        var data:String? = ReceiveParser.getJSONString(jsonObject, "data", null)
        /**
         * The snake-case names match the JSON keys exactly. Renaming a property does not change
         * what is read, but changing the key string does.
         */
        var sris_id:String? = ReceiveParser.getJSONString(jsonObject, "sris_id", null)
        var epsd_id:String? = ReceiveParser.getJSONString(jsonObject, "epsd_id", null)
        var epsd_rslu_id:String? = ReceiveParser.getJSONString(jsonObject, "epsd_rslu_id", null)
        /**
         * The nested object is read without a default and stays nullable, so callers must check it
         * before reading further keys.
         */
        var extra: JSONObject? = ReceiveParser.getJSONObject(jsonObject, "extra")
        var ageChecked:String? = ReceiveParser.getJSONString(jsonObject, "ageChecked", null)
        var iid:String? = ReceiveParser.getJSONString(jsonObject, "iid", null)

    }

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.PLAY_TV_APP

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info?{
        return when(resultData){
            ReceiveCommon.eReceiveCheckData.SUCCESS -> Info(resultData.data)
            else -> null
        }
    }
}
