package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * 명령어  : 415 (GET_NOTIFICATION_COUNT)
 * 기     능 : 1.미확인 noti 갯수와 wifi, 블루투트 상태 전송
 * state - 0 : wifi, bluetooth 모두 없음, 1 : bluetooth 만 on, 2 : wifi 만 on, 3 : wifi, bluetooth
모두 on
 * 2.NOTIFICATION 데이터 수신과 함께 wifi, bluetooth 설정 변경 시 자동 호출해서 갱신
 * 3.Open TV(Native)에서 타 앱 갔다 왔을 때 업데이트된 정보를 받기 위해서는 Open APP에서
명령을 내려야 한다.
 * 요     청 : Open TV(Native) → Open APP
 * 데     이 터 :
1) count : 미확인 noti 갯수
2) state : wifi,bluetooth 상태 숫자
 */
class SendIfNext415(private val count: Int, private val state: Int) :
    SendCommon(
        InterfaceFormat.TYPE.RESPONSE.value,
        InterfaceFormat.COMMAND.GET_NOTIFICATION_COUNT.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {

    /**
     * State packs two flags: 0 means none, 1 means bluetooth only, 2 means wifi only, and 3 means
     * both. For example, wifi on with bluetooth on gives 3.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        try {
            `object`.put("count", count)
            `object`.put("state", state)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(`object`)
    }
}
