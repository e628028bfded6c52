/*
 * Moves focus right from a menu to the end item of the popular list. Descendants are made
 * focusable, the adapter's mEndItemPosition is looked up in the popular list's layout manager, and
 * menuView is marked selected only if setFocus succeeds.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.view.View
import android.view.ViewGroup

/**
 *
 * @param fragment LiveWingFragment.this
 */
internal class LiveWingFragmentOnKeyListenerMenuRightToEndItem(
    private val fragment: LiveWingFragment,
    private val menuView: View
){
    suspend fun run() {
        // Descendants must be focusable before setFocus, or the target view cannot take focus.
        fragment.mRecyclerView?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        // A missing adapter falls back to position zero.
        val pos = fragment.mAdapterLiveWing?.mEndItemPosition?: 0
        // Returns null when the row is not laid out; setFocus then decides the outcome.
        val view: View? = fragment.mManagerLiveWingPopular?.findViewByPosition(pos)
        if (fragment.setFocus(view)) {
            fragment.mAdapterLiveWingMenu?.setMenuSelected(menuView, true)
        }
    }
}
