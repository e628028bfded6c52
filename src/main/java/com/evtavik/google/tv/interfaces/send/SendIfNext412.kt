package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * 명령어  : 412 (ENCRYPT_DATA)
 * 기     능 : 문자열 암호화 요청
 * 요    청 : Open APP ↔ Open TV(Native) (Open APP → Open TV(Native)[Request], Open TV(Native)
→ Open APP[Response])
 * Open TV(Native) 에서 반드시 데이터를 Response로 보내줘야 함.
NOTE:
- 문자열의 일부 또는 전부를 암호화 요청할 경우, 반드시 Open APP의 sendJsonEventForEncrypt()
로 호출한다. Open TV(Native) 와의 암/복호화를 위해 encyrpt/decrypt로 처리한다.
- 해당 요청을 send하는 Open APP의 handler에서 result값을 처리한다.
 *
 */
class SendIfNext412(private val text: String?) :
    SendCommon(
        InterfaceFormat.TYPE.REQUEST.value,
        InterfaceFormat.COMMAND.ENCRYPT_DATA.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {

    /**
     * This is a REQUEST, so the encrypted result comes back in a separate response that the
     * sending handler must handle. A null text is sent as an empty string.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        try {
            `object`.put("text", text ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(`object`)
    }
}
