/*
 * Wraps a collector so an item count passes downstream only when nothing is queued and the nor
 * count minus the def count equals it. The first emission is stamped into the shared timestamp.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector

internal class QueueFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val first: Ref.LongRef,
    private val manager: DockMenuManager,
    private val queued: ArrayList<Deferred<Unit>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val itemCount = value as Int
        // Zero means unset, and TriggerQueuedAction resets it to zero after triggering, so the
        // next emission restarts the timing.
        if (first.element == 0L) {
            first.element = System.currentTimeMillis()
        }
        val norCount = manager.norDeferredMap.size
        val defCount = manager.defDeferedList.size
        val queueCount = queued.size

        // Example: with 5 nor entries, 2 def entries and an empty queue, an itemCount of 3 passes,
        // while an itemCount of 4 or any queued entry blocks it.
        val it = queueCount == 0 && norCount > 0 && (norCount - defCount) == itemCount
        LogUtil.info(
            "DockMenuManager",
            "triggerFlow filter it: $it. queueCount: $queueCount, norCount: $norCount, defCount: $defCount, itemCount: $itemCount"
        )
        if (it) {
            collector.emit(value)
        }
    }
}
