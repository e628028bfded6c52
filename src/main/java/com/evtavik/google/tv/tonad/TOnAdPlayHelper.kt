/*
 * Keeps playback state for one ad sequence. setAdVideoInfo loads the list and rewinds the cursor,
 * getCurrentAdVideoInfo returns the entry at the cursor, and nextAdVideoInfo advances it until the
 * current entry is null.
 */
package com.evtavik.google.tv.tonad

import com.evtavik.google.tv.bundle.PlayBundle

class TOnAdPlayHelper {
    private var mVideoInfoList: List<TOnAdVideoInfo>? = null
    private var mVideoInfoListIndex: Int = 0
    private var mDuration: Int = 0
    private var mWatermarkFilePath: String? = null

    var sessionId: Int = 0
    var bundle: PlayBundle? = null
    var contentUri: String? = null
    var startTime: Long = 0L // msec
    var delayStart: Int = 0

    fun setAdVideoInfo(videoInfoList: List<TOnAdVideoInfo>?, duration: Int, watermarkFilePath: String?) {
        mVideoInfoListIndex = 0
        mVideoInfoList = videoInfoList
        mDuration = duration
        mWatermarkFilePath = watermarkFilePath
    }
    fun getCurrentAdVideoInfo(): TOnAdVideoInfo? {
        // A null list counts as size 0; with 2 entries, index 2 gives null.
        return if (mVideoInfoList?.size ?: 0 <= mVideoInfoListIndex) {
            null
        } else {
            mVideoInfoList?.get(mVideoInfoListIndex)
        }
    }
    fun nextAdVideoInfo(): Int {
        return ++mVideoInfoListIndex
    }

    /**
     * This is true only once startTime holds a positive value.
     */
    val isStarted: Boolean
        get() = (0L < startTime)
}
