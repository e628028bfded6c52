/*
 * Wraps a NOTIFY message for SEND_QSM2_LOG. After a SUCCESS check, createInfo builds an Info with
 * a transType string and the nested "log" object; otherwise it returns null.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext235:ReceiveCommon<ReceiveIfNext235.Info>
{
    internal constructor(obj:JSONObject): super(obj)
    {
    }

    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SEND_QSM2_LOG }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Any check value other than SUCCESS leaves result null.
     */
    public override fun createInfo(resultData:eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }

    //protocol
    inner class Info internal constructor(jsonObject: JSONObject) {
        var transType: String?
        var log: JSONObject?

        init {
            transType = ReceiveParser.getJSONString(jsonObject, "transType", null)
            // log is taken as a JSONObject rather than a string, so its inner fields stay unparsed
            // for whoever consumes the Info.
            log = ReceiveParser.getJSONObject(jsonObject, "log")
        }
    }
}
