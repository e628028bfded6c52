package com.evtavik.google.tv.interfaces.send

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 명령어  : 413 (GET_CHANNEL_INFO)
 * 기     능 : SK 망에서 제공하는 전체 채널 리스트 제공
 * 요     청 : Open TV(Native) ↔ TV-App
 * 데     이 터 : int gateId : Gateway에서 인증 받는 속도보다 네이티브가 먼저 채널 정보를 요청
하는 경우 Timeout 처리하기 위해 Gateway에 인증 요청과 함께 생성된 Id(gateId in
onDisconnect())를 삽입한다. 추후, Gateway에서 응답 받는 트렌젝션에 동일 Id가 삽입되므
로 이를 통해 Timeout 처리를 한다.
receiverBody.getJSONObject("DATA").put("gateId", gateId) //GatewayManager에서
처리
 * [** 위 gateId는 Native에서 timeout 처리 필요할 때를 위해서 삽입 위치만 알려줌 required
에서는 메일보고 미적용시켰엄. apply시키고 GetDvbChannelList() 보면 gateId쓰임 **]
 */
class SendIfNext413 : SendCommon(
    InterfaceFormat.TYPE.RESPONSE.value,
    InterfaceFormat.COMMAND.GET_CHANNEL_INFO.value,
    InterfaceFormat.CONTENTS.NONE.value
) {

    /**
     * A null channel list leaves out "channelInfo" altogether, and null entries are skipped. The
     * array can therefore be shorter than the source list.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        try {
            val list: ArrayList<AVDvbService>? = TVSManager.getInstance().allChannelInfoList
            if (list != null) {
                val channelInfo = JSONArray()
                for (i in 0 until list.size) {
                    val service = list[i]
                    if (service != null) {
                        val item = JSONObject()
                        // Most fields are turned into strings by joining with "". A null reference
                        // becomes the text "null", not an empty string.
                        item.put("channelId", "" + service.sid)
                        item.put("channelName", service.name?: "")
                        // channelNumber and channelSubNumber keep their own types and are not
                        // turned into strings, unlike the fields around them.
                        item.put("channelNumber", service.ch)
                        item.put("channelSubNumber", service.subChannel)
                        item.put("channelCallsign", service.channelCallsign?: "")
                        item.put("genre", "" + service.genre)
                        item.put("category", "" + service.category)
                        item.put("runningStatus", "" + service.runningStatus)
                        item.put("rating", "" + service.rating)
                        item.put("localAreaCode", "" + service.localAreaCode)
                        // isPay() is sent as the flag "Y" or "N".
                        item.put("payChannel", if (service.isPay()) "Y" else "N")
                        item.put("sampleTime", "" + service.sample)
                        item.put("resolution", "" + service.res)
                        item.put("channelImageUri", "" + service.imagePath)
                        item.put("channelUri", "" + service.channelUri)
                        item.put("pcrPid", "" + service.ppid)
                        item.put("ocPid", "" + service.ocPid)
                        item.put("channelType", "" + service.channelType)

                        channelInfo.put(item)
                    }
                }
                `object`.put("channelInfo", channelInfo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(`object`)
    }
}
