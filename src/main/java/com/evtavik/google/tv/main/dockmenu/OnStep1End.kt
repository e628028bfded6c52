/*
 * A stateless callback that only logs when the step-one flow ends.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil

internal object OnStep1End : () -> Unit {
    override fun invoke() {
        LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step2-4 onStep1Flow. onEnd ")
    }
}
