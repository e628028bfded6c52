/*
 * Reads a payment-result response (RESPONSE, PURCHASE) into IF313Info. createInfo builds it only
 * for a SUCCESS check, and its init copies productTypeCode, result and reason from the payload
 * once. The Result object holds the strings to compare result against.
 */
package com.evtavik.google.tv.connectif.recive

import com.evtavik.google.tv.connectif.util.InterfaceFormat
import org.json.JSONObject

/**
 *  결제 결과 알림
 */
class ReceiveSTBV5IF313(obj: JSONObject) : ReceiveCommon<ReceiveSTBV5IF313.IF313Info>(obj) {

    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.RESPONSE
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.PURCHASE
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * Any check other than SUCCESS returns null, so no IF313Info exists for a failed check.
     */
    override fun createInfo(resultData: eReceiveCheckData): IF313Info? {
        var obj: IF313Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            obj = IF313Info(resultData.data)
        }
        return obj
    }

    /**
     * 결제 결과
     */
    class IF313Info(jsonObject: JSONObject) {
        /**
         * All three fields are fixed at construction and hold the strings exactly as read.
         */
        val productTypeCode: String
        val result         : String
        val reason         : String

        init {
            productTypeCode = ReceiveParser.getJSONString( jsonObject, "productTypeCode", null )
            result          = ReceiveParser.getJSONString( jsonObject, "result",          null )
            reason          = ReceiveParser.getJSONString( jsonObject, "reason",          null )
        }
    }

    /**
     * 결제 결과
     */
    object Result {
        const val SUCCESS: String = "success" // 구매 성공
        const val FAIL   : String = "fail"    // 구매 실패
        const val ALREADY: String = "already" // 이미 상품 구매함
    }
}
