/*
 * Runs one firing of the trigger flow: it logs the time since the first stamped emission, then
 * waits on the IO dispatcher for the nor deferreds. After that it calls the hide-timer check and
 * posts the queued trigger to the root view's next animation frame.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class InitFlowLaunchAction(
    private val first: Ref.LongRef,
    private val manager: DockMenuManager,
    private val scope: CoroutineScope,
    private val queued: ArrayList<Deferred<Unit>>
) {
    suspend fun run(i: Int) {
        LogUtil.info(
            "DockMenuManager",
            "triggerFlow fire! step0 time: ${System.currentTimeMillis() - this.first.element}"
        )
        withContext(Dispatchers.IO) {
            AwaitNorDeferredAction(manager).run()
        }
        manager.isEnableHideTimer()

        val rootView = manager.binding.root
        // The trigger starts a coroutine in the given scope only after this method returns, so the
        // first timestamp is still unreset until it runs.
        rootView.postOnAnimation {
            scope.launch { TriggerQueuedAction(manager, queued, i, first).run() }
        }
    }
}
