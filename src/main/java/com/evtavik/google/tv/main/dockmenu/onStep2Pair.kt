package com.evtavik.google.tv.main.dockmenu

/**
 * Step2 업데이트 상태/이미지 로딩 상태 Pair 수신 시 호출되는 메소드.
 * 전달된 값에 대해 별도 처리는 하지 않음
 */
suspend fun onStep2Pair(pair: Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>) {
}
