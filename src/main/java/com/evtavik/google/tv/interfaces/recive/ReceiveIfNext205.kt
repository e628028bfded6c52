/*
 * Handles a PLAY_PIP request. createInfo reads the service id, the play state and the window
 * position and size from successfully checked data into an Info, and every other check result
 * gives null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext205(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext205.Info>(obj){

    /**
     * Codes for Info.playState are kept as strings because playState is read as a string, so
     * compare with equals, for example "0" for PLAY.
     */
    object PlayState {
        const val PLAY = "0"
        const val STOP = "1"
    }

    inner class Info(jsonObject: JSONObject?){
        var serviceId:String? = ReceiveParser.getJSONString(jsonObject, "serviceId", null)
        var playState:String? = ReceiveParser.getJSONString(jsonObject, "playState", null)
        /**
         * Position and size stay nullable strings with null given as the default, so callers must
         * parse them before using them as numbers.
         */
        var x:String? = ReceiveParser.getJSONString(jsonObject, "x", null)
        var y:String? = ReceiveParser.getJSONString(jsonObject, "y", null)
        var width:String? = ReceiveParser.getJSONString(jsonObject, "width", null)
        var height:String? = ReceiveParser.getJSONString(jsonObject, "height", null)
    }

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.PLAY_PIP

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info?{
        return when(resultData){
            ReceiveCommon.eReceiveCheckData.SUCCESS -> Info(resultData.data)
            else -> null
        }
    }


}
