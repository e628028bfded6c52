/*
 * Wraps a NOTIFY message for SEND_SOS_AGENT_LOG. createInfo turns a SUCCESS check into an Info
 * carrying six error-report strings: process name, command type, error code, error type, error
 * description and server name. Every other check value returns null. Each field is nullable, so
 * consumers must check both the Info and each field.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext236 internal constructor(obj: JSONObject): ReceiveCommon<ReceiveIfNext236.Info>(obj)
{
    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SEND_SOS_AGENT_LOG }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Only SUCCESS passes the check's data to Info; otherwise the result is null.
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
        var processName: String?
        var commandType: String?
        var errorCode: String?
        var errorType: String?
        var errorDescription: String?
        var serverName: String?

        init {
            // Each field is read by its own key with null as the last argument, so unlike
            // ReceiveIfNext225, the errorCode here is nullable.
            processName = ReceiveParser.getJSONString(jsonObject, "processName", null)
            commandType = ReceiveParser.getJSONString(jsonObject, "commandType", null)
            errorCode = ReceiveParser.getJSONString(jsonObject, "errorCode", null)
            errorType = ReceiveParser.getJSONString(jsonObject, "errorType", null)
            errorDescription = ReceiveParser.getJSONString(jsonObject, "errorDescription", null)
            serverName = ReceiveParser.getJSONString(jsonObject, "serverName", null)
        }
    }
}
