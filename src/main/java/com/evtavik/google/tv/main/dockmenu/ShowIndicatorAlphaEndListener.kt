/*
 * Logs with the caller's tag that the indicator's alpha animation has ended. Android also calls
 * onAnimationEnd after a cancel, so this line appears in both cases.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

class ShowIndicatorAlphaEndListener(
    private val tag: String
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        LogUtil.info("DockMenuManager", "showIndicatorAnim. $tag, alpha doOnEnd")
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
