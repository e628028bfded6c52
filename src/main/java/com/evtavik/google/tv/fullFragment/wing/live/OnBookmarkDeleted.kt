/*
 * After a bookmark is deleted, this refreshes the recent-channel list when menu focus is at
 * position 1. It then shows a toast that names the channel, with the channel number colored apart
 * from the rest. Finally it sets the shared completion flag to true, the counterpart of
 * onBookmarkDeleteFailed.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.LivePlayer

/**
 * On bookmark deleted.
 */
fun onBookmarkDeleted(
    fragment: LiveWingFragment,
    deletePos: Int?,
    channel: AVDvbService,
    context: MainActivity,
    switchChannelCompleteForWingMenuDelete: MutableLiveData<Boolean>
) {
    val adapter = fragment.mAdapterLiveWingMenu
    // A null adapter or a null deletePos skips the refresh.
    if (adapter?.getFocusPosition() == 1) {
        deletePos?.let {
            fragment.refreshRecentChannel(it)
        }
    }

    var chNo: String
    // Example: a VOD channel 7 with sub channel 2 gives 007-2; any other channel 7 gives 007.
    if (channel.channelType == LivePlayer.VOD_CHANNEL && channel.subChannel > 0) {
        chNo = String.format("%03d-%d", channel.ch, channel.subChannel)
    } else {
        chNo = String.format("%03d", channel.ch)
    }

    // Measured before the name and text are appended, so the first span covers only the number (5
    // characters for 007-2) and the second runs from there to the end.
    val fullLen = chNo.length
    chNo = String.format(
        "%s %s %s",
        chNo,
        channel.name,
        fragment.getString(R.string.zzim_deleted_for_live)
    )

    val msgSpanned = SpannableString(chNo)
    // Set color of ch no
    msgSpanned.setSpan(
        ForegroundColorSpan(Color.rgb(0xFA, 0x76, 0x6C)),
        0,
        fullLen,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    msgSpanned.setSpan(
        ForegroundColorSpan(Color.rgb(0xF5, 0xF5, 0xF5)),
        fullLen,
        msgSpanned.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    AndroidUtil.showToast(context, msgSpanned)

    switchChannelCompleteForWingMenuDelete.value = true
}
