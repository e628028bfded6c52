/*
 * Maps checked incoming data onto a STOP_VOD request. The fixed getType, getCommand and
 * getContents answers identify the message, and createInfo turns a successful check result into an
 * Info holding two Boolean flags.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext204(obj: JSONObject?) : ReceiveCommon<ReceiveIfNext204.Info>(obj){
    /**
     * Being inner, Info needs an outer receiver instance, so it is built through createInfo rather
     * than on its own.
     */
    inner class Info(jsonObject: JSONObject?){
        var isHideSynopsis: Boolean = ReceiveParser.getJSONBoolean(jsonObject, PROP_HIDE_SYNOPSIS, false)
        var isPostRoll: Boolean = ReceiveParser.getJSONBoolean(jsonObject, PROP_POST_ROLL, false)
    }

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.STOP_VOD

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    /**
     * Any result other than SUCCESS yields null, so callers get an Info only for data that passed
     * the check.
     */
    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info?{
        return when(resultData){
            ReceiveCommon.eReceiveCheckData.SUCCESS -> Info(resultData.data)
            else -> null
        }
    }

    companion object {
        private const val PROP_HIDE_SYNOPSIS = "hideSynopsis"
        private const val PROP_POST_ROLL = "postRoll"
    }
}
