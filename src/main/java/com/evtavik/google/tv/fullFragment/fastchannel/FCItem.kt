/*
 * Holds one fast channel row. The genre block and channel menu are required, while the contents,
 * current program, series info and current index default to null or 0 and stay mutable.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext214
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024

data class FCItem(
        var genreItem: ReceiveIfNext214.Block,
        var channelItem: ReceiveIfNext214.Menu,
        var contentsItem: ResponseEUXP_024? = null,
        var curContentItem: ResponseEUXP_024
        .SSMContentsItem? = null,
        var seriesItem: SeriesInfo? = null,
        var curContentIdx: Int = 0
)
