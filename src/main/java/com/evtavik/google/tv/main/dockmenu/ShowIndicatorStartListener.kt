/*
 * When the indicator show animation starts, runs the optional onStart callback and then logs. A
 * null callback is skipped, and the log is written after whatever the callback does.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

class ShowIndicatorStartListener(private val onStart: (() -> Unit)?): Animator.AnimatorListener{
    override fun onAnimationStart(animation: Animator) {
        onStart?.invoke()
        LogUtil.info("DockMenuManager", "showIndicatorAnim. doOnStart")
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
