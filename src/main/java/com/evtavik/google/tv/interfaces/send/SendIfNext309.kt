/*
 * Sends entered text as a SET_REMOTE_INPUT_TEXT request whose data holds a single "text" key.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

class SendIfNext309(
    private val text                            : String?                       // 입력 텍스트
) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.SET_REMOTE_INPUT_TEXT.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            // Null text becomes "", so the key is always present and the receiver cannot tell null
            // input from empty input.
            obj!!.put("text"                        , if (text              == null)    ""      else text               )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(obj)
    }
}
