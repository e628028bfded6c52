/*
 * Animator listener that runs an optional callback only when the animation starts; end, cancel and
 * repeat events do nothing here.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator

class HideIndicatorOnStartListener(private val onStart: (() -> Unit)?) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        onStart?.invoke()
    }
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
