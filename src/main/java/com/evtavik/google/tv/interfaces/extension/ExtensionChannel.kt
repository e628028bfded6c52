/*
 * Exposes channel data to page JavaScript. getList fills channelItemList from TVSManager according
 * to a search type and returns only the count, and getFromList then reads entries by index.
 * getInfo looks up one channel number directly. Each ChannelItem is copied field by field from an
 * AVDvbService, serialised with createJSONObject, wrapped in the ExtensionBase envelope and
 * returned as a string. channelItemList is kept between calls, so getList must run before
 * getFromList, and each getList replaces what the previous call stored.
 */
package com.evtavik.google.tv.interfaces.extension

import android.app.Activity
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.TVSManager

import org.json.JSONObject

class ExtensionChannel(activity: Activity?, handler: Handler?) : ExtensionBase(activity, handler) {
    /**
     * Holds the result of the most recent getList call.
     */
    var channelItemList: ArrayList<ChannelItem> = arrayListOf()

    /**
     * Removes every pending callback and message before releasing the handler, so queued work does
     * not run after teardown.
     */
    fun destroy() {
        LogUtil.info(TAG, "onDestroy")
        activity = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    @JavascriptInterface
    fun getInfo(number: Int): String {
        Log.d(TAG, "getInfo number: $number")

        // If the number matches no channel, the item keeps its init defaults, and the reply still
        // reports result true.
        return createResult(getChannelItem(number).createJSONObject()).toString()
    }

    @JavascriptInterface
    fun getFromList(index: Int): String? {
        Log.d(TAG, "getFromList index: $index")

        // Example: with 3 items, index 3 or -1 gives the default error reply.
        if (index < 0 || channelItemList.size <= index) return createErrorResult().toString()

        return createResult(channelItemList[index].createJSONObject()).toString()
    }

    @JavascriptInterface
    fun getList(searchType: Int, arg1: String, arg2: String): String? {
        Log.d(TAG, "getList searchType: $searchType, art1: $arg1, arg2: $arg2")

        // The list is emptied even for an unknown searchType, which then reports a count of 0.
        channelItemList.clear()

        when(searchType) {
            SEARCH_TYPE_ALL -> {
                TVSManager.getInstance().allChannelInfoList?.let { it ->
                    it.forEach {
                        val channelItem = ChannelItem()
                        setChannelItem(channelItem, it)
                        channelItemList.add(channelItem)
                    }
                }
            }
            SEARCH_TYPE_START_END_NUMBER -> {
                TVSManager.getInstance().allChannelInfoList?.let { it ->
                    var isFound = false
                    val first = AndroidUtil.getIntValue(arg1)
                    val last = AndroidUtil.getIntValue(arg2)
                    // Walks the list in its stored order: collection starts at the entry whose ch
                    // equals first and stops after the entry whose ch equals last. Example: with
                    // order 5,7,9,11, first 7 and last 9 give 7 and 9. If first is never seen,
                    // nothing is added. If last comes before first, the loop stops with nothing
                    // added. If last is never seen, collection runs to the end.
                    for (value in it) {
                        if (value.ch == first) isFound = true
                        if (isFound) {
                            val channelItem = ChannelItem()
                            setChannelItem(channelItem, value)
                            channelItemList.add(channelItem)
                        }
                        if (value.ch == last) break
                    }
                }
            }
            SEARCH_TYPE_LIST_NUMBER -> {
                // arg1 holds numbers separated by "|" and arg2 is ignored. Example: "3|12" adds
                // two items, and each one is added even when no channel matches, holding default
                // values.
                val numberList = arg1.split("|")
                for (number in numberList) {
                    channelItemList.add(getChannelItem(AndroidUtil.getIntValue(number)))
                }
            }
        }

        // Only the count goes back, as {"result":true,"values":{"value":n}}; the items themselves
        // are read through getFromList.
        return createResult(channelItemList.size).toString()
    }


    /**
     * Accepts any Number; toInt drops any fractional part before the lookup.
     */
    private fun getChannelItem(number: Number): ChannelItem {
        val channelItem = ChannelItem()
        setChannelItem(number, channelItem)
        return channelItem
    }

    /**
     * Leaves channelItem untouched when TVSManager finds no channel for the number.
     */
    private fun setChannelItem(number: Number, channelItem: ChannelItem) {
        val channelInfo = TVSManager.getInstance().getChannelInfoOfAllList(number.toInt())
        channelInfo?.let { setChannelItem(channelItem, it) }
    }

    /**
     * Copies each AVDvbService field onto the item. A null channelInfo sets every field to null,
     * overriding the init defaults.
     */
    private fun setChannelItem(
        channelItem: ChannelItem,
        channelInfo: AVDvbService?
    ) {
        channelItem.id = channelInfo?.sid
        channelItem.name = channelInfo?.name
        channelItem.num = channelInfo?.ch
        channelItem.uri = channelInfo?.channelUri
        channelItem.imagePath = channelInfo?.imagePath
        channelItem.genre = channelInfo?.genre
        channelItem.category = channelInfo?.category
        channelItem.type = channelInfo?.channelType
        channelItem.areaCode = channelInfo?.localAreaCode
        channelItem.pcrPID = channelInfo?.ppid
        channelItem.rating = channelInfo?.rating
        channelItem.runningStatus = channelInfo?.runningStatus
        channelItem.sampleTime = channelInfo?.sample
        channelItem.resolution = channelInfo?.res
        channelItem.isPay = channelInfo?.isPay
    }

    companion object {
        const val SEARCH_TYPE_ALL = 0
        const val SEARCH_TYPE_START_END_NUMBER = 1
        const val SEARCH_TYPE_LIST_NUMBER = 2
    }

    /**
     * init replaces the null initial values with zeros, empty strings and false, and an unmatched
     * lookup returns exactly these values.
     */
    class ChannelItem() {
        var id: Int? = null
        var name: String? = null
        var num: Int? = null
        var uri: String? = null
        var imagePath: String? = null
        var genre: Int? = null
        var category: Int? = null
        var type: Int? = null
        var areaCode: Int? = null
        var pcrPID: Int? = null
        var rating: Int? = null
        var runningStatus: Int? = null
        var sampleTime: Int? = null
        var resolution: Int? = null
        var isPay: Boolean? = null

        init {
            id = 0
            name = ""
            num = 0
            uri = ""
            imagePath = ""
            genre = 0
            category = 0
            type = 0
            areaCode = 0
            pcrPID = 0
            rating = 0
            runningStatus = 0
            sampleTime = 0
            resolution = 0
            isPay = false
        }

        /**
         * Keys match the field names. Any exception is printed and the object built so far is
         * returned.
         */
        fun createJSONObject(): JSONObject {
            val json = JSONObject()
            try {
                json.put("id", id)
                json.put("name", name)
                json.put("num", num)
                json.put("uri", uri)
                json.put("imagePath", imagePath)
                json.put("genre", genre)
                json.put("category", category)
                json.put("type", type)
                json.put("areaCode", areaCode)
                json.put("pcrPID", pcrPID)
                json.put("rating", rating)
                json.put("runningStatus", runningStatus)
                json.put("sampleTime", sampleTime)
                json.put("resolution", resolution)
                json.put("isPay", isPay)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return json
        }
    }

}
