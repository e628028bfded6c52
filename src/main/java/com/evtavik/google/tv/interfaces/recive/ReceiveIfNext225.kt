/*
 * Wraps an incoming NOTIFY message for the SET_ISQMS_INFO command. The ReceiveCommon base is built
 * from the raw JSONObject, and createInfo turns a successful check result into an Info holding the
 * server name, the response IP and the error details. A check that is not SUCCESS yields null, so
 * callers must handle a missing Info.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext225 internal constructor(obj: JSONObject): ReceiveCommon<ReceiveIfNext225.Info>(obj)
{
    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SET_ISQMS_INFO }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Only SUCCESS builds an Info, from the data that check value carries; every other check value
     * returns null.
     */
    public override fun createInfo(resultData:ReceiveCommon.eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == ReceiveCommon.eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }

    //protocol
    inner class Info internal constructor(jsonObject: JSONObject?) {
        var serverName: String?
        var responseIp: String?
        var errorCode: String = ""
        var errorMessage: String?

        init {
            serverName = ReceiveParser.getJSONString(jsonObject, "serverName", null)
            responseIp = ReceiveParser.getJSONString(jsonObject, "responseIp", null)
            // errorCode passes "" rather than null as the last argument, matching its non-null
            // String declaration.
            errorCode = ReceiveParser.getJSONString(jsonObject, "errorCode", "")
            errorMessage = ReceiveParser.getJSONString(jsonObject, "errorMessage", null)
        }
    }
}
