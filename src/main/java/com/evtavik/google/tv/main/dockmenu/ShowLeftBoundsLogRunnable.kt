/*
 * Runnable that logs the layout's alpha bounds and the params' left margin for the show animator's
 * scale preparation step. Both are read when it runs, not when it is built.
 */
package com.evtavik.google.tv.main.dockmenu

import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

internal class ShowLeftBoundsLogRunnable(private val layout: ConstraintLayout,
                                private val params: ConstraintLayout.LayoutParams) : Runnable {

    override fun run() {
        LogUtil.info("DockMenuManager", "genBGShowAnimator. scale. prepare. after. bounds: ${layout.getAlphaBounds()}, params: leftMargin: ${params.leftMargin}")
    }
}
