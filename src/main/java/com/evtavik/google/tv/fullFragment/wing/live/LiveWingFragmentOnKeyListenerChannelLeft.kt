/*
 * Sets the up and down arrows from the current scroll position, then moves focus to the menu row
 * at targetPos. The fragment, the scroll position and the target all come from the constructor.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * scrollPos is a shared Ref.IntRef, so run reads whatever its owner last stored, not a copy taken
 * at construction.
 */
internal class LiveWingFragmentOnKeyListenerChannelLeft(
    private val scrollPos: Ref.IntRef,
    private val fragment: LiveWingFragment,
    private val targetPos: Int

){
    suspend fun run() {
        // At scroll position zero only the down arrow shows; any other position shows only the up
        // arrow.
        if (scrollPos.element == 0) {
            fragment.mArrowUp?.visibility = View.GONE
            fragment.mArrowDown?.visibility = View.VISIBLE
        }
        else {
            fragment.mArrowUp?.visibility = View.VISIBLE
            fragment.mArrowDown?.visibility = View.GONE
        }

        // Null if targetPos is not laid out; the setFocus result is ignored here.
        val view: View? = fragment.mManagerLiveWingMenu?.findViewByPosition(targetPos)
        fragment.setFocus(view)
    }
}
