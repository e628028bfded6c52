/*
 * Builds a MOVE_VIRTUAL_CHANNEL request from an AVDvbService. The service id, name, number and
 * sub-number become strings, and the selected profile id is read from STBAPIManager. fromMenu is
 * added only when it is non-null. With a null channel, the request carries an empty object.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONException
import org.json.JSONObject

class SendIfNext314(
    private val channelInfo                     : AVDvbService?                 // 이동할 채널 정보
    , private val fromMenu                      : String?                       // 메뉴 ID (MINI_EPG (미니 가이드 영역 이동 요청), CHANNEL : 채널 영역 이동 요청)
) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.MOVE_VIRTUAL_CHANNEL.value, InterfaceFormat.CONTENTS.NONE.value) {


    /**
     * Values for the fromMenu argument; NONE is an empty string, and it is still put because only
     * null is skipped.
     */
    object FromMenu {
        const val NONE        = ""                                              // None
        const val MINI_EPG    = "MINI_EPG"                                      // 미니 가이드 영역 이동 요청
        const val CHANNEL     = "CHANNEL"                                       // 채널 영역 이동 요청
    }

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        // A null channelInfo skips every key, including the profile id, so setDATA receives an
        // empty object.
        if (channelInfo != null) {
            try {
                // Concatenating with "" sends each field in its string form, so a value of 11 goes
                // out as "11".
                obj!!.put("serviceId"                   , "" + channelInfo.sid                      )
                val channelName = channelInfo.name
                obj.put("channelName"                   , if (channelName == null)  ""      else channelName        )        // 채널명
                obj.put("channelNumber"                 , "" + channelInfo.ch                      )
                obj.put("channelSubNumber"              , "" + channelInfo.subChannel               )
                // Read when settingDATA runs, so the id reflects the profile selected at that
                // moment; null is sent as "".
                val profileId = STBAPIManager.getInstance().selectProfileProfileId
                obj.put("selectedKidsProfileId"         , profileId ?: "" )
                if (fromMenu != null) obj.put("fromMenu"        , fromMenu)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        setDATA(obj)
    }
}
