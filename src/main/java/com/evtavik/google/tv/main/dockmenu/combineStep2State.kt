package com.evtavik.google.tv.main.dockmenu

/**
 * Step2 업데이트 상태와 이미지 로딩 상태를 결합하는 method.
 *
 * @return Pair<.., ..>
 */
suspend fun combineStep2State(
    state: DockMenuManager.UpdateState<DockMenuItem>,
    loadingState: DockMenuManager.LoadingState
): Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState> {
    // Pairs the two states unchanged, so the filter step can check both together.
    return state to loadingState
}
