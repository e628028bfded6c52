/*
 * Wraps a NOTIFY message for SEND_SHORT_CUT, which the class comment describes as a per-app
 * shortcut. A SUCCESS check yields an Info with a type string and a callUrl string, and any other
 * check yields null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

/**
 * App별 바로가기
 */
class ReceiveIfNext241:ReceiveCommon<ReceiveIfNext241.Info>
{
    internal constructor(obj:JSONObject): super(obj)
    {
    }

    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SEND_SHORT_CUT }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Returns null for any check value other than SUCCESS.
     */
    public override fun createInfo(resultData:eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }


    //protocol
    object Type {
        /**
         * This is the only shortcut type constant defined here; Info.type is a free string, and
         * this class does not restrict it to that value.
         */
        const val NUGU = "nugu"
    }

    inner class Info internal constructor(jsonObject: JSONObject) {
        var type: String?
        var callUrl: String?

        init {
            type = ReceiveParser.getJSONString(jsonObject, "type", null)
            callUrl = ReceiveParser.getJSONString(jsonObject, "callUrl", null)
        }
    }
}
