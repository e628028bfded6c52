/*
 * Builds a MOVE_DIRECT_MENU request from three constructor values plus the settable fromMenu. The
 * built JSON is kept in requestData and passed to setDATA, and getSettingData reads it back.
 * fromMenu must be assigned before settingDATA for it to appear in the request.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

class SendIfNext308(
    private val directMenu                      : String?
    , private val scnMethodCode                 : String?
    , private val isShowGnb                     : Boolean                       // 상단 GNB 영역 표시 여부
) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.MOVE_DIRECT_MENU.value, InterfaceFormat.CONTENTS.NONE.value) {

    private var requestData : JSONObject? = null
    /**
     * FromMenu.DOCK is the one named value, and a null value is sent as "".
     */
    var fromMenu            : String? = null                            // 요청 출처 ("dock"). (default = "")


    object FromMenu {
        const val DOCK = "dock"
    }

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            // directMenu goes out under "directData", and isShowGnb is sent as the string "Y" or
            // "N".
            obj!!.put("directData"                  , if (directMenu == null)    ""      else directMenu        )
            obj.put("scnMethodCode"                 , if (scnMethodCode == null) ""      else scnMethodCode    )
            obj.put("isShowGnb"                     , if (isShowGnb)             "Y"     else "N"              )
            obj.put("fromMenu"                      , if (fromMenu == null)      ""      else fromMenu          )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        requestData = obj
        setDATA(obj)
    }

    /**
     * Returns a fresh empty object until settingDATA has stored one.
     */
    fun getSettingData(): JSONObject {
        return requestData ?: JSONObject()
    }
}
