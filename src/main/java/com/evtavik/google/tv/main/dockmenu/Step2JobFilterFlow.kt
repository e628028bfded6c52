/*
 * Exposes the filtering collector as a Flow, so only pairs it accepts reach whoever collects this
 * flow.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class Step2JobFilterFlow(private val source: Flow<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>>
) : Flow<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>> {
    /**
     * Every collect call re-collects the source with a fresh filter wrapper.
     */
    override suspend fun collect(collector: FlowCollector<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>>) = source.collect(Step2JobFilterCollector(collector))
}
