/*
 * Forwards just the menu list from each pair's update state and drops the loading state.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.flow.FlowCollector

/**
 * 실제 업데이트 대상인 메뉴 리스트를 반환
 */
class Step2JobMapCollector(
    private val collector: FlowCollector<List<DockMenuItem>>)
    : FlowCollector<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>> {
    override suspend fun emit(value: Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>) {
        // The cast throws a ClassCastException when first is not HasList, so upstream filtering
        // must guarantee it.
        val data = (value.first as DockMenuManager.UpdateState.HasList).list
        collector.emit(data)
    }
}
