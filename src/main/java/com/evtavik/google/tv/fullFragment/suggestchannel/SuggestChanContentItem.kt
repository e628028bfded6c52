/*
 * Wraps a channel and its optional current program for one row of the suggested-channel list,
 * turning them into the strings and progress value the row shows. A scramble type, set by callers
 * after construction, replaces the program name with a protected, deleted or audio-channel label.
 * Without a program, the times and progress fall back to zero.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import android.content.Context

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.btv.framework.navigator.program.AVProgram
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.ScrambleUtil.eSCRAMBLE_TYPE
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingFragment
import com.evtavik.google.tv.res.Res

data class SuggestChanContentItem(val context: Context, var chan: AVDvbService, var program: AVProgram?) {

    val hasProgram: Boolean
        get() = program != null
    fun getChanName() = chan.name
    /**
     * Pads the number to three digits, so 7 becomes "007"; numbers above 999 keep all their
     * digits.
     */
    fun getChanNo() = String.format("%03d", chan.ch)
    fun getProgramName() = when (scrambleType) {
        eSCRAMBLE_TYPE.ADULT -> context.resources.getString(R.string.live_protection_program)
        eSCRAMBLE_TYPE.DELETE -> context.resources.getString(R.string.live_deleted_channel)
        eSCRAMBLE_TYPE.AUDIO -> context.getString(com.evtavik.google.tv.R.string.audio_channel_channel_title)
        else -> program?.name ?: context.getString(R.string.live_tv_mini_epg_no_program2)
    }

    /**
     * Gives the HH:mm text, or the Int 0 when the formatter returns null, so callers get a String
     * in one case and a number in the other.
     */
    fun getStartTime() = AndroidUtil.toDateFormat("HH:mm", program?.startDate) ?: 0
    fun getEndTime() = AndroidUtil.toDateFormat("HH:mm", program?.endDate) ?: 0
    fun getProgress(): Float = program?.let {
        LiveWingFragment.getProgressPercent(it.startDate, it.endDate)
    } ?: 0f

    /**
     * Read by getProgramName. Because it is declared in the body rather than the constructor, it
     * is left out of equals, hashCode and copy.
     */
    var scrambleType = eSCRAMBLE_TYPE.NONE
    var scramble: Res.Image? = null

}
