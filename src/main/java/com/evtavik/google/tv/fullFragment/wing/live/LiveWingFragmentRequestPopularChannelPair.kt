/*
 * Bundles genre items with a popular-channel request result into one Pair, keeping both references
 * as given so callers can pass them together.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018

internal fun requestPopularChannelPair(
    genreItems: List<LiveGenreManager.GenreListItem>,
    result: PlayServer.IFResult<out ResponseEUXP_018>) : Pair<List<LiveGenreManager.GenreListItem>, PlayServer.IFResult<out ResponseEUXP_018>> {

    return Pair(genreItems, result)
}
