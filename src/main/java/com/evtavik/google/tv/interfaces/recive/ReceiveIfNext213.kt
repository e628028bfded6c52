package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

class ReceiveIfNext213(obj: JSONObject) : ReceiveCommon<ReceiveIfNext213.Info>(obj) {

    /**
     * 패킷의 타입을 반환한다.
     * @return 패킷 타입을 반환한다.
     */
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.REQUEST
    }

    /**
     * 패킷의 커맨드를 반환한다.
     * @return 패킷 커맨드 반환한다.
     */
    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.CONTROL_PLAYER
    }

    /**
     * 패킷의 컨텐츠 속성을 반환한다.
     * @return 패킷 커텐츠 속성을 반환한다.
     */
    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }


    /**
     * JSONObject 클래스를 매개 변수에 대응하는 Info 객체로 변환하여 반환한다.
     * @param resultData 패킷의 처리 결과를 반환한다.
     * @return Info 객체를 반환한다.
     */
    override fun createInfo(resultData: eReceiveCheckData): Info? {
        // Only a SUCCESS result carries data worth parsing; anything else gives null.
        return if (resultData == eReceiveCheckData.SUCCESS) {
            val info = Info(resultData.data)
            info
        } else {
            null
        }
    }

    /**
     * Expected controlType values; Info stores the raw string without checking it against these.
     */
    object ControlType {
        const val PAUSE = "pause"
        const val PLAY = "play"
        const val STOP = "stop"
    }

    inner class Info(jsonObject: JSONObject) {
        var playType: String = ""
        var controlType: String? = null // play - pause - stop

        init {
            // Defaults to an empty string, so playType is never null even when the key is absent.
            playType = ReceiveParser.getJSONString(jsonObject, "playType", "")
            // Left null when absent, so callers must handle a missing control command.
            controlType = ReceiveParser.getJSONString(jsonObject, "controlType", null)
        }
    }
}
