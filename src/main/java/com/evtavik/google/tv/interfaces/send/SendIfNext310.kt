/*
 * Reports a result string as a SET_WEB_VIEW_RESULT request, with the string under a single
 * "result" key.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

class SendIfNext310(
    private val result                          : String?                       // 결과값
) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.SET_WEB_VIEW_RESULT.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            // A null result is sent as "", which the receiving side cannot tell apart from an
            // empty result.
            obj!!.put("result"                      , if (result == null)   ""      else result    )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(obj)
    }
}
