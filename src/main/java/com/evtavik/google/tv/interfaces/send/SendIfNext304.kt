/*
 * Wraps a remaining-play-time string as a SEND_REMAIN_PLAY_TIME request whose data is a JSON
 * object with a single key.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

class SendIfNext304(
    private val remainTime: String?                                         // 표시할 시간
                ) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.SEND_REMAIN_PLAY_TIME.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            // A null remainTime is sent as an empty string, so the "remainTime" key is always
            // present.
            obj!!.put("remainTime"                  , if (remainTime            == null)    ""      else remainTime             )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(obj)
    }
}
