/*
 * Moves focus right from a menu to item itemPos through requestIgs and marks menuView selected on
 * success. It takes the same steps as the OK handler for a menu item.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.view.View
import android.view.ViewGroup

internal class LiveWingFragmentOnKeyListenerMenuRightToItem(
    private val fragment: LiveWingFragment,
    private val itemPos: Int,
    private val menuView: View
) {
    suspend fun run() {
        // Focus must be allowed to reach children before requestIgs can move it into the list.
        fragment.mRecyclerView?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        // The menu is marked selected only when requestIgs reports success.
        if (fragment.requestIgs(itemPos)) {
            fragment.mAdapterLiveWingMenu?.setMenuSelected(menuView, true)
        }
    }
}
