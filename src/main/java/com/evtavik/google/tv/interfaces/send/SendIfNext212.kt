/*
 * Sends the VOD play state for the play command. The value strings of State and PlayType go into
 * "state" and "playType", and a null enum is sent as "", so both keys always exist.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.State
import org.json.JSONObject

/**
 * VOD 실행 상태 전송
 */

class SendIfNext212 (
    private val state: State?,
    private val playType: PlayType?
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.PLAY.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        val json = JSONObject()
        json.put("state", state?.value ?: "")
        json.put("playType", playType?.value ?: "")
        setDATA(json)
    }
}
