/*
 * Wraps a NOTIFY message for SEND_MENU_NAVI_LOG. After a SUCCESS check, createInfo wraps the
 * checked data in an Info whose log field holds the "log" string.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext229:ReceiveCommon<ReceiveIfNext229.Info>
{
    internal constructor(obj:JSONObject): super(obj)
    {
    }

    override fun getType():TYPE { return InterfaceFormat.TYPE.NOTIFY }
    override fun getCommand():COMMAND { return InterfaceFormat.COMMAND.SEND_MENU_NAVI_LOG }
    override fun getContents():CONTENTS { return InterfaceFormat.CONTENTS.NONE }

    /**
     * Any check result other than SUCCESS returns null rather than an empty Info.
     */
    public override fun createInfo(resultData:eReceiveCheckData):Info? {
        var result:Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            result = Info(resultData.getData())
        }

        return result
    }

    /**
     * Unlike some sibling receivers, this Info takes a non-null JSONObject, so the data from the
     * check result must be present before it is constructed.
     */
    inner class Info internal constructor(jsonObject: JSONObject) {
        var log: String?

        init {
            log = ReceiveParser.getJSONString(jsonObject, "log", null)
        }
    }
}
