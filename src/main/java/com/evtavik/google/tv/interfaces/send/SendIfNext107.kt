/*
 * Answers a get-STB-info request with the same payload that SendIfNext101.Create.getStbInfo
 * builds, without a command or isShowVcs, which also resets the two flags it reads.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

class SendIfNext107 : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_STB_INFO.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {

        // SendIfNext101 의 getStbInfo() 로 STB 정보를 만든다.
      setDATA(SendIfNext101.Create.getStbInfo(null, null, null))
    }
}
