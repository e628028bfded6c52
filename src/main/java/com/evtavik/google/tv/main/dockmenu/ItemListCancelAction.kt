package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil

/**
 * Item list cancel action.
 *
 * 아이템 리스트 취소 액션입니다.
 *
 * @param manager Reference to the dock menu manager. (Ref to the dock menu manager)
 */
internal class ItemListCancelAction(
  private val manager: DockMenuManager
) : (() -> Unit) {
  override fun invoke() {
    LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step1-1-2 requestItemList. update exception cancel()")

    // Dismiss loading animation.
    // 로딩 애니메이션 종료
    manager.dockLoadingAnimatorSet?.cancel()
    // Nulling the field after cancel keeps a repeated cancel a no-op through the safe call.
    manager.dockLoadingAnimatorSet = null
  }
}
