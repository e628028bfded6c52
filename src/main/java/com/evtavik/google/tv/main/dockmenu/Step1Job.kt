package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Step1 데이터 업데이트 작업 상태값 Flow를 collectLatest로 수집하여 처리
 *
 * @param step1Flow Step1 데이터 업데이트 작업 상태값 Flow
 * @param loadingFlow 이미지 로딩 상태를 받아올 State Flow
 * @param totalDuration 전체 애니메이션 대기 시간
 * @param onStart 데이터 업데이트 처리로 넘어가기 위한 콜백
 */
suspend fun CoroutineScope.step1Job(
    step1Flow: Flow<DockMenu.UpdateFlowState>
    ,manager: DockMenuManager
    ,loadingFlow: MutableStateFlow<DockMenuManager.LoadingState>
    ,totalDuration: Long?
    ,reqFocusTarget: DockMenuAdapter.DockMenuFocusType
    ,ignoreFocus: Boolean
    ,onStart: (dockMenuState: DockMenuManager.DockMenuState) -> Unit
) = step1Flow.collectLatest(ShowDockMenuStep1JobCollector(
    manager = manager
    ,scope = this
    ,loadingFlow = loadingFlow
    ,totalDuration = totalDuration
    ,reqFocusTarget = reqFocusTarget
    ,ignoreFocus = ignoreFocus
    ,onStart = onStart))
