/*
 * Wraps a received reload notification. ReceiveCommon gets the raw JSON, and the overrides report
 * NOTIFY, RELOAD and no contents. createInfo reads the reload timing and message into an Info once
 * the check result is SUCCESS and returns null otherwise.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveParser.getJSONString
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/*
* NO : 411
* COMMAND : reload
* TYPE : notify
* CONTENTS : false
* PARAM : reloadTiming / message
* */
class ReceiveIfNext411(jsonObject: JSONObject?) : ReceiveCommon<ReceiveIfNext411.Info>(jsonObject) {
    inner class Info(jsonObject: JSONObject) {
        // 실행 시간
        var reloadFlag = getJSONString(jsonObject, "reloadTiming", null)

        // 메시지
        var message = getJSONString(jsonObject, "message", null)
    }

    override fun getType(): InterfaceFormat.TYPE? {
        return InterfaceFormat.TYPE.NOTIFY
    }

    override fun getCommand(): InterfaceFormat.COMMAND? {
        return InterfaceFormat.COMMAND.RELOAD
    }

    override fun getContents(): InterfaceFormat.CONTENTS? {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * A SUCCESS result with null data makes !! throw NullPointerException.
     */
    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info? {
        val info: Info? = null

        if(resultData == ReceiveCommon.eReceiveCheckData.SUCCESS) {
            val paramObj = resultData.data

            return Info(paramObj!!)
        }

        return info
    }
}
