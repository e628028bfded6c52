package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Action to execute in Step 1 (loading flow).
 *
 * Starts the loading view when the loading state is Start and the flow is not canceled,
 * then emits Started.
 * 로딩 상태가 Start이고 취소되지 않았으면 로딩을 시작하고 Started를 emit.
 *
 * @param loadingFlow The MutableStateFlow holding the loading state. (loading 상태를 가진 StateFlow)
 * @param isCanceled Reference to the cancellation flag. (Ref to the canceled flag)
 * @param manager Reference to the dock menu manager. (Ref to the dock menu manager)
 * @param scope Scope used to emit the Started state.
 */
internal class Step1LoadingCheckAction(
  private val loadingFlow: MutableStateFlow<DockMenuManager.LoadingState>,
  private val isCanceled: Ref.BooleanRef,
  private val manager: DockMenuManager,
  private val scope: CoroutineScope
) : (() -> Unit) {
  override fun invoke() {
    LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step2-3 onStep1Flow. ${loadingFlow.value::class.java.simpleName}, isCanceled: ${isCanceled.element}")

    // Both conditions are read only once, here; a cancel or state change after this check does not
    // stop the startLoading call already begun.
    if (loadingFlow.value == DockMenuManager.LoadingState.Start && isCanceled.element == false) {
      // Start LoadingView
      manager.startLoading {
        LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step2-5 onStep1Flow. ")

        // Started is emitted from a coroutine after startLoading calls back, about 100ms later, so
        // observers never see Started before the loading view has begun.
        scope.launch {
          delay(100)
          // tryEmit on a MutableStateFlow always succeeds and replaces the value; if it already
          // equals Started, collectors are not notified again.
          loadingFlow.tryEmit(DockMenuManager.LoadingState.Started)
        }
      }
    }
  }
}
