/*
 * Wraps a REQUEST message for SET_MAIN_PLAYER_SOUND. On a SUCCESS check, createInfo parses the
 * payload's "state" string into a read-only Info; on any other check it returns null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext230 internal constructor(obj: JSONObject): ReceiveCommon<ReceiveIfNext230.Info>(obj)
{
    override fun getType():TYPE { return InterfaceFormat.TYPE.REQUEST }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SET_MAIN_PLAYER_SOUND }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Only SUCCESS reaches the Info constructor; every other check value leaves result null.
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
        /**
         * state is a val set once in init, so the value callers see never changes after parsing.
         */
        val state: String

        init {
            state = ReceiveParser.getJSONString(jsonObject, "state", null)
        }
    }
}
