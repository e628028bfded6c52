/*
 * Drives the indicator part of showing the dock menu as a channel producer. It sends None, starts
 * the manager's indicator animation, and keeps the producer open until the animation's completion
 * callback sends Completed and closes the channel. When the animation begins, the caller's onStart
 * hook receives INDICATOR.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ShowDockMenuIndicatorFlow(
    private val totalDuration: Long?,
    private val needShowIndicator: Boolean,
    private val manager: DockMenuManager,
    private val onStart: ((DockMenuManager.DockMenuState) -> Unit)?
) {
    suspend operator fun invoke(scope: ProducerScope<DockMenuManager.IndicatorState>) {
        LogUtil.info(TAG, "ShowDockMenuAnim. step1-4 indicatorFlow. duration: ${totalDuration}")

        scope.trySend(DockMenuManager.IndicatorState.None)

        // No start delay when needShowIndicator is set; otherwise 200 is passed to showIndicator.
        val delay2Start = if (needShowIndicator) 0L else 200L
        manager.showIndicator(
            reason = "DOCKMENU#6",
            delay2Start = delay2Start,
            onStart = {
                LogUtil.info(TAG, "ShowDockMenuAnim. step1-5 indicatorFlow. ")
                onStart?.invoke(DockMenuManager.DockMenuState.INDICATOR)
            },
            onCompletion = {
                LogUtil.info(TAG, "ShowDockMenuAnim. step1-6 indicatorFlow. onCompletion")
                scope.trySend(DockMenuManager.IndicatorState.Completed)
                scope.close()
            }
        )

        // Suspends until onCompletion closes the channel or the collector cancels. Returning early
        // would end the producer before Completed is sent.
        scope.awaitClose {
            LogUtil.info(TAG, "ShowDockMenuAnim. step1-7 indicatorFlow. awaitClose")
        }

    }

    companion object {
        private const val TAG = "DockMenuManager"
    }

}
