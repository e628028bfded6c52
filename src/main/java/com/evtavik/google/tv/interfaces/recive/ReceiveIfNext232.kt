/*
 * Wraps a REQUEST message for CACHE_DATA, which the class comment describes as a request to load,
 * save or fetch data in a memory or property cache. On a SUCCESS check, createInfo parses mode,
 * type, key and value into an Info, and the nested Mode, Type and Key objects hold string values
 * those fields can carry. Any other check value returns null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

/**
 * cache에 메모리,property에 데이터를 load,save,data 요청
 */
class ReceiveIfNext232 internal constructor(obj: JSONObject): ReceiveCommon<ReceiveIfNext232.Info>(obj)
{
    override fun getType():TYPE { return InterfaceFormat.TYPE.REQUEST }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.CACHE_DATA }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    public override fun createInfo(resultData:ReceiveCommon.eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == ReceiveCommon.eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }

    //protocol
    object Mode {
        /**
         * These are lowercase mode values, and a string equality check against them is
         * case-sensitive, so "Load" would not match Mode.LOAD.
         */
        const val LOAD = "load"
        const val SAVE = "save"
        const val DATA = "data"
    }

    object Type {
        const val MEMORY = "memory"
        const val PROPERTY = "property"
    }

    /**
     * Key.OTT_INFO is upper case, unlike the Mode and Type values, so a key comparison must keep
     * that casing.
     */
    object Key {
        const val OTT_INFO = "OTT_INFO"
    }

    inner class Info internal constructor(jsonObject: JSONObject) {
        var mode: String
        var type: String
        var key: String
        var value: String

        init {
            mode = ReceiveParser.getJSONString(jsonObject, "mode", null)
            type = ReceiveParser.getJSONString(jsonObject, "type", null)
            key = ReceiveParser.getJSONString(jsonObject, "key", null)
            value = ReceiveParser.getJSONString(jsonObject, "value", null)
        }
    }
}
