/*
 * Logs the start of an indicator item's alpha animation. The log includes its starting alpha, plus
 * the start delay and duration read from the animation as it starts; the other callbacks are
 * empty.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

class ShowIndicatorItemAlphaStartListener(
    private val fromAlpha: Float
): Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        LogUtil.info("DockMenuManager", "genShowIndicatorItemAnimator. alpha. doOStart. fromAlpha: $fromAlpha, dealy: ${animation.startDelay}, dura: ${animation.duration}")
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
