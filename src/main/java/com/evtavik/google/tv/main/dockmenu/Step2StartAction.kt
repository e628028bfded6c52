package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil

/**
 * Actions to start Step 2.
 *
 * Step 2 시작 시 실행할 액션.
 *
 * @param manager Reference to the dock menu manager. (Ref to the dock menu manager)
 * @param reqFocusTarget Target to focus. (Target to focus)
 * @param onStart Callback with dock menu state. (Callback with dock menu state)
 */
internal class Step2StartAction(
  private val manager: DockMenuManager,
  private val reqFocusTarget: DockMenuAdapter.DockMenuFocusType?,
  private val onStart: ((DockMenuManager.DockMenuState) -> Unit)?
) : (() -> Unit) {
  override fun invoke() {
    LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step4-3 onStep2Flow. hasFocus: ${manager.hasFocus}, ignoreFocus: ${manager.onStep2FlowIgnoreFocus}")

    // The hide timer is only touched once the manager is prepared.
    if (manager.prepared) {
      // Enable timer to hide the menu.
      // 메뉴를 숨기기 위한 타이머를 활성화합니다.

      manager.isEnableHideTimer()
    }

    // Save last focused view outside DockMenu as lastFocusView.
    // Dock Menu 외부의 Last FocusView를 lastFocusView에 저장.
    manager.setInternalLastFocusView()

    // If focus is not ignored, reqFocusTarget exists and vDockmenuMain is not focused, request dock menu focus.
    // 포커스를 무시하지 않고 reqFocusTarget이 있으며 vDockmenuMain에 포커스가 없으면 포커스를 요청합니다.
    if (manager.onStep2FlowIgnoreFocus.not() && reqFocusTarget != null && manager.binding.vDockmenuMain.isFocused.not()) {
      LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step4-3-1 onStep2Flow. reqFocusTarget: $reqFocusTarget")
      manager.requestDockMenuFocus(true)
    }

    // Cleared after the focus step, so code above still sees the first-show value during this
    // call.
    manager.isFirstShown = false

    manager.checkNotificationModule()
    // onStart receives DOCKMENU only after focus and notification checks have run; a null callback
    // skips it.
    onStart?.invoke(DockMenuManager.DockMenuState.DOCKMENU)
  }
}
