/*
 * Builds the JSON body of a channel-join-state request. The constructor fixes the REQUEST type,
 * the SET_CHANNEL_JOIN_STATE command and no contents in SendCommon. settingDATA copies the six
 * constructor strings into one object and hands it to setDATA. Type and StateType list string
 * values a caller may pass for type and stateType.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

class SendIfNext303(
    private val type: String?                                               // 요청 타입 (상세 명세 참조)
    , private val stateType: String?                                        // 요청 타입 (상세 명세 참조)
    , private val serviceId: String?                                        // 채널 서비스 아이디
    , private val channelNumber: String?                                // 채널 번호
    , private val channelName: String?                                  // 채널 명
    , private val data: String?                                         // 추가 데이터

) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.SET_CHANNEL_JOIN_STATE.value, InterfaceFormat.CONTENTS.NONE.value) {


    /**
     * Every key is written each time: a null argument becomes an empty string, so the receiver
     * sees "" rather than a missing key.
     */
    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            obj!!.put("type", if (type == null) "" else type)
            // The stateType argument goes out under the key "state", not "stateType".
            obj.put("state", if (stateType == null) "" else stateType)
            obj.put("serviceId", if (serviceId == null) "" else serviceId)
            obj.put("channelNumber", if (channelNumber == null) "" else channelNumber)
            obj.put("channelName", if (channelName == null) "" else channelName)
            obj.put("data", if (data == null) "" else data)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Runs even after a caught JSONException, so any keys already put are still passed on.
        setDATA(obj)
    }

    object Type {
        const val DEFAULT = "default"
        const val PROMOTION = "promotion"
    }

    object StateType {
        const val JOIN = "join"
        const val CLOSE = "close"
        const val NONE = "none"
    }
}
