package com.evtavik.google.tv.player.vod.data

import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

/**
 * A next item of a monthly (PPM) playlist: the series, its title and posters, and the first
 * episode to play.
 */
data class MonthPlayListItem(
    val seriesId: String?,
    val title: String?,
    val posterImageH: String?,
    val posterImageV: String?,
    val euxp010_seriesItem: ResponseEUXP_010.SSMSeriesItem
)
