/*
 * Sends current playback info. The media type name, content id, VOD play type value and a Y/N kids
 * flag are always present, with nulls sent as "", while the two play-time fields appear only when
 * they hold a known value.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.PlayerManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 현재 컨텐츠 재생 정보
 */

class SendIfNext215(
    private val mediaType: PlayerManager.MediaType?,
    private val contendId: String?,
    private val vodPlayType: PlayType?,
    private val isKidsContents: Boolean,
    private val currentPlayTime: Int,
    private val totalPlayTime: Int
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_PLAY_INFO.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        val info = JSONObject()
        try {
            info.put("playType", mediaType?.name ?: "")
            info.put("contentId", contendId ?: "")
            info.put("vodPlayType", vodPlayType?.value ?: "")
            info.put("isKidsContents", if (isKidsContents) "Y" else "N")
            // -1 marks an unknown time, so the key is left out instead of being sent as -1. For
            // example, currentPlayTime 120 with totalPlayTime -1 adds only "currentPlayTime": 120.
            if (currentPlayTime != -1) {
                info.put("currentPlayTime", currentPlayTime)
            }
            if (totalPlayTime != -1) {
                info.put("totalPlayTime", totalPlayTime)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This call sits outside the try, so whatever keys were added before a JSONException are
        // still sent.
        setDATA(info)
    }
}
