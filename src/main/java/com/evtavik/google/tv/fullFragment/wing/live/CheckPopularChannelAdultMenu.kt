/*
 * When the adult menu is reported removed, this finds the first ADULT genre in the fragment's
 * filtered list and drops it from both the list and the menu adapter. If that row held menu focus,
 * focus moves one entry up, that genre's channels are requested, and the channel list returns to
 * its top. Otherwise it either refreshes the covered name of the ADULT entry already listed or
 * appends the ADULT genre taken from the original list. The list is always changed before the
 * matching adapter notification, so the adapter sees the new contents.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.fullFragment.wing.live.adapter.LiveWingChannelAdapter
import com.evtavik.google.tv.fullFragment.wing.live.adapter.LiveWingMenuAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Removes, renames or re-adds the adult genre menu depending on whether the adult menu is removed.
 *
 * @param genreManager genre manager that knows whether the adult menu is removed
 * @param adultPlusMenu adult menu name used for the covered name
 */
fun CoroutineScope.checkPopularChannelAdultMenu(
    genreManager: LiveGenreManager,
    adultPlusMenu: String,
    fragment: LiveWingFragment,
    adapterLiveWingMenu: LiveWingMenuAdapter,
    liveWingMenuRecyclerView: RecyclerView,
    adapterLiveWingChannel: LiveWingChannelAdapter,
    liveWingChannelRecyclerView: RecyclerView
) {
    val isAdultRemoved = genreManager.isAdultMenuRemoved(adultPlusMenu)
    if (isAdultRemoved) {
        // Index of the first ADULT genre, or -1 when the filtered list has none; the labelled run
        // lets the return end the forEachIndexed loop at the first match.
        var position = -1
        run breaking@{
            fragment.filteredGenreList.forEachIndexed { index, genreData ->
                if (genreData.genreType == LiveGenreManager.LiveGenreType.ADULT) {
                    position = index
                    return@breaking
                }
            }
        }

        LogUtil.info(
            "LiveWingFragment",
            "checkPopularChannelAdultMenu. position: $position, notifyItemRemoved.menu.focusPosition: ${adapterLiveWingMenu.getFocusPosition()}"
        )
        if (position != -1) {
            // Set to false before the new channel request, so the collector launched below waits
            // for a fresh true instead of acting on a value left from earlier.
            fragment.adultMenuRemoveState.value = false
            // The view holder exists only while the row is laid out; an off-screen row gives null
            // and its selection is left alone.
            liveWingMenuRecyclerView.findViewHolderForAdapterPosition(position)?.let {
                if (it is LiveWingMenuAdapter.ViewHolder) {
                    it.menuInfoHolder.setSelected(false)
                }
            }
            fragment.filteredGenreList.removeAt(position)
            adapterLiveWingMenu.notifyItemRemoved(position)
            // Example: ADULT at index 4 with focus on it; after removal, the channel request, menu
            // focus and selection all move to index 3, which the removal did not shift.
            if (adapterLiveWingMenu.getFocusPosition() == position) {
                fragment.requestByGenreChannel(fragment.filteredGenreList[position - 1].genreType)
                // Waits for the removal state to turn true once, then stops collecting
                this.launch {
                    fragment.adultMenuRemoveState.filter { it }.collectLatest {
                        liveWingChannelRecyclerView.scrollToPosition(0)
                        this.cancel()
                    }
                }
                // Channel focus goes back to the first channel of the newly requested genre.
                adapterLiveWingChannel.mTempPosition = 0
                adapterLiveWingChannel.setFocusPosition(0, false)
                adapterLiveWingMenu.setFocusPosition(position - 1)
                adapterLiveWingMenu.setMenuSelected(null, true, position - 1)
            }
        }
    } else {
        var position = -1
        run breaking@{
            fragment.filteredGenreList.forEachIndexed { index, genreData ->
                if (genreData.genreType == LiveGenreManager.LiveGenreType.ADULT) {
                    position = index
                    return@breaking
                }
            }
        }

        val genreData =  fragment.originGenreList.find { it.genreType == LiveGenreManager.LiveGenreType.ADULT }

        if (position != -1) {
            // The entry stays at its place; only its covered name is recomputed and the row
            // redrawn.
            fragment.filteredGenreList[position].checkCoveredName(adultPlusMenu)
            LogUtil.info(
                "LiveWingFragment",
                "checkPopularChannelAdultMenu., adultPlusMenu: ${adultPlusMenu}displayName: ${fragment.filteredGenreList[position].displayName}. , coveredName: ${fragment.filteredGenreList[position].coveredName},  position: ${position}, notifyItemChanged"
            )
            adapterLiveWingMenu.notifyItemChanged(position)
            adapterLiveWingMenu.setMenuSelected(null, true, position)
        } else if (genreData != null) {
            genreData.checkCoveredName(adultPlusMenu)
            // Re-added at the end of the filtered list, not at its place in the original list.
            fragment.filteredGenreList.add(genreData)
            adapterLiveWingMenu.notifyItemInserted(fragment.filteredGenreList.size - 1)
            val lastVisiblePosition =
                (fragment.mMenuRecyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            LogUtil.info(
                "LiveWingFragment",
                "checkPopularChannelAdultMenu.  adultPlusMenu: ${adultPlusMenu}, displayName: ${genreData.displayName}. , coveredName: ${genreData.coveredName} position: ${fragment.filteredGenreList.size - 1}, lastVisiblePosition: ${lastVisiblePosition}, notifyItemInserted, adapter.count: ${adapterLiveWingMenu.itemCount}"
            )
            // Scrolls only when the row that was last before the insert is the last visible one:
            // with items 0 to 4 and index 4 visible, adding makes 6 items, 4 equals 6 - 2, and the
            // list scrolls to index 5.
            if (lastVisiblePosition == fragment.filteredGenreList.size - 2) {
                fragment.mMenuRecyclerView?.scrollToPosition(fragment.filteredGenreList.size - 1)
            }
        }
    }
}
