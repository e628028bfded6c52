/*
 * Wraps a pair flow so collectors receive plain menu lists; the source must already be limited to
 * HasList states, as Step2JobFilterFlow does.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class Step2JobMapFlow(private val source: Flow<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>>
) : Flow<List<DockMenuItem>> {
    override suspend fun collect(collector: FlowCollector<List<DockMenuItem>>) = source.collect(Step2JobMapCollector(collector))
}
