package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Step2 flow에서 전달된 메뉴 리스트를 로그로 남긴 뒤 [DockMenuManager.onStep2Flow]로 넘겨 처리
 * 호출 파라미터
 * [scope] onStep2Flow 작업 수행에 사용되는 scope.
 * [list] 업데이트 대상인 메뉴들 리스트.
 * [jobs] 실행 중인 코루틴 Job 의 리스트.
 */
suspend fun step2JobList(
    scope: CoroutineScope,
    manager: DockMenuManager,
    list: List<DockMenuItem>,
    jobs: List<Job>,
    ignoreFocus: Boolean,
    totalDuration: Long?,
    reqFocusTarget: DockMenuAdapter.DockMenuFocusType,
    onStart:(dockMenuState: DockMenuManager.DockMenuState) -> Unit,
    onEnd:() -> Unit,
    onCompletion: () -> Unit
) {
    // Logs the search button focus flag before handing off, to trace focus state at this step.
    LogUtil.info("DockMenuManager","ShowDockMenuAnim. step4-1 step2Flow. searchBtnFocusable: ${manager.searchBtnFocusable}")
    // All arguments pass through unchanged; scope, jobs and callbacks are owned and used by
    // onStep2Flow.
    manager.onStep2Flow(scope, list, jobs, ignoreFocus, totalDuration, reqFocusTarget, onStart, onEnd, onCompletion)
}
