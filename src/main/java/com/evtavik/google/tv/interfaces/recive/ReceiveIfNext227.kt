/*
 * Wraps a NOTIFY message for SEND_TV_APP_LIST and exposes its payload through Info.responseData
 * once the base check reports SUCCESS; otherwise createInfo returns null. The secondary
 * constructor only forwards the JSONObject to ReceiveCommon.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext227:ReceiveCommon<ReceiveIfNext227.Info>
{
    internal constructor(obj:JSONObject): super(obj)
    {
    }

    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SEND_TV_APP_LIST }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Returns null for any check value other than SUCCESS, so no Info exists for a failed check.
     */
    public override fun createInfo(resultData:eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }

    //protocol
    inner class Info internal constructor(jsonObject: JSONObject?) {
        /**
         * Info is an inner class, so each instance also holds a reference to the ReceiveIfNext227
         * that created it; responseData is its only payload field.
         */
        var responseData: String?

        init {
            responseData = ReceiveParser.getJSONString(jsonObject, "responseData", null)
        }
    }
}
