/*
 * Builds the JSON reply to a channel-settings query. settingDATA uses the requested type to choose
 * which sections to fill, and each section comes from its own helper that reads shared singletons
 * such as ServerGlobal, TVSManager, SSMDataManager, STBAPIManager and PlayerManager. The list
 * sections are pipe-joined strings of ids, the music section is a nested JSON object, and the
 * previous channel is a single sid string. The finished object is passed to setDATA, and the hash
 * is echoed back in every reply.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext206
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.data.SSMDataManager
import java.util.TreeSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * type decides which keys the payload carries, and hash is returned to the requester unchanged.
 */
class SendIfNext206(
    private val type: ReceiveIfNext206.Type,
    private val hash: String?
) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_CHANNEL_SETTING_INFO.value, InterfaceFormat.CONTENTS.NONE.value) {

    companion object {
        private const val TAG = "SendIfNext206"
    }

    override fun settingDATA() {
        val json = JSONObject()
        // A null hash becomes an empty string, so the "hash" key is present whatever the type.
        json.put("hash", hash ?: "")

        try {
            when (type) {
                // The six keys are put in this fixed order. If one put throws a JSONException, the
                // later keys are skipped, but the partly filled object is still sent below.
                ReceiveIfNext206.Type.all -> {
                    json.put("favorite", getFavoriteChannel())
                    json.put("license", getLicenseChannel())
                    json.put("block", getBlockChannel())
                    json.put("recentWatch", getRecentWatch())
                    json.put("music", getMusicChannelGenre())
                    json.put("previousWatchChannel", getPreviousWatchChannel())
                }
                ReceiveIfNext206.Type.favorite -> json.put("favorite", getFavoriteChannel())
                ReceiveIfNext206.Type.license -> json.put("license", getLicenseChannel())
                ReceiveIfNext206.Type.block -> json.put("block", getBlockChannel())
                ReceiveIfNext206.Type.recentWatch -> json.put("recentWatch", getRecentWatch())
                ReceiveIfNext206.Type.music -> json.put("music", getMusicChannelGenre())
                ReceiveIfNext206.Type.previousWatchChannel -> json.put("previousWatchChannel", getPreviousWatchChannel())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This call sits outside the try, so a reply is sent even when building a section failed.
        setDATA(json)
    }

    // 즐겨찾기1|즐겨찾기2|즐겨찾기3
    private fun getFavoriteChannel(): String {
        LogUtil.info(TAG, "getFavoriteChannel")
        val stringBuilder = StringBuilder()

        // Bookmarks hold service ids, and each one is mapped to a channel sid through TVSManager.
        // A bookmark whose channel isn't found is skipped. A null or non-numeric serviceId throws,
        // but the catch is per item, so one bad entry doesn't end the loop. Example: service ids
        // "101", "abc" and "205" mapping to sids 7, none and 12 give "7|12".
        val list = ServerGlobal.getInstance().liveBookmarkList
        if (AndroidUtil.isListEmpty(list)) {
            return stringBuilder.toString()
        }

        for (item in list) {
            try {
                val serviceId = item.serviceId

                val channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(serviceId!!.toInt())
                if (channelInfo == null) {
                    continue
                }

                val sid = channelInfo.sid
                stringBuilder.append(sid.toString() + "|")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // This removes the trailing pipe, turning "7|12|" into "7|12". The length guard keeps an
        // empty builder from being trimmed.
        if (stringBuilder.length > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    // 채널1|채널2|채널3
    private fun getLicenseChannel(): String {
        LogUtil.info(TAG, "getLicenseChannel")
        val stringBuilder = StringBuilder()

        // In-memory license info is tried first. The copy held by SSMDataManager is the fallback
        // when memory is null or has no channels, and "" is returned if both are empty.
        var licenseInfo = ServerGlobal.getInstance().licenseInfo
        if (licenseInfo == null || AndroidUtil.isListEmpty(licenseInfo.licenseChannelList)) {
            LogUtil.debug(TAG, "getLicenseChannel memory is empty")
            licenseInfo = SSMDataManager.getInstance().licenseInstance.licenseChannelInfo
            if (licenseInfo == null || AndroidUtil.isListEmpty(licenseInfo.licenseChannelList)) {
                LogUtil.debug(TAG, "getLicenseChannel file is empty")
                return stringBuilder.toString()
            }
        }

        val arrayList: MutableList<Int> = ArrayList()

        // Only channels whose isAuthority is true are collected.
        for (channelInfo in licenseInfo.licenseChannelList) {
            val authority = channelInfo.isAuthority
            if (authority) {
                arrayList.add(channelInfo.sId)
            }
        }

        // TreeSet sorts in ascending order and drops duplicates, so sIds [30, 5, 30] become [5,
        // 30] and the output is "5|30".
        val treeSet = TreeSet(arrayList)
        arrayList.clear()
        arrayList.addAll(treeSet)

        val arrayListSize = arrayList.size
        for (i in 0 until arrayListSize) {
            stringBuilder.append(arrayList[i].toString() + "|")
        }

        if (stringBuilder.length > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    //채널1|채널2|채널3
    private fun getBlockChannel(): String {
        LogUtil.info(TAG, "getBlockChannel")
        val stringBuilder = StringBuilder()

        // Blacklist sids are joined in list order, with no sorting or duplicate removal.
        val list = TVSManager.getInstance().channelBlackList
        if (AndroidUtil.isListEmpty(list)) {
            return stringBuilder.toString()
        }

        val listSize = list.size
        for (i in 0 until listSize) {
            stringBuilder.append(list[i].sid.toString() + "|")
        }

        if (stringBuilder.length > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    // 최근시청1|최근시청2|최근시청3
    private fun getRecentWatch(): String {
        LogUtil.info(TAG, "getRecentWatct")
        val stringBuilder = StringBuilder()

        // Missing watch info, a null watchList and an empty watchList all yield "".
        val liveWatchInfo = ServerGlobal.getInstance().liveWatchInfo ?: return stringBuilder.toString()

        if (liveWatchInfo.watchList == null || liveWatchInfo.watchList.size == 0) {
            return stringBuilder.toString()
        }

        for (watchItem in liveWatchInfo.watchList) {
            // The raw serviceId is appended without any sid lookup, unlike the favorites section,
            // and list order is kept.
            stringBuilder.append(watchItem.serviceId + "|")
        }

        if (stringBuilder.length > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    // 뮤직 채널 정보
    private fun getMusicChannelGenre(): JSONObject {
        val result = JSONObject()

        val sid = TVSManager.getInstance().getAudioChannelSid()
        // A sid of -1 from getAudioChannelSid, or a blacklisted audio channel, returns an empty
        // object with no sid key.
        if (sid == -1) {
            return result
        }

        val isBlackChannel = TVSManager.getInstance().isBlackChannelInfo(sid)
        if (isBlackChannel) {
            return result
        }

        // The last audio genre is read as an int with -1 passed as the fallback, and that position
        // selects the converted audio channel list.
        val position = AndroidUtil.getIntValue(STBAPIManager.getInstance().audioChannelLastGenre, -1)
        val musicList = TVSManager.getInstance().getConvertedAudioChannelList(position)
        // When the list is null, the result stays empty even though a valid sid was found. Each
        // item becomes a {pid, name} object, and a failed put still appends the partial object.
        if (musicList != null) {
            val arrayGenre = JSONArray()
            for (item in musicList) {
                val genre = JSONObject()
                try {
                    genre.put("pid", item.apid)
                    genre.put("name", item.title)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                arrayGenre.put(genre)
            }

            try {
                // The final shape is {"genreInfo": [{"pid": ..., "name": ...}], "sid": N}.
                result.put("genreInfo", arrayGenre)
                result.put("sid", sid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        return result
    }

    // 이전 채널
    private fun getPreviousWatchChannel(): String {
        LogUtil.info(TAG, "getPreviousWatchChannel")

        var prevSid = ""

        // The previous channel comes from the PlayerManager tied to the main activity. Its sid
        // becomes a string, or "" when there is no previous channel.
        val dvbService = PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).playerPrevChannelInfo
        if (dvbService != null) {
            prevSid = dvbService.sid.toString() + ""
        }

        return prevSid
    }
}
