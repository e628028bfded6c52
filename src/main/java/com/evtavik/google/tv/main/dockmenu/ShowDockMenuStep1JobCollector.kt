/*
 * Collector for the step-1 state stream. Each UpdateFlowState it receives is forwarded to
 * DockMenuManager.onStep1Flow with the scope, loading flow, duration, focus target, ignoreFocus
 * flag and onStart hook fixed at construction. It implements a suspend function type, so it fits
 * where a suspend lambda is expected.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class ShowDockMenuStep1JobCollector(
    private val manager: DockMenuManager,
    private val scope: CoroutineScope,
    private val loadingFlow: MutableStateFlow<DockMenuManager.LoadingState>,
    private val totalDuration: Long?,
    private val reqFocusTarget: DockMenuAdapter.DockMenuFocusType?,
    private val ignoreFocus: Boolean,
    private val onStart: ((DockMenuManager.DockMenuState) -> Unit)?
) : suspend (DockMenu.UpdateFlowState) -> Unit {

    override suspend operator fun invoke(state: DockMenu.UpdateFlowState) {
        manager.onStep1Flow(
            scope = scope,
            updateFlowState = state,
            loadingFlow = loadingFlow,
            totalDuration = totalDuration,
            reqFocusTarget = reqFocusTarget,
            ignoreFocus = ignoreFocus,
            onStart = onStart
        )
    }
}
