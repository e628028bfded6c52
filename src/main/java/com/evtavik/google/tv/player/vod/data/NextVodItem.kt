package com.evtavik.google.tv.player.vod.data

/**
 * The item to play next (an episode, block, channel entry or playlist item) and its position in
 * the list it comes from.
 */
data class NextVodItem(val nextItem: Any?, val nextPosition: Int)
