/*
 * Logs the layout's alpha bounds and the given params' left margin after the forced indicator
 * resize is prepared.
 */
package com.evtavik.google.tv.main.dockmenu

import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.common.util.LogUtil

class IndicatorPrepareLogRunnable(
    private val layout: ConstraintLayout,
    private val params: ConstraintLayout.LayoutParams
) : Runnable {
    override fun run() {
        val bounds = "${layout.getAlphaBounds()}"
        // The margin is read from the constructor's params, not from layout.layoutParams.
        val paramsText = layout.layoutParams.let { "leftMargin: ${params.leftMargin}" }
        LogUtil.info(
            "DockMenuManager",
            "showIndicatorAnim. force resize. prepare. after. bounds: $bounds, params: $paramsText"
        )
    }
}
