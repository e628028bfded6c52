package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * 명령어  : 402 (CHECK_AGE_LIMIT)
 * 기     능 : 현재 TV에 설정한 시청 등급 Return
 *
 * 요     청 : Open APP ↔ Open TV (Native) (Request). 반드시 상대방에서 Response 날려 주어야 함.
 * 데     이 터 :new PackageBuilder (mNum, 402, CONTENTS, JSON, object);
 * 1) age : SSMPlayerAgeManager.getAgeLimitString() 호출하여 나온 결과 전송
 * 2) checkedWatchLevel : SharedPreferencesUtil 에서 값을 가져와 전송(해당 정보를 Open TV(Native)에서 확인 후, 설정 할 등급 text 형태로 전송)
 */
class SendIfNext402(private val age: String?, private val checkedWatchLevel: String?) :
    SendCommon(
        InterfaceFormat.TYPE.REQUEST.value,
        InterfaceFormat.COMMAND.CHECK_AGE_LIMIT.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {

    /**
     * This is a REQUEST, so the other side must send a response. Missing values go out as empty
     * strings, not absent fields.
     */
    override fun settingDATA() {
        val obj = JSONObject()
        try {
            obj.put("age", age ?: "")
            obj.put("checkedWatchLevel", checkedWatchLevel ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(obj)
    }
}
