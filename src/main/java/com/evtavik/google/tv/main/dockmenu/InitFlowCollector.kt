/*
 * Each value the flow emits makes the manager recheck whether to show the dock menu.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.flow.FlowCollector

internal class InitFlowCollector(private val manager: DockMenuManager) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        manager.internalCheckShowDockMenu()
    }

}
