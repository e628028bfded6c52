/*
 * Finishes the indicator hide animation by clearing the manager's animation set, then running
 * onEnd and onCompletion in that order.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.LogUtil

class HideIndicatorAnimListener(private val manager: DockMenuManager,
                                private val tag: String,
                                private val onEnd: (() -> Unit)?,
                                private val onCompletion: (() -> Unit)?) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        // Android calls onAnimationEnd after onAnimationCancel too, so a cancelled hide still
        // clears this reference.
        manager.indicatorHideAnimSet = null
        LogUtil.info("DockMenuManager", "hideIndicatorAnim.  $tag, alpha. doOnEnd")
        onEnd?.invoke()
        onCompletion?.invoke()
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}

}
