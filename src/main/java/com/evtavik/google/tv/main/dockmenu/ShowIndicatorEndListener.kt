/*
 * When the indicator show animation ends, runs two optional callbacks, onEnd first and then
 * onCompletion, and then logs; a null callback is skipped.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

class ShowIndicatorEndListener(
    private val onEnd: (() -> Unit)?,
    private val onCompletion: (() -> Unit)?
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Android calls this after a cancel as well, so both callbacks also run when the animation is
     * cancelled.
     */
    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke()
        onCompletion?.invoke()
        LogUtil.info("DockMenuManager", "showIndicatorAnim. doOnEnd")
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
