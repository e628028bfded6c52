/*
 * Logs the end of the indicator hide animation together with the target alpha; start, cancel and
 * repeat do nothing.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil
import kotlin.jvm.internal.Ref

class HideDockMenuIndicatorEndListener(
    private val toAlpha: Ref.FloatRef
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // toAlpha is a shared Ref, so this logs the value it holds when the animation ends, not
        // the value it held when the listener was built.
        LogUtil.info("DockMenuManager", "hideDockMenuAnim. doOnEnd. toAlpha: ${toAlpha.element} indi alpha")
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
