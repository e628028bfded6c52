/*
 * Builds a MOVE_HOT_KEY_MENU request from mutable properties set after construction. settingDATA
 * turns them into a JSON object, keeps it in requestData and passes it to setDATA. getSettingData
 * then returns that stored object, so callers can read what was sent. Properties must be set
 * before settingDATA runs, because later changes do not reach the stored object.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

class SendIfNext305 : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.MOVE_HOT_KEY_MENU.value, InterfaceFormat.CONTENTS.NONE.value) {

    /**
     * Holds the last object built by settingDATA and stays null until that first call.
     */
    private var requestData : JSONObject? = null
    var menuId         : String? = null                                         // 표시할 집계 메뉴 아이디
    var keyName        : String? = null                                         // Hot Key 메뉴 명 (상세명세서 참조)
    var callUrl        : String? = null                                         // 서비스 연결 url
    var categoryId     : String? = null                                         // categoryId
    var forwardPopup   : Boolean = false                                        // forward popup
    var disableToggle  : Boolean = false                                        // disableToggle



    /**
     * Named keyName values; the property itself accepts any string.
     */
    object KeyName {
        const val NONE          = "none"                                        // None
        const val MOVIE         = "movie"                                       // 무비
        const val KIDS          = "kids"                                        // 키즈
        const val REPLAY_TV     = "replayTv"                                    // 다시보기TV
        const val SHOPPING      = "shopping"                                    // 쇼핑
        const val ALL_MENU      = "allMenu"                                     // 전체메뉴
    }

    /**
     * String properties map null to "". The two flags are sent as "Y" or "N" strings rather than
     * JSON booleans, so forwardPopup = true gives "forwardPopup":"Y".
     */
    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            obj!!.put("menuId"          , if (menuId        == null)    ""      else menuId         )
            obj.put("keyName"           , if (keyName       == null)    ""      else keyName        )
            obj.put("callUrl"           , if (callUrl       == null)    ""      else callUrl        )
            obj.put("categoryId"        , if (categoryId    == null)    ""      else categoryId     )
            obj.put("forwardPopup"      , if(forwardPopup) "Y"      else "N"    )
            obj.put("disableToggle"     , if (disableToggle) "Y"    else "N"    )

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Stored before setDATA so that getSettingData returns this same instance.
        requestData = obj
        setDATA(obj)
    }

    /**
     * Before settingDATA has run, this returns a new empty object instead of null.
     */
    fun getSettingData(): JSONObject {
        return requestData ?: JSONObject()
    }
}
