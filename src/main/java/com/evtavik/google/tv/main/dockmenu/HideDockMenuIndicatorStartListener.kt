/*
 * When the indicator hide animation starts, logs the target alpha and calls
 * TopNotiManager.setShowDockMenu with false, the INDICATOR type and an animator's duration.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import android.animation.ObjectAnimator
import com.evtavik.google.tv.common.util.DuplicateDockType
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.TopNotiManager
import kotlin.jvm.internal.Ref

class HideDockMenuIndicatorStartListener(
    private val toAlpha: Ref.FloatRef,
    private val objectAnimator: ObjectAnimator
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        LogUtil.info("DockMenuManager", "hideDockMenuAnim. doOnStart. toAlpha: ${toAlpha.element} indi alpha")
        // The duration comes from the objectAnimator given at construction and is read at start
        // time; it is not taken from the animation argument.
        TopNotiManager.setShowDockMenu(false, DuplicateDockType.INDICATOR, objectAnimator.duration)
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
