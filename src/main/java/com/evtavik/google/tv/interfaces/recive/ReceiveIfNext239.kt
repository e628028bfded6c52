/*
 * Wraps a NOTIFY message for SEND_NUGU_LOG. Unlike its siblings, it picks out no fields; its Info
 * simply keeps the checked JSONObject as a property. createInfo returns null when the check is not
 * SUCCESS.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

/**
 * NUGU log 전송
 */
class ReceiveIfNext239:ReceiveCommon<ReceiveIfNext239.Info>
{
    internal constructor(obj:JSONObject): super(obj)
    {
    }

    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SEND_NUGU_LOG }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Only SUCCESS builds an Info. Consumers then read the whole payload through Info.jsonObject,
     * which is itself nullable.
     */
    public override fun createInfo(resultData:eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }


    //protocol
    inner class Info internal constructor(val jsonObject: JSONObject?) {
    }
}
