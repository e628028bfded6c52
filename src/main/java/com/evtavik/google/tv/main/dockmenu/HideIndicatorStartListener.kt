/*
 * Marks the start of the indicator hide animation: it logs the tag and tells TopNotiManager the
 * dock menu is not shown for the indicator type.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import com.evtavik.google.tv.common.util.DuplicateDockType
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.TopNotiManager

class HideIndicatorStartListener(private val tag: String, private val duration: Long) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        LogUtil.info("DockMenuManager", "hideIndicatorAnim.  $tag, alpha. doOnStart")
        // Runs at start rather than end and passes the animation duration along with the hide.
        TopNotiManager.setShowDockMenu(false, DuplicateDockType.INDICATOR,duration)
    }

    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
