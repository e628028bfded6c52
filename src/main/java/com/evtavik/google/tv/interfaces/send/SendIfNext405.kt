package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

/**
 * 명령어  : NOTIFY_CLEAR_SCREEN (…..)
 * 기     능 : Open APP 에서 update Apply로 전달받은 Key event (back, up, down) 등이 Open APP에서 intercept 되었을 때 sleep, multiview, channel(preview channel), exit(preview exit)등 키 이벤트로 이후에 발생된 key event 후처리에 대한 내용을 Open APP에게 전달하기 위해 사용
 * 요     청 : Open TV(Native) → Open APP
 * 데     이터 :new PackageBuilder(mNum, NOTIFY_CLEAR_SCREEN, CONTENTS, JSON, object)
 * 1) callType
 */
class SendIfNext405(private val callType: String?) :
    SendCommon(
        InterfaceFormat.TYPE.NOTIFY.value,
        InterfaceFormat.COMMAND.NOTIFY_CLEAR_SCREEN.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {

    /**
     * These are the callType strings the receiver knows. The casing matters, for example
     * "multiView".
     */
    object CallType {
        const val SLEEP = "sleep"
        const val MULTI_VIEW = "multiView"
        const val CHANNEL = "channel"
        const val EXIT = "exit"
        const val PREVIOUS = "previous"
    }

    /**
     * A null callType is sent as an empty string, and the receiver matches none of the known types
     * with it.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        try {
            `object`.put("callType", callType ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setDATA(`object`)
    }
}
