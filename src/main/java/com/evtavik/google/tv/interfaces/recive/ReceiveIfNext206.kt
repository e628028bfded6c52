/*
 * Handles a GET_CHANNEL_SETTING_INFO request, turning successfully checked data into an Info that
 * holds a Type value and a hash string. Any other check result gives null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext206(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext206.Info>(obj){

    /**
     * Constant names must match the JSON "type" text exactly, because Info maps it with valueOf,
     * which is case-sensitive.
     */
    enum class Type {
        all
        ,favorite
        ,license
        ,block
        ,recentWatch
        ,music
        ,previousWatchChannel
    }
    inner class Info(jsonObject: JSONObject?){
        var type:Type? = null
        var hash:String? = null
        init{
            // A missing type reaches valueOf as "", and an unknown one such as "Favorite" also
            // throws. In both cases type stays null, and hash is never read because it is assigned
            // after type in the same try.
            try{
                type = Type.valueOf(ReceiveParser.getJSONString(jsonObject, "type", ""))
                hash = ReceiveParser.getJSONString(jsonObject, "hash", null)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.GET_CHANNEL_SETTING_INFO

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info?{
        return when(resultData){
            ReceiveCommon.eReceiveCheckData.SUCCESS -> Info(resultData.data)
            else -> null
        }
    }
}
