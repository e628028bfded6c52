/*
 * Runnable that logs the layout's alpha bounds and the params' top margin after the show
 * animator's scale ends. Both values are read when run, so they reflect the layout at that moment.
 */
package com.evtavik.google.tv.main.dockmenu

import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

internal class ShowTopBoundsLogRunnable(private val layout: ConstraintLayout,
                               private val params: ConstraintLayout.LayoutParams
                                ) : Runnable {
    override fun run() {
        LogUtil.info("DockMenuManager", "genBGShowAnimator. scale. doOnEnd. after. bounds: ${layout.getAlphaBounds()}, params: top: ${params.topMargin}")
    }
}
