/*
 * Sends the favorite-setting outcome as a single "result" key, mapping true to "success" and false
 * to "fail", so the key is always one of those two strings.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/**
 * 즐겨찾기 설정 결과를 알려줌
 */

class SendIfNext211 (
    private val result: Boolean
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.SET_FAVORITE.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val json = JSONObject()
        json.put("result", if (result) "success" else "fail")
        setDATA(json)
    }

}
