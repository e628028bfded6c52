/*
 * Reads the age-check result (RESPONSE, CHECK_AGE_LIMIT). createInfo builds an IF314Info only when
 * the check is SUCCESS, and its init stores the payload's result string once. Result lists the
 * four strings to compare it against.
 */
package com.evtavik.google.tv.connectif.recive

import com.evtavik.google.tv.connectif.util.InterfaceFormat
import org.json.JSONObject

/**
 *  나이 구분 결과 알림
 */
class ReceiveSTBV5IF314(obj: JSONObject) : ReceiveCommon<ReceiveSTBV5IF314.IF314Info>(obj) {

    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.RESPONSE
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.CHECK_AGE_LIMIT
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * Non-SUCCESS checks return null instead of an IF314Info.
     */
    override fun createInfo(resultData: eReceiveCheckData): IF314Info? {
        var obj: IF314Info? = null

        if (resultData == eReceiveCheckData.SUCCESS) {
            obj = IF314Info(resultData.data)
        }
        return obj
    }

    /**
     * 나이 구분 결과
     */
    class IF314Info(jsonObject: JSONObject) {
        val result: String

        init {
            result = ReceiveParser.getJSONString(jsonObject, "result", null)
        }
    }

    /**
     * Matching against these values is by exact string, so a comparison with "notApplicable"
     * depends on its case.
     */
    object Result {
        const val SUCCESS        : String  = "success"       // 성공
        const val FAIL           : String  = "fail"          // 실패
        const val NOT_APPLICABLE : String  = "notApplicable" // 대상 아님
        const val ALREADY        : String  = "already"       // 이미 성인 인증 함
    }
}
