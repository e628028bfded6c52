package com.evtavik.google.tv.player.vod.data

import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

/**
 * A next item of a block: the series, its title and image, and the episode to play.
 */
data class BlockNextItem(
    val seriesId: String?,
    val title: String?,
    val imagePath: String?,
    val euxp010_seriesItem: ResponseEUXP_010.SSMSeriesItem
)
