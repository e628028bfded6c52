/*
 * Handles the server's answer to a bookmark-add request for a live channel and sends a Boolean
 * result back to the LiveData scope that started the request. Both callbacks wait until the
 * fragment is resumed. They then redraw the matching list row through processCommon before
 * emitting. On success the menu's channel list is refreshed, a toast is shown and the channel
 * state is updated. On failure the server result codes are mapped to messages.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.wing.base.LiveHolder
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.isqms.ISQMSManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import java.util.Locale

internal class ZZimAddResponse(val fragment: LiveWingFragment, val zzimPos: Int?, val channelInfo: AVDvbService, val activity: MainActivity, val scope: LiveDataScope<Boolean>) : ServerResponse {
    override fun onResponse(dto: BaseResponseDto) {
        fragment.lifecycleScope.launchWhenResumed {
            // 메뉴 포커스 위치에 따라 채널 목록을 갱신
            if (fragment.mAdapterLiveWingMenu?.getFocusPosition() == 0) {
                fragment.clearAllHandlerMsg()
                fragment.mHandler?.sendEmptyMessageDelayed(5004, 300)
            }
            else if (fragment.mAdapterLiveWingMenu?.getFocusPosition() == 1) {
                zzimPos?.let {
                    fragment.refreshRecentChannel(it)
                }
            }

            // The channel number is zero-padded to three digits, so channel 7 gives "007 name
            // text".
            val msg = String.format("%03d %s %s", channelInfo.ch, channelInfo.name,
                    fragment.getString(R.string.zzim_added_for_live), Locale.KOREA)
            val ss = SpannableString(msg).apply {
                // The first three characters, the channel number, get one color. The second span
                // runs from index 3 to three characters before the end, so the last three keep the
                // default color.
                setSpan(ForegroundColorSpan(-362900), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(-657931), 3, length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            AndroidUtil.showToast(activity, ss)

            // Channel info and the follow-up event are sent only when no channel migration is in
            // progress.
            if (!TVSManager.getInstance().isChannelMigration) {
                TVSManager.getInstance().addChannelInfo(channelInfo)

                ISQMSManager.getInstance().apply {
                    setCheckBlockChannel(true)
                    sendEvent(21016)
                }
            }

            processCommon()

            scope.emit(true)
        }
    }

    override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSSLErr: Boolean, t: Throwable?) {
        fragment.lifecycleScope.launchWhenResumed {
            // Returns without emitting, so nothing, not even false, reaches the LiveData scope.
            if (fragment.isDestroyed) {
                LogUtil.debug("LiveWingFragment", "prepareFavoriteChannel. isDestroyed: ${fragment.isDestroyed}")
                return@launchWhenResumed
            }

            // A null dto or result shows no message, but the row is still redrawn and false is
            // still emitted.
            if (dto != null) {
                val result = dto.result
                if (result != null) {
                    // "2001" shows a toast saying the channel is already added. Any code other
                    // than 2001 or 2002 shows a message only for gateway errors.
                    when (result) {
                        "2001" -> {
                            AndroidUtil.showToast(fragment.mMainActivity, fragment.getString(R.string.zzim_added_already_for_live))
                        }
                        "2002" -> {
                            // 별도 안내 없음
                        }
                        else -> {
                            if (isGwErr) {
                                HttpGwErrorCheck.showGwErrorMessage(fragment.mMainActivity, dto.result, dto.reason)
                            }
                        }
                    }
                }
            }

            processCommon()

            scope.emit(false)
        }
    }

    /**
     * Rebinds the current holder's row so its bookmark state is redrawn, but only while that row
     * is on screen.
     */
    fun processCommon() {
        val mHolder: LiveHolder = fragment.currentHolder ?: run {
            LogUtil.debug("LiveWingFragment", "add Favorite. holder is null")
            return
        }

        // The popular-channel list and the favorite list use different layout managers; a null
        // manager ends the refresh.
        val manager = (if (fragment.mType == LiveWingFragment.eLIVE_TYPE.POPULAR_CHANNEL) {
            fragment.mManagerLiveWingPopular as LinearLayoutManager?
        } else {
            fragment.mManagerLiveWingFavor
        }) ?: return

        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        val position = mHolder.bindingAdapterPosition

        // For example, with rows 2 to 8 visible, position 5 is refreshed, while position 10 is
        // only logged.
        if (first <= position && position <= last) {
            fragment.mAdapterLiveWing?.notifyItemChanged(position)
        } else {
            LogUtil.debug("LiveWingFragment", "add Favorite. not refresh. $position# not visible. first: $first, last: $last")
        }
    }
}
