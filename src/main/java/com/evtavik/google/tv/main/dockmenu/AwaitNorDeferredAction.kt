/*
 * Suspends until every deferred value in the manager's nor map finishes, then pauses 100 ms.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay

internal class AwaitNorDeferredAction(private val manager: DockMenuManager) {
    suspend fun run() {
        manager.norDeferredMap.values.awaitAll()
        delay(100L)
    }
}
