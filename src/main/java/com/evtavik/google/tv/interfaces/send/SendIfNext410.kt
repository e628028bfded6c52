package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

/**
 * 명령어  : 410 (SEND_NATIVE_LIFE_CYCLE)
 * 기     능 :
 * 1)알림창의 TYPE.판단을 위하여 TYPE.알림OPEN에서 가지는 상태를 OPEN APP에서 알려주기 위해서 받는다.
 * - show => 알림 popup이 보여졌을 때
 * - resume => 방해금지 미설정으로 인해 채널 사용 가능하게 되었을 때
 * - pause => 방해금지가 설정되어 채널 사용이 불가능할 때
 * 2) Native앱을 대이얼로그 처리 시, 알림영향의 onTouchEvent가 아닌 Activity에서 받도록 되어있는 SLink key를 처리하기 위하여 OPEN APP 에서 Activity의 함수를 직접호출 하도록 하기 위함.
 * - OPEN APP로 부터 410 요청을 받았을 경우만 동작함.
 * - popupPause, onPopupResume  : AlertDialog의 show/hide 리스너에서 호출 됨
 * 요 청 : Open TV(Native) → Open APP
 * 데 이 터 : state
 */
class SendIfNext410(private val state: String?) : SendCommon(
    InterfaceFormat.TYPE.NOTIFY.value,
    InterfaceFormat.COMMAND.SEND_NATIVE_LIFE_CYCLE.value,
    InterfaceFormat.CONTENTS.NONE.value
) {

    /**
     * These are the state strings for the lifecycle notify. FORWARD_POPUP is the only one with
     * camel-case casing.
     */
    object State {
        const val SHOW = "show"
        const val RESUME = "resume"
        const val PAUSE = "pause"
        const val FORWARD_POPUP = "forwardPopup"
    }

    /**
     * A null state is sent as "" and the "state" field is still present.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        try {
            `object`.put("state", state ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setDATA(`object`)
    }
}
