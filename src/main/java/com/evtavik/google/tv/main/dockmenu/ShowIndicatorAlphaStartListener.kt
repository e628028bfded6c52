/*
 * When the indicator's alpha animation starts, logs it with the tag and calls
 * TopNotiManager.setShowDockMenu with true for the INDICATOR type.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.DuplicateDockType
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.TopNotiManager

class ShowIndicatorAlphaStartListener(
    private val tag: String,
    private val duration: Long
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        LogUtil.info("DockMenuManager", "showIndicatorAnim. $tag, alpha doOnStart")
        // Passes the duration fixed at construction rather than the animation's own duration, so
        // the two can differ.
        TopNotiManager.setShowDockMenu(true, DuplicateDockType.INDICATOR, duration)
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
