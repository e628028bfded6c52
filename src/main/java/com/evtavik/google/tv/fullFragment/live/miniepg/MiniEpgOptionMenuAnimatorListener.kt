/*
 * Sets each given view's alpha to zero when an animation starts, so the content begins hidden. The
 * other callbacks do nothing, so no alpha is restored here.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.animation.Animator
import android.view.View

class MiniEpgOptionMenuAnimatorListener(private val contentView: Array<View>) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        contentView.forEach { v -> v.alpha = 0f }
    }

    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

}
