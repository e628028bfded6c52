/*
 * Builds a SEND_VOICE_COMMAND request from a control type, a control value and a package hash.
 * Each value is placed under the key of the same name. Nulls become empty strings, so all three
 * keys are always present.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

class SendIfNext311(
    private val ctrlType                        : String?                       // 제어 타입
    , private val ctrlValue                     : String?                       // 제어 값
    , private val hash                          : String?                       // 패키지 hash 값
) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.SEND_VOICE_COMMAND.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            // All three values are forwarded as given; nothing here computes the hash or checks
            // that ctrlType and ctrlValue fit together.
            obj!!.put("ctrlType"                    , if (ctrlType              == null)    ""      else ctrlType               )
            obj.put("ctrlValue"                     , if (ctrlValue             == null)    ""      else ctrlValue              )
            obj.put("hash"                          , if (hash                  == null)    ""      else hash                   )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(obj)
    }
}
