/*
 * Logs a fixed message when the loading animator is cancelled; the animator passed in is never
 * read.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

object LoadingCancelLogger : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
        LogUtil.info("DockMenuManager", "startLoading doOnCancel")
    }

}
