/*
 * Wraps a received encryptData request asking for a text to be encrypted or decrypted for a given
 * target. ReceiveCommon receives the raw JSON, the overrides report REQUEST, ENCRYPT_DATA and no
 * contents, and createInfo builds an Info after a successful check. Info converts the "cryptType"
 * and "target" strings into the CryptType and CryptTarget enums through their get functions. It
 * keeps text and dateTime as strings.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.recive.ReceiveParser.getJSONString
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/*
* NO : 412
* COMMAND : encryptData
* TYPE : request
* CONTENTS : false
* PARAM : cryptType / target / text
* */
class ReceiveIfNext412(jsonObject: JSONObject?) : ReceiveCommon<ReceiveIfNext412.Info>(jsonObject) {
    // 요청한 text의 암복화 여부
    enum class CryptType(val value: String) {
        NONE("none"),
        ENCRYPT("encrypt"),
        DECRYPT("decrypt");

        companion object {
            /**
             * Matches ignoring case, so "Encrypt" maps to ENCRYPT and "DECRYPT" maps to DECRYPT.
             * Null, "none" and any other string all fall through to NONE.
             */
            fun get(type: String?): CryptType {
                var newType: CryptType = NONE

                when {
                    ENCRYPT.value.equals(type, true) -> newType = ENCRYPT
                    DECRYPT.value.equals(type, true) -> newType = DECRYPT
                }

                return newType
            }
        }
    }

    enum class CryptTarget(val value: String) {
        NONE("none"),
        EPS("eps"),
        SCS("scs"),
        DIS("dis"),
        PSS("pss"),
        OTA("ota");

        companion object {
            /**
             * Follows the same rule as CryptType.get: "OTA" gives OTA, while null or an unknown
             * string like "abc" gives NONE. This function never returns null.
             */
            fun get(type: String?): CryptTarget {
                var newType = NONE

                when {
                    EPS.value.equals(type, true) -> newType = EPS
                    SCS.value.equals(type, true) -> newType = SCS
                    DIS.value.equals(type, true) -> newType = DIS
                    PSS.value.equals(type, true) -> newType = PSS
                    OTA.value.equals(type, true) -> newType = OTA
                }

                return newType
            }
        }
    }

    inner class Info constructor(jsonObject: JSONObject) {
        // 요청 대상
        var cryptTarget: CryptTarget? = CryptTarget.get(getJSONString(jsonObject, "target", null))

        var cryptType: CryptType? = CryptType.get(getJSONString(jsonObject, "cryptType", null))

        // 요청 문자열
        var text = getJSONString(jsonObject, "text", null)

        // 요청 시간
        var dateTime = getJSONString(jsonObject, "dateTime", null)
    }

    override fun getType(): InterfaceFormat.TYPE? {
        return InterfaceFormat.TYPE.REQUEST
    }

    override fun getCommand(): InterfaceFormat.COMMAND? {
        return InterfaceFormat.COMMAND.ENCRYPT_DATA
    }

    override fun getContents(): InterfaceFormat.CONTENTS? {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * Only a SUCCESS result yields an Info; any other result returns null.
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
