/*
 * A Flow wrapper that passes an upstream flow of state lists through StateFilterCollector, so
 * collectors see only lists that pass its prepared-and-booted check.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StateFlowFilter(
    private val flow: Flow<List<DockMenuManager.State>>,
    private val manager: DockMenuManager
) : Flow<List<DockMenuManager.State>> {
    override suspend fun collect(collector: FlowCollector<List<DockMenuManager.State>>) {
        flow.collect(StateFilterCollector(collector, manager))
    }
}
