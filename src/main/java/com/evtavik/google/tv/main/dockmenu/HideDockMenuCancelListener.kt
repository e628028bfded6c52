/*
 * Only logs when the hide animation it is attached to is cancelled; the other three callbacks are
 * empty because Animator.AnimatorListener requires all four.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

class HideDockMenuCancelListener: Animator.AnimatorListener{

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
        LogUtil.info("DockMenuManager", "hideDockMenuAnim. doOnCancel. ")
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
