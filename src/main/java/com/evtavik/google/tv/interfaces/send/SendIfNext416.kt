package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * 명령어 : 416 (GET_WIFI_SIGNAL_LEVEL)
 * 기능 : 감도가 0~4단계로 나누어지고, 나누어진 단계별로 다른 감도 아이콘을 보여지게 되므로
wifi의 감도 상태를 계속 받아서 아이콘이 다르게 보여지게 하기 위하여 사용한다.
0 : 감도 0단계, 1 : 감도 1단계, 2 : 감도 2단계, 3 : 감도 3단계, 4 : 감도 4단계
감도 숫자가 높을 수록 wifi 신호가 좋음
(감도 숫자가 1이하 인 경우 이미 아이콘에 느낌표가 보여지도록 되어있고, 2이상일 경우만
wifi 아이콘이 보여지게 되고 감도에 따라서 신호가 달라진다)
요청 : Open TV(Native) → Open APP
데이터 : level : Wifi Signal Level (종류 : 0~4)
NOTE:
1) sendWifiSignal()로 호출할 경우, Wifi Manager가 계속 click 되어서 wifi scan이 자주 필요
할 때 사용된다.
2) 다른 화면으로 이동하거나 하여 Open APP의 background에서 AppNetworkListenService의 WifiScanThread가 살아 있는 경우에만 wifi 상태를 받는다.
*/
class SendIfNext416(private val level: Int) :
    SendCommon(
        InterfaceFormat.TYPE.RESPONSE.value,
        InterfaceFormat.COMMAND.GET_WIFI_SIGNAL_LEVEL.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {

    /**
     * The level is expected to be from 0 to 4, with higher meaning a stronger signal, but it is
     * not checked here.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        try {
            `object`.put("level", level)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(`object`)
    }
}
