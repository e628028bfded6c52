/*
 * Drops each state and loading pair that fails the check below and passes every other pair
 * unchanged to the wrapped collector, with one emit per accepted pair.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.flow.FlowCollector

/**
 * 메뉴 리스트가 있고 이미지 로딩이 중지된 상태일 때만 다음 작업으로 넘어가도록 함
 */
class Step2JobFilterCollector(
    private val collector: FlowCollector<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>>)
    : FlowCollector<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>> {
    override suspend fun emit(value: Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>) {
        // A rejected pair is not buffered or retried, so only a later pair that passes can reach
        // downstream.
        if(value.second == DockMenuManager.LoadingState.Stoped && value.first is DockMenuManager.UpdateState.HasList) {
            collector.emit(value)
        }
    }
}
