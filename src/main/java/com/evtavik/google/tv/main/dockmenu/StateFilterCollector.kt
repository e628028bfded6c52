/*
 * Forwards each state list downstream only once the manager is prepared and the global boot flag
 * reports completion. Lists that arrive earlier are dropped, not buffered.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.global.STBGlobal
import kotlinx.coroutines.flow.FlowCollector

internal class StateFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val manager: DockMenuManager
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val list = value as List<DockMenuManager.State>
        val prev = list.first()
        val cur = list.last()
        if (manager.prepared && STBGlobal.getInstance().isBootCompleted()) {
            collector.emit(value)
        }
    }
}
