/*
 * Packs the adapter, indicator and loading states into one DockMenu.UpdateFlowState in that order;
 * marked suspend but never actually suspends.
 */
package com.evtavik.google.tv.main.dockmenu

class ShowDockMenuStep1Flow {
    suspend operator fun invoke(
        adapterFlowState: DockMenuManager.UpdateState<DockMenuItem>,
        indicatorFlowState: DockMenuManager.IndicatorState,
        loadingState: DockMenuManager.LoadingState
    ): DockMenu.UpdateFlowState {
        return DockMenu.UpdateFlowState(
            adapterFlowState,
            indicatorFlowState,
            loadingState
        )
    }
}
