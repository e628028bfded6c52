/*
 * Runs the manager's trigger with the queue, the index and the first timestamp, then sets the
 * timestamp to zero so the next emission stamps it again.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

internal class TriggerQueuedAction(
    private val manager: DockMenuManager,
    private val queued: ArrayList<Deferred<Unit>>,
    private val index: Int,
    private val first: Ref.LongRef
) {
    suspend fun run() {
        manager.triggerAction(queued, index, first.element)
        first.element = 0L
    }
}
