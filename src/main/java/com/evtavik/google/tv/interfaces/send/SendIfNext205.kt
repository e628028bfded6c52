package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

/**
 * PIP 재생 결과 전달.
 * Command : "playPIP"
 * state : 요청에 대한 결과 (PLAY, SCRAMBLED, PROGRAM_CHANGE, FAIL, STOP)
 */
class SendIfNext205(private val state: String?) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.PLAY_PIP.value, InterfaceFormat.CONTENTS.NONE.value) {

    /**
     * The allowed values for state; the string passed to the constructor is sent as given.
     */
    object State {
        const val PLAY = "PLAY"
        const val SCRAMBLED = "SCRAMBLED"
        const val PROGRAM_CHANGE = "PROGRAM_CHANGE"
        const val FAIL = "FAIL"
        const val STOP = "STOP"
    }

    override fun settingDATA() {

        val dataObj = JSONObject()
        // A null state is sent as an empty string.
        dataObj.put("state", state ?: "")
        setDATA(dataObj)
    }

}
