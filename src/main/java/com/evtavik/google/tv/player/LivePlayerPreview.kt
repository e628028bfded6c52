/*
 * Limits how many previews each channel allows per calendar day. isPreviewEnable compares the
 * day's stored count for a channel against a limit parsed from the dsc text of the channel's
 * products, and increaseCount records one more preview. Both share an in-memory map keyed by
 * channel number, where each entry holds a numeric yyyyMMdd day and the count for that day. The
 * first increase on a new day resets the count to one.
 */
package com.evtavik.google.tv.player

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.btv.framework.navigator.product.Product
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LivePlayerPreview {
    private const val LOGD = "LivePlayerPreview"

    private const val DEFAULT_PREVIEW_COUNT = 3 // 기본 미리보기 카운트
    const val ADULT_CHANNEL_RATING = 21         // 성인 채널 레이팅 값

    private class ChannelItem {
        var playTime: Long = 0
        var previewNum: Int? = null
    }

    /**
     * Per-channel counters; an entry from an earlier day reads as zero in isPreviewEnable and
     * restarts at one in increaseCount.
     */
    private val mPreviewMap = HashMap<Int, ChannelItem>()
    private val mSimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)

    // 미리보기 실행 가능 여부 체크
    fun isPreviewEnable(channelInfo: AVDvbService?, productList: List<Product>?): Boolean {
        // 채널 정보가 없음
        channelInfo ?: return false

        // 성인 채널
        if (channelInfo.rating == ADULT_CHANNEL_RATING) return false

        // 현재 미리보기 카운트
        var count = 0
        mPreviewMap[channelInfo.ch]?.let {
            // Only today's count applies, so a stale entry leaves count at 0 and the preview is
            // allowed while the limit is above zero.
            if (it.playTime == getPlayTime()) {
                count = it.previewNum ?: 0
            }
        }
        val previewCount = getPreviewCount(channelInfo, productList)
        LogUtil.info(LOGD, "isPreviewEnable: $count/$previewCount")
        return count < previewCount
    }

    // 미리보기 카운트 증가
    fun increaseCount(channelInfo: AVDvbService?) {
        channelInfo ?: return

        val channelItem = mPreviewMap[channelInfo.ch]

        val playTime = getPlayTime()
        // No entry, or one with a null count, starts today's count at 1.
        if (channelItem?.previewNum == null) {
            mPreviewMap[channelInfo.ch] = ChannelItem().also {
                it.playTime = playTime
                it.previewNum = 1
            }
            LogUtil.info(LOGD, "increaseCount: " + channelInfo.ch + ", 1")
            return
        }

        if (channelItem.playTime != playTime) {
            channelItem.playTime = playTime
            channelItem.previewNum = 1
            LogUtil.info(LOGD, "increaseCount: " + channelInfo.ch + ", 1")
            return
        }

        channelItem.previewNum = (channelItem.previewNum ?: 0) + 1
        LogUtil.info(LOGD, "increaseCount: " + channelInfo.ch + ", " + channelItem.previewNum)
    }

    private fun getPlayTime(): Long {
        val date = mSimpleDateFormat.format(Date())

        // The yyyyMMdd text becomes a number that changes once per day, so equality means the same
        // day.
        return AndroidUtil.getLongValue(date)
    }

    /***
     *   dsc format : S=3|E=0
     *   S = preview count, E=1 is used immediately, otherwise the first E=0 is used
     */
    private fun getPreviewCount(channelInfo: AVDvbService?, productList: List<Product>?): Int {
        channelInfo ?: return DEFAULT_PREVIEW_COUNT
        productList ?: return DEFAULT_PREVIEW_COUNT

        var count: Int? = null
        // Products are checked in the channel's order. The first matching product with E=1 returns
        // at once; otherwise the first E=0 start is kept.
        channelInfo.product?.forEach { productId ->
            productId ?: return@forEach

            productList.firstOrNull { product ->
                (product.code == productId) && product.dsc.isNullOrEmpty().not()
            }?.dsc?.let { dsc ->
                var start: Int? = null
                var end: String? = null
                // Example: "S=5|E=0" gives start 5 and end "0". Only the first S= and first E=
                // pieces are read, and other pieces are skipped.
                dsc.split("[|]".toRegex()).forEach {
                    when {
                        (start == null && it.startsWith("S=")) -> {
                            start = AndroidUtil.getIntValue(it.substring("S=".length))
                        }
                        (end == null && it.startsWith("E=")) -> {
                            end = it.substring("E=".length)
                        }
                    }
                }

                when {
                    "1" == end && start != null -> {
                        LogUtil.info(LOGD, "return E=1: $dsc")
                        return start as Int
                    }
                    "0" == end && start != null && count == null -> {
                        LogUtil.info(LOGD, "first E=0: $dsc")
                        count = start
                    }
                }
            }
        }

        // If no product gave a usable S with E=0 or E=1, the limit falls back to 3.
        return count ?: DEFAULT_PREVIEW_COUNT
    }
}
