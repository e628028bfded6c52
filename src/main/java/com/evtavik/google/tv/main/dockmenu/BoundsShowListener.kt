/*
 * When the animation ends, applies its final AlphaRect to the layout. If the view is still in the
 * overlay, it moves back into the dock menu container. Then its margins, size and alpha are set
 * from that rect.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import android.animation.ObjectAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

class BoundsShowListener(private val layout: ConstraintLayout, private val manager: DockMenuManager) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {
        // The animator must be an ObjectAnimator whose current value is an AlphaRect. Any other
        // type throws ClassCastException.
        val value = (animator as ObjectAnimator).animatedValue as AlphaRect
        LogUtil.info("DockMenuManager", "genBGShowAnimator. doOnEnd. value: $value")

        if (layout.isInOverlay) {
            // The view is taken out of the overlay and added at index 0 of the main dock view, so
            // it is drawn beneath the container's other children.
            layout.overlay.removeWithTracking(layout)
            manager.binding.vDockmenuMain.addView(layout, 0)
        }

        val layoutParams = layout.layoutParams
        val constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams

        LogUtil.info("DockMenuManager", "genBGShowAnimator. scale. doOnEnd. before. value: $value, params: top: ${constraintLayoutParams.topMargin}")

        constraintLayoutParams.topMargin = value.top


        // Same device-type split as at animation start, so the final horizontal position matches
        // the prepared one.
        if (DockMenu.isATV() || DockMenu.isUHD4()) {
            constraintLayoutParams.marginStart = 0
            constraintLayoutParams.endToEnd = 0
        } else {
            constraintLayoutParams.marginStart = value.left
        }

        constraintLayoutParams.width = value.width()
        constraintLayoutParams.height = value.height()

        layout.alpha = value.alpha

        layout.post(ShowTopBoundsLogRunnable(layout, constraintLayoutParams))

        // Setting layoutParams again applies the final margins and size.
        layout.layoutParams = layoutParams
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {

    }
}
