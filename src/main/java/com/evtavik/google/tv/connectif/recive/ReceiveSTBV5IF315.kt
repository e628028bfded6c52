/*
 * Reads the response to a purchase request (RESPONSE, REQUEST_PURCHASE) into IF315Info when the
 * check is SUCCESS, keeping only the payload's result string. Unlike IF313 and IF314, it defines
 * no Result constants.
 */
package com.evtavik.google.tv.connectif.recive

import com.evtavik.google.tv.connectif.util.InterfaceFormat
import org.json.JSONObject

/**
 * 구매 요청
 */
class ReceiveSTBV5IF315(obj: JSONObject) : ReceiveCommon<ReceiveSTBV5IF315.IF315Info>(obj) {

    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.RESPONSE
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.REQUEST_PURCHASE
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * Returns null for every check other than SUCCESS.
     */
    override fun createInfo(resultData: eReceiveCheckData): IF315Info? {
        var obj: IF315Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            obj = IF315Info(resultData.data)
        }
        return obj
    }

    /**
     * 구매 요청 결과
     */
    class IF315Info(jsonObject: JSONObject) {
        val result: String

        init {
            // Only result is read; any other keys in the payload are ignored.
            result = ReceiveParser.getJSONString(jsonObject, "result", null)
        }
    }
}
