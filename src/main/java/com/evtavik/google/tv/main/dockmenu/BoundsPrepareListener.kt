/*
 * Animator listener that acts only when an animation starts: it sets the layout's start margin
 * from the starting bounds before any frame is drawn. The other three callbacks do nothing.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

class BoundsPrepareListener(private val layout: ConstraintLayout, private val fromBounds: AlphaRect) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {

        val layoutParams = layout.layoutParams
        // Throws ClassCastException if the layout's parent does not give it ConstraintLayout
        // params.
        val constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams

        LogUtil.info("DockMenuManager", "genBGShowAnimator. scale. prepare. before. value: ${fromBounds.left}, params: leftMargin: ${constraintLayoutParams.leftMargin}")

        // On these two device types, the start margin is zeroed and the end is tied to the parent,
        // since 0 is ConstraintLayout's parent id. Elsewhere, the from-bounds left edge sets the
        // horizontal position.
        if (DockMenu.isATV() || DockMenu.isUHD4()) {
            constraintLayoutParams.marginStart = 0
            constraintLayoutParams.endToEnd = 0
        } else {
            constraintLayoutParams.marginStart = fromBounds.left
        }

        layout.post(ShowLeftBoundsLogRunnable(layout, constraintLayoutParams))

        // Setting layoutParams again makes the margin edits above take effect.
        layout.layoutParams = layoutParams
    }
}
