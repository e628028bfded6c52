/*
 * Builds the GET_NATIVE_STATE response data: a key and its value, each sent as "" when null.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/**
 * getNativeState API
 */
class SendIfNext243(
    private val key :String?,
    private val value :String?
): SendCommon(InterfaceFormat.TYPE.RESPONSE.value,
    InterfaceFormat.COMMAND.GET_NATIVE_STATE.value,
    InterfaceFormat.CONTENTS.NONE.value
){
    override fun settingDATA() {
        val jsonDATA = JSONObject().apply {
            put(KEY, key ?: "")
            put(VALUE, value ?: "")
        }

        setDATA(jsonDATA)
    }

    /**
     * Holds the JSON names shared by settingDATA.
     */
    companion object {
        private const val KEY = "key"
        private const val VALUE = "value"
    }
}
