/*
 * Wraps a REQUEST message for GET_SYSTEM_PROPERTY. A SUCCESS check produces an Info with the
 * requested key and a hash string, and any other check yields null. Both fields are read-only once
 * init runs.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext231 internal constructor(obj: JSONObject): ReceiveCommon<ReceiveIfNext231.Info>(obj)
{
    override fun getType():TYPE { return InterfaceFormat.TYPE.REQUEST }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.GET_SYSTEM_PROPERTY }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Returns null unless the check is SUCCESS; the Info is built from the data carried by that
     * check value.
     */
    public override fun createInfo(resultData:ReceiveCommon.eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == ReceiveCommon.eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }

    //protocol
    inner class Info internal constructor(jsonObject: JSONObject) {
        val key: String

        val hash: String

        /**
         * Each field is looked up by its own name in the same payload object, so the order of the
         * two reads does not matter.
         */
        init {
            key = ReceiveParser.getJSONString(jsonObject, "key", null)
            hash = ReceiveParser.getJSONString(jsonObject, "hash", null)
        }
    }
}
