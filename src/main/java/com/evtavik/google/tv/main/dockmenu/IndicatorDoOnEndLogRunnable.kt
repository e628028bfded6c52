/*
 * Logs the layout's alpha bounds and the given params' top margin once the forced indicator resize
 * has finished.
 */
package com.evtavik.google.tv.main.dockmenu

import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

class IndicatorDoOnEndLogRunnable(
    private val layout: ConstraintLayout,
    private val params: ConstraintLayout.LayoutParams
) : Runnable {
    override fun run() {
        val bounds = "${layout.getAlphaBounds()}"
        // The text comes from the params passed to the constructor, not from layout.layoutParams.
        val paramsText = layout.layoutParams.let { "top: ${params.topMargin}" }

        LogUtil.info(
            "DockMenuManager",
            "showIndicatorAnim. force resize. doOnEnd. after. bounds: $bounds, params: $paramsText"
        )
    }

}
