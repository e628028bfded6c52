/*
 * Wraps a received sendCommand request carrying a command and an option. The raw JSON goes to
 * ReceiveCommon, and the overrides mark the message as a REQUEST of SEND_COMMAND with no contents.
 * After a successful check, createInfo reads both strings into Info. Command and Option hold the
 * string values those fields can be compared with. Info stores the strings as received and does
 * not check them against these constants.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveParser.getJSONString
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/*
* NO : 409
* COMMAND : sendCommand
* TYPE : request
* CONTENTS : false
* PARAM : command / option
* */
class ReceiveIfNext409(jsonObject: JSONObject?) : ReceiveCommon<ReceiveIfNext409.Info>(jsonObject) {
    // 요청 커맨드
    object Command {
        const val HIDE = "hide"

        const val CLEAR_CACHE = "clearCache"

        const val SLEEP = "sleep"
    }

    // 요청 옵션
    object Option {
        const val ENABLE_DESTROY = "enableDestroy"

        const val DISABLE_DESTROY = "disableDestroy"

        const val INSIDE = "inside"

        const val INCLUDE_DISK_FILES = "includeDiskFiles"
    }


    /**
     * Both fields are var, so they can be reassigned after parsing.
     */
    class Info(jsonObject: JSONObject) {
        // 요청 커맨드
        var command = getJSONString(jsonObject, "command", null)

        // 요청 옵션
        var option = getJSONString(jsonObject, "option", null)
    }

    override fun getType(): InterfaceFormat.TYPE? {
        return InterfaceFormat.TYPE.REQUEST
    }

    override fun getCommand(): InterfaceFormat.COMMAND? {
        return InterfaceFormat.COMMAND.SEND_COMMAND
    }

    override fun getContents(): InterfaceFormat.CONTENTS? {
        return InterfaceFormat.CONTENTS.NONE
    }

    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info? {
        val info: Info? = null

        if(resultData == ReceiveCommon.eReceiveCheckData.SUCCESS) {
            val paramObj = resultData.data

            return Info(paramObj!!)
        }

        return info
    }
}
