/*
 * Before the indicator show animation starts, resets the layout's horizontal anchor from the
 * shared originBounds. The start margin becomes its left edge. When DockMenu.isATV() or
 * DockMenu.isUHD4() is true, the margin is zeroed and the end edge is tied to the parent instead.
 * The params are reassigned, which forces a relayout.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil
import kotlin.jvm.internal.Ref

class ShowIndicatorForceResizeListener(
    private val layout: ConstraintLayout,
    private val originBounds: Ref.ObjectRef<AlphaRect>
): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        LogUtil.info("DockMenuManager", "showIndicatorAnim. force resize. doOnstart")
        val params = layout.layoutParams as ConstraintLayout.LayoutParams

        // originBounds is a Ref read at animation start, so it uses whatever bounds were stored by
        // then, not the bounds at construction.
        val preLogValue = originBounds.element.left
        val displayPreParams = layout.layoutParams.run {
            "leftMargin: ${params.leftMargin}"
        }
        LogUtil.info("DockMenuManager", "showIndicatorAnim. force resize. prepare. before. value: ${preLogValue}, params: $displayPreParams")

        if (DockMenu.isATV() || DockMenu.isUHD4()) {
            params.marginStart = 0
            // PARENT_ID is 0, so this ties the end edge to the parent's end.
            params.endToEnd = 0
        }else {
            params.marginStart = originBounds.element.left
        }
        // Runs after this callback and the assignment below, so it logs the params that were
        // applied.
        layout.post(IndicatorPrepareLogRunnable(layout, params))
        layout.layoutParams = params
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
