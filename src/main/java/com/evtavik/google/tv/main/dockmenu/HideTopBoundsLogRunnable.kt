/*
 * Runnable that logs the layout's alpha bounds and the params' top margin after the hide
 * animator's scale ends. Values are read at run time, not at construction.
 */
package com.evtavik.google.tv.main.dockmenu

import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

internal class HideTopBoundsLogRunnable(private val layout: ConstraintLayout,
                               private val params: ConstraintLayout.LayoutParams) : Runnable {

    override fun run() {
        LogUtil.info("DockMenuManager", "genBGHideAnimator. scale. doOnEnd. after. bounds: ${layout.getAlphaBounds()}, params: top: ${params.topMargin}")
    }

}
