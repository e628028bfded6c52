/*
 * Forwards the given position unchanged to requestBtnIcon.
 */
package com.evtavik.google.tv.fullFragment.wing.live

fun LiveWingFragment.refreshRecentChannel(pos: Int) {
    requestBtnIcon(pos)
}
