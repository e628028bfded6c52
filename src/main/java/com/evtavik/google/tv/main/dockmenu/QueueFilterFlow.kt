/*
 * A Flow of item counts that wraps an upstream flow. Each collection sends upstream values through
 * a QueueFilterCollector that shares the same timestamp, manager and queue.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class QueueFilterFlow(
    private val flow: Flow<Int>,
    private val first: Ref.LongRef,
    private val manager: DockMenuManager,
    private val queued: ArrayList<Deferred<Unit>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(QueueFilterCollector(collector, first, manager, queued))
    }
}
