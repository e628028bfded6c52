package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.payment.vod.PlayType

import org.json.JSONObject

/**
 * 명령어  : 414 (GET_CURRENT_PLAY_TIME)
 * 기     능 : vod timer 갱신을 위해서 필요한 정보 전달하기 위함
 * 요     청 : Open TV(Native) ↔ TV-App ( Open TV(Native) → TV-App[Request], Open TV(Native) → TV-
App[Response] )
 * 데     이 터 : 1) VodType : (PlayerUtil.TyzenPlayType정보 전송)
 *              2) Total
 *              3) Current
 */
class SendIfNext414(private val vodPlayType: PlayType?, private val total: Int, private val current: Int) :
    SendCommon(
        InterfaceFormat.TYPE.RESPONSE.value,
        InterfaceFormat.COMMAND.GET_CURRENT_PLAY_TIME.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {

    /**
     * A null play type is sent as "". Here the enum's name goes on the wire, while 426 sends its
     * value instead.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        val playType = vodPlayType?.name ?: ""
        `object`.put("vodType", playType)
        `object`.put("total", total)
        `object`.put("current", current)
        setDATA(`object`)
    }
}
