/*
 * After 50 ms, focuses the popular list's first view and marks menu entry 1 selected.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import kotlinx.coroutines.delay

internal suspend fun LiveWingFragment.focusLiveWingMenu() {
    delay(50)
    setFocus(mManagerLiveWingPopular?.findViewByPosition(0))
    mAdapterLiveWingMenu?.setMenuSelected(null, true, 1)
}
