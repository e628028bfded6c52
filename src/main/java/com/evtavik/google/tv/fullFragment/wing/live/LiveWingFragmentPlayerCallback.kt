/*
 * Reacts to player events for the live wing fragment by switching the current holder's PIP area
 * visibility. It shows the area when playback stops or fails. When onInfo reports extra code
 * 20008, it hides the area and schedules a delayed PIP timer message. Each handler reads the
 * fragment's current holder and mType when it is called, and does nothing once mRecyclerView is
 * null.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.view.View

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.wing.base.LiveHolder
import com.evtavik.google.tv.player.BtvMediaPlayer

private const val TAG = "LiveWingFragment"

internal class LiveWingFragmentPlayerCallback(
    private val fragment: LiveWingFragment
): BtvMediaPlayer.PlayerCallback {
    override fun onStart() {
        LogUtil.debug(TAG, "onStart")
    }

    override fun onStop() {
        LogUtil.debug(TAG, "onStop")
        if (fragment.mRecyclerView == null) {
            return
        }
        // The holder may be null here and is passed on as is, unlike in onInfo, which checks it
        // first.
        val holder: LiveHolder? = fragment.currentHolder
        fragment.setPIPAreaVisibility(holder, fragment.mType, View.VISIBLE)
    }

    override fun onInfo(what: Int, extra: Int) {
        // Only extra is matched and what is ignored, so every other extra value does nothing.
        when (extra) {
            20008 -> {
                if (fragment.mRecyclerView == null) {
                    return
                }
                val holder: LiveHolder? = fragment.currentHolder

                if (holder == null) {
                    LogUtil.debug(TAG, "onInfo. holder is null")
                }
                else {
                    // 플레이어 생성 완료 후 3시간 뒤 PIP 타이머 메시지 전송
                    fragment.mHandlerPIPTimer?.let { handler ->
                        handler.sendMessageDelayed(handler.obtainMessage(0, holder), 10800000L)
                    }
                    // This is logged even when mHandlerPIPTimer is null and no message was sent;
                    // the message carries what 0 and the holder as its object.
                    LogUtil.debug(TAG, "onInfo. send message PIPTimer")

                    fragment.setPIPAreaVisibility(holder, fragment.mType, View.INVISIBLE)
                }
            }
        }
    }

    /**
     * Same as onStop but without logging, so the PIP area becomes visible again after an error.
     */
    override fun onError(what: Int, extra: Int) {
        if (fragment.mRecyclerView == null) {
            return
        }
        val holder: LiveHolder? = fragment.currentHolder
        fragment.setPIPAreaVisibility(holder, fragment.mType, View.VISIBLE)
    }

    /**
     * Time, completion and seek events need no handling here.
     */
    override fun onPlayerTimeInfo(currentMilliSec: Int, totalMilliSec: Int) {
    }

    override fun onCompletion() {
    }

    override fun onSeekComplete() {
    }
}
