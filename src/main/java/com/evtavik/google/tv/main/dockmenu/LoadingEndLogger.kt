/*
 * Logs a fixed message when the loading animator ends, without reading the animator passed in.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

object LoadingEndLogger : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
        LogUtil.info("DockMenuManager", "startLoading doOnEnd")
    }
}
