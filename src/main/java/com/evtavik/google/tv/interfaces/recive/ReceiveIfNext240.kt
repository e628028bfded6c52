/*
 * Wraps a NOTIFY message for SET_NUGU_HISTORY, which the class comment describes as opening or
 * clearing the history. A SUCCESS check yields an Info whose mode holds the "mode" string, and
 * other check values yield null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

/**
 * NUGU 히스토리 오픈/클리어
 */
class ReceiveIfNext240 internal constructor(obj: JSONObject): ReceiveCommon<ReceiveIfNext240.Info>(obj)
{
    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SET_NUGU_HISTORY }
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
         * These are mode values that Info.mode may be compared with; both are lowercase, and
         * string equality is case-sensitive.
         */
        const val OPEN = "open"
        const val CLEAR = "clear"
    }

    inner class Info internal constructor(jsonObject: JSONObject) {
        var mode: String?

        init {
            // mode is nullable, so a comparison with Mode.OPEN or Mode.CLEAR must tolerate null.
            mode = ReceiveParser.getJSONString(jsonObject, "mode", null)
        }
    }
}
