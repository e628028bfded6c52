/*
 * Sends a REFRESH_PROPERTY request carrying one property name and one value, each sent as "" when
 * null.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

class SendIfNext306(
    private val name                            : String?                       // 프로퍼티 명
    , private val value                         : String?                       // 프로퍼티 값
) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.REFRESH_PROPERTY.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            // The constructor parameter name goes out under the key "propertyName".
            obj!!.put("propertyName"  , if (name == null)     ""      else name      )
            obj.put("value"           , if (value == null)    ""      else value    )
        } catch (e: Exception) {
            // Any Exception is caught here, not only JSONException, and setDATA still runs
            // afterwards.
            e.printStackTrace()
        }
        setDATA(obj)
    }
}
