/*
 * When the hide animation ends, the layout is moved out of the overlay if it is there, then takes
 * its position, size and alpha from the last animated AlphaRect; start, cancel and repeat do
 * nothing.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import android.animation.ObjectAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

class GenBgHideEndListener(
    private val layout: ConstraintLayout,
    private val dockMenuManager: DockMenuManager
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        // Throws ClassCastException unless the animator is an ObjectAnimator whose value is an
        // AlphaRect; at end this is the last evaluated frame.
        val animatedValue: AlphaRect = (animation as ObjectAnimator).animatedValue as AlphaRect
        LogUtil.info("DockMenuManager", "genBGHideAnimator. scale. doOnEnd. value: $animatedValue")

        /** 축소가 끝나면 실제 위치로 옮기고 오버레이의 root layer로 이동. */
        if (layout.isInOverlay) {
            layout.overlay.removeWithTracking(layout)
            // Index 0 makes the layout the first child of vDockmenuMain.
            dockMenuManager.binding.vDockmenuMain.addView(layout, 0)
        }

        val params = layout.layoutParams as ConstraintLayout.LayoutParams

        val preLogValue = animatedValue.toString()
        val displayPreParams = layout.layoutParams.run {
            "top: ${params.topMargin}"
        }
        LogUtil.info("DockMenuManager", "genBGHideAnimator. scale. doOnEnd. before. value: ${preLogValue}, params: $displayPreParams")


        params.topMargin = animatedValue.top
        if (DockMenu.isATV() || DockMenu.isUHD4()) {
            params.marginStart = 0
            // ConstraintLayout's PARENT_ID is 0, so the end edge is tied to the parent's end and
            // animatedValue.left is not used.
            params.endToEnd = 0
        }else {
            params.marginStart = animatedValue.left
        }
        params.width = animatedValue.width()
        params.height = animatedValue.height()
        layout.alpha = animatedValue.alpha
        // post runs the runnable after this callback returns, so it sees the params assigned on
        // the next line.
        layout.post(HideTopBoundsLogRunnable(layout, params))
        // Reassigning the params triggers a relayout; changing the fields in place would not.
        layout.layoutParams = params
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
