/*
 * Builds the data part of the response to the GET_DEVICE_INFO command from public fields that
 * callers fill in before settingDATA runs. Every field is optional: null service flags go out as
 * "0", other null strings as "", and the two NUGU flags are reduced to "Y" or "N". The finished
 * JSONObject is handed to setDATA from SendCommon.
 */
package com.evtavik.google.tv.interfaces.send

import android.text.TextUtils
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_005
import org.json.JSONObject

/**
 * getDeviceInfo API
 */
class SendIfNext218 : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_DEVICE_INFO.value, InterfaceFormat.CONTENTS.NONE.value) {

    var oksusu: String? = null
    var btvPlus: String? = null
    var smartHome: String? = null
    var kidsMobile: String? = null
    var pairingId: String? = null
    var userNum: String? = null
    var userId: String? = null
    var purchaseList: String? = null
    var unlimitedVod: String? = null
    var bluetooth: String? = null
    var wifiLevel: String? = null
    /**
     * Sent as "Y" for true and "N" for false under the key "nuguMobile".
     */
    var nuguMobile: Boolean = false      // "Y" ,"N"
    var pairingInfo : ResponseUORPS_005? = null

    override fun settingDATA() {
        val jsonObject = JSONObject()
        try {
            // The four service flags default to "0" when null, while the remaining string fields
            // default to "".
            jsonObject.put("oksusu", (oksusu ?: "0"))
            jsonObject.put("btvPlus", (btvPlus ?: "0"))
            jsonObject.put("smartHome", (smartHome ?: "0"))
            jsonObject.put("kidsMobile", (kidsMobile ?: "0"))
            jsonObject.put("pairingId", (pairingId ?: ""))
            // The userNum field is sent under the key "muser_num", not "userNum".
            jsonObject.put("muser_num", (userNum ?: ""))
            jsonObject.put("userId", (userId ?: ""))
            jsonObject.put("purchaseList", (purchaseList ?: ""))
            jsonObject.put("unlimitedVod", (unlimitedVod ?: ""))
            jsonObject.put("bluetooth", (bluetooth ?: ""))
            jsonObject.put("wifiLevel", (wifiLevel ?: ""))
            jsonObject.put("nuguMobile", if(nuguMobile) "Y" else "N")
            // Default "nugu" from whether pairingInfo is set at all; the block below overwrites it
            // when pairingInfo is present.
            jsonObject.put("nugu", if(pairingInfo == null) "N" else "Y")
            pairingInfo?.also {
                // TextUtils.isEmpty is true for null and "", so a pairingInfo whose device_id is
                // "" still yields "N".
                jsonObject.put("nugu", if(TextUtils.isEmpty(it.device_id)) "N" else "Y" )
            }


        } catch (e: Exception) {
            // Keys put before the failure stay in jsonObject, and that partial object is still
            // passed to setDATA.
            e.printStackTrace()
        }

        setDATA(jsonObject)
    }
}
