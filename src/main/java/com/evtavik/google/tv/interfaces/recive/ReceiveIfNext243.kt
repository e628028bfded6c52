/*
 * Describes the incoming GET_NATIVE_STATE request, tagged as a REQUEST with no contents.
 * createInfo turns the checked payload into an Info only when the check result is SUCCESS, and
 * returns null for any other result. Info reads a single "key" string from the payload. Key holds
 * lowercase camel-case key strings to match against it.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext243(obj: JSONObject) : ReceiveCommon<ReceiveIfNext243.Info>(obj) {
    override fun getType(): TYPE {
        return TYPE.REQUEST
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.GET_NATIVE_STATE
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    object Key {
        const val DOCK: String = "dock"
        const val SLEEP: String = "sleep"
        const val FAST_CHANNEL: String = "fastChannel"
        const val PREVIOUS_CHANNEL: String = "previousChannel"
        const val HLS_SUPPORT: String = "hlsSupport"
        const val FOCUS_HOME: String = "focusHome"
    }

    /**
     * As an inner class, each Info keeps a reference to the ReceiveIfNext243 that built it. Any
     * exception while reading is printed and swallowed, so a failed parse leaves key null instead
     * of failing createInfo.
     */
    inner class Info(jsonObject: JSONObject?) {

        var key: String? = null

        init {
            try {
                key = ReceiveParser.getJSONString(jsonObject, "key", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
