package com.evtavik.google.tv.common.util

/**
 * Texts of a channel row that depend on whether the channel is a VOD channel (type 130), whose
 * sub channels are numbered after a dash and which plays all day.
 */
object VodChannelUtil {

    /**
     * "%03d", or "%03d-%d" for a VOD channel's sub channel; for example 7 gives "007" and VOD
     * channel 7 sub 2 gives "007-2".
     */
    fun getChanNum(isVodChannel: Boolean, chNum: Int, subChannel: Int): String =
        if (isVodChannel && subChannel > 0) String.format("%03d-%d", chNum, subChannel)
        else String.format("%03d", chNum)

    /**
     * The time range of a VOD channel's programme: the whole day.
     */
    fun getTimeString(): String = "00:00~24:00"
}
