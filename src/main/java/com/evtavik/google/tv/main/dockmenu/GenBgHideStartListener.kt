/*
 * Before a hide animation starts, sets the layout's start margin to the left edge of
 * scaleToBounds. When DockMenu.isATV() or DockMenu.isUHD4() is true, it zeroes the margin and ties
 * the end edge to the parent instead.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

class GenBgHideStartListener(
    private val layout: ConstraintLayout,
    private val scaleToBounds: AlphaRect
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        val params = layout.layoutParams as ConstraintLayout.LayoutParams

        val preLogValue = scaleToBounds.left
        val displayPreParams = layout.layoutParams.run {
            "leftMargin: ${params.leftMargin}"
        }
        LogUtil.info("DockMenuManager", "genBGHideAnimator. scale. prepare. before. value: ${preLogValue}, params: $displayPreParams")

        if (DockMenu.isATV() || DockMenu.isUHD4()) {
            params.marginStart = 0
            // PARENT_ID is 0, so in this branch scaleToBounds.left is never applied.
            params.endToEnd = 0
        }else {
            params.marginStart = scaleToBounds.left
        }
        // Runs after this callback returns, so it logs the params applied on the next line.
        layout.post(HideLeftBoundsLogRunnable(layout, params))
        layout.layoutParams = params
        LogUtil.info("DockMenuManager", "genBGHideAnimator. scale. doOnStart.")
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
