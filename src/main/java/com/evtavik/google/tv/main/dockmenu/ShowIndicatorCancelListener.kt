/*
 * Only logs when the indicator show animation is cancelled. Android still calls onAnimationEnd
 * afterwards, so any end listener on the same animator also runs.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

class ShowIndicatorCancelListener: Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
        LogUtil.info("DockMenuManager", "showIndicatorAnim. onOnCancel")
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
