package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Suspend function that stops the loading flow and emits the appropriate LoadingState.
 *
 * loading flow를 중지하고 Appropriate LoadingState를 emit하는 suspend 함수.
 *
 * @param loadingFlow MutableStateFlow to control loading state. (loading state를 제어할 MutableStateFlow)
 * @param manager DockMenuManager instance. (DockMenuManager instance)
 */
internal suspend fun stopLoadingFlow(
  loadingFlow: MutableStateFlow<DockMenuManager.LoadingState>,
  manager: DockMenuManager
) {
  // The 100ms wait runs before Stop is emitted, so a caller cancelling this coroutine during the
  // wait leaves the state unchanged.
  delay(100)
  loadingFlow.tryEmit(DockMenuManager.LoadingState.Stop)

  manager.endLoading {
    LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step3-2-1 onStep1Flow.")

    // Stoped follows Stop only after endLoading calls back, so the two states always arrive in
    // that order.
    loadingFlow.tryEmit(DockMenuManager.LoadingState.Stoped)
  }
}
