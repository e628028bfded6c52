/*
 * Wraps a received checkNetwork notification carrying checkType, serverIp and serverPort.
 * ReceiveCommon receives the raw JSON, the overrides fix its type, command and contents, and
 * createInfo builds an Info from the checked data only on success. Info keeps the values private
 * and exposes them through getters. Because it is an inner class, an Info can only be created
 * through an instance of this class.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveParser.getJSONString
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/*
* NO : 406
* COMMAND : checkNetwork
* TYPE : notify
* CONTENTS : false
* PARAM : checkType / serverIp / serverPort
* */
class ReceiveIfNext406(jsonObject: JSONObject?) : ReceiveCommon<ReceiveIfNext406.Info>(jsonObject) {
    inner class Info(jsonObject: JSONObject) {
        // 점검 타입
        private val checkType: String = getJSONString(jsonObject, "checkType", null)

        // 서버 IP
        private val serverIp: String = getJSONString(jsonObject, "serverIp", null)

        // 서버 포트
        private val serverPort: String = getJSONString(jsonObject, "serverPort", null)

        fun getCheckType() : String {
            return checkType
        }

        fun getServerIp() : String {
            return serverIp
        }
        fun getServerPort() : String {
            return serverPort
        }
    }

    override fun getType(): InterfaceFormat.TYPE? {
        return InterfaceFormat.TYPE.NOTIFY
    }

    override fun getCommand(): InterfaceFormat.COMMAND? {
        return InterfaceFormat.COMMAND.CHECK_NETWORK
    }

    override fun getContents(): InterfaceFormat.CONTENTS? {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * Gives null for any check result other than SUCCESS. On SUCCESS, a null data object makes !!
     * throw NullPointerException.
     */
    override fun createInfo(resultData: ReceiveCommon.eReceiveCheckData): Info? {
        val info: Info? = null

        if(resultData == ReceiveCommon.eReceiveCheckData.SUCCESS) {
            val paramObj = resultData.data

            return Info(paramObj!!)
        }

        return info
    }
}
