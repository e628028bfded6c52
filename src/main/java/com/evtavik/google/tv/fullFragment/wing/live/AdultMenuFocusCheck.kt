/*
 * Moves focus to the first row of a list, then cancels the given coroutine scope and so ends
 * whatever work runs in it.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.wing.base.LiveHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal fun checkAdultMenuFocus(list: RecyclerView, position: Int, scope: CoroutineScope, it: Boolean) {
    // This always looks up adapter position 0 rather than position; position and it only appear in
    // the log.
    val holder = list.findViewHolderForAdapterPosition(0) as? LiveHolder
    LogUtil.info("LiveWingFragment", "checkPopularChannelAdultMenu. position: $position, notifyItemRemoved. it: $it, requestFocus. holder: $holder")
    holder?.igsShadowLayout?.requestFocus()
    scope.cancel()
}
