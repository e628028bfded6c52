/*
 * Models the SET_NATIVE_STATE request, tagged REQUEST with no contents. createInfo builds an Info
 * from the payload only for a SUCCESS check and returns null otherwise. Info pulls four strings
 * out of the payload: key, value, option and a type code. The Key, Value and Option objects hold
 * the literal strings those fields can be compared with. These keys are upper case, unlike
 * ReceiveIfNext243.Key, so the two sets are not interchangeable.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveCommon.eReceiveCheckData
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.COMMAND
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.CONTENTS
import com.evtavik.google.tv.interfaces.util.InterfaceFormat.TYPE
import org.json.JSONObject

class ReceiveIfNext244(obj: JSONObject) : ReceiveCommon<ReceiveIfNext244.Info?>(obj) {
    override fun getType(): TYPE? {
        return TYPE.REQUEST
    }

    override fun getCommand(): COMMAND? {
        return COMMAND.SET_NATIVE_STATE
    }

    override fun getContents(): CONTENTS? {
        return CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    object Key {
        const val DOCK: String = "DOCK"
        const val CHANGE_PROFILE: String = "CHANGE_PROFILE"
        const val DOCK_INDICATOR: String = "DOCK_INDICATOR"
        const val IME_MODE: String = "IME_MODE"
        const val NOTIFICATION_AI: String = "NOTIFICATION_AI"
    }

    /**
     * Value strings are lowercase camel case while Key strings are upper case, and Info keeps
     * value as a raw string, so any comparison must match case exactly.
     */
    object Value {
        const val DISCOUNT: String = "discount"
        const val SHOW_FOCUS: String = "showFocus"
        const val SHOW_NO_FOCUS: String = "showNoFocus"
        const val SHOW: String = "show"
        const val HIDE: String = "hide"
        const val ON: String = "on"
        const val OFF: String = "off"
        const val REQUEST_FOCUS: String = "requestFocus"
        const val CHANGE_COMPLETE: String = "changeComplete"
    }

    object Option {
        const val NO_ANIMATION: String = "noAnimation"
    }

    @Suppress("unused")
    inner class Info(jsonObject: JSONObject?) {


        var key: String? = null

        var value: String? = null

        var option: String? = null

        var gnbTypCode: String? = null

        /**
         * Fields are read in declaration order inside one try block. If a later read throws, the
         * earlier fields keep what they got and the rest stay null, and the exception is only
         * printed.
         */
        init {
            try {
                key = ReceiveParser.getJSONString(jsonObject, "key", null)
                value = ReceiveParser.getJSONString(jsonObject, "value", null)
                option = ReceiveParser.getJSONString(jsonObject, "option", null)
                // The payload key here is the snake_case "gnb_typ_cd", unlike the camel-case keys
                // above, so renaming the property does not change what is looked up.
                gnbTypCode = ReceiveParser.getJSONString(jsonObject, "gnb_typ_cd", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
