/*
 * Builds the play response message: the base class gets the response type, play command and
 * no-contents code, and settingDATA fills the payload from InterfaceInfoManager using the play
 * type and state given at construction.
 */
package com.evtavik.google.tv.connectif.send

import com.evtavik.google.tv.connectif.InterfaceInfoManager
import com.evtavik.google.tv.connectif.util.InterfaceFormat
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.State

/**
 * GetPlay Response.
 */
class SendSTBV5IF244(private val playType: PlayType, private val state: State) : SendCommon(IF_TYPE, IF_COMMAND, IF_CONTENTS) {

    override fun settingDATA() {
        setDATA(InterfaceInfoManager.getGetPlay(playType, state))
    }

    companion object {
        private val IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value
        private val IF_COMMAND = InterfaceFormat.COMMAND.PLAY.value
        private val IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value
    }
}
