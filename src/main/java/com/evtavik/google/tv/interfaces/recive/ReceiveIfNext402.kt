/*
 * Wraps a received checkAgeLimit response. ReceiveCommon takes the raw JSON, the three overrides
 * fix its type, command and contents, and createInfo turns a successful check result into an Info
 * holding the "result" string. Result lists the string values that field can be compared against.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveParser.getJSONString
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/*
* NO : 402
* COMMAND : checkAgeLimit
* TYPE : response
* CONTENTS : false
* PARAM : result
* */
class ReceiveIfNext402(jsonObject: JSONObject?) : ReceiveCommon<ReceiveIfNext402.Info>(jsonObject) {
    // 결과 값
    object Result {
        const val SUCCESS = "success"

        const val FAIL = "fail"

        const val ALREADY = "already"

        const val NOT_APPLICABLE = "notApplicable"
    }

    class Info(jsonObject: JSONObject) {
        // 결과 값
        val result: String = getJSONString(jsonObject, "result", null)
    }

    override fun getType(): InterfaceFormat.TYPE? {
        return InterfaceFormat.TYPE.RESPONSE
    }

    override fun getCommand(): InterfaceFormat.COMMAND? {
        return InterfaceFormat.COMMAND.CHECK_AGE_LIMIT
    }

    override fun getContents(): InterfaceFormat.CONTENTS? {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * Returns null unless the check result is SUCCESS. On SUCCESS the data object must be
     * non-null, because !! throws NullPointerException otherwise.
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
