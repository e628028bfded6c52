/*
 * Combines the genre flow with the popular-channel result and acts only once that result is
 * Success or Failure. It rebuilds the wing genre menu, prepares popular channels on success, lays
 * out the menu, and on failure sends handler message 4002. The given coroutine scope is cancelled
 * at the end of the block.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter

/**
 * 요청 : 실시간 인기채널, 실시간 채널
 */
internal suspend fun LiveWingFragment.requestPopularChannel(genre: Flow<List<LiveGenreManager.GenreListItem>>
                              , popular: StateFlow<PlayServer.IFResult<ResponseEUXP_018>>
                              , coroutineScope: CoroutineScope) {

    // combine emits once both flows have a value, and again whenever either of them changes.
    genre.combine(popular) { genreList, popularResult -> Pair(genreList, popularResult) }
        .filter { (_, popular) -> popular is PlayServer.IFResult.Success
                || popular is PlayServer.IFResult.Failure }
        .collectLatest { (genre, popular) ->
            LogUtil.debug("LiveWingFragment", "collectLatest @@@@@@@@ 1, second: ${popular::class.java}")
            LogUtil.debug("LiveWingFragment", "requestPopularChannel, genre: $genre, popular: ${popular::class.java}")

            // wing 메뉴 재생성...
            originGenreList = createWingGenreList(genre)

            // 성인메뉴 처리
            filteredGenreList.addAll(if(LiveGenreManager.getInstance().isAdultMenuRemoved(adultPlusMenu))
                originGenreList.filter { it.genreType != LiveGenreManager.LiveGenreType.ADULT }
            else originGenreList)

            var isFailure = false

            if (popular is PlayServer.IFResult.Success) {
                // The !! throws if a Success result carries a null value.
                preparePopularChannel(popular.get()!!)
            } else if (popular is PlayServer.IFResult.Failure) {
                isFailure = true
            }

            var menus = ""

            // Builds a space-separated list of display names that is used only for the debug log
            // below.
            filteredGenreList.forEach { menus += " ${it.displayName}" }

            LogUtil.debug("LiveWingFragment", "requestPopularChannel, menus: $menus")

            setLayoutMenuItem(true)

            if(isFailure) {
                mHandler?.sendEmptyMessage(4002)
            }

            // Cancels the caller's scope after one settled pair has been handled, ending further
            // work in that scope.
            coroutineScope.cancel()
        }
}
