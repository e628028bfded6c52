package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Item list error handling action.
 *
 * 아이템 리스트 에러 핸들링 액션입니다.
 *
 * @param manager Reference to the dock menu manager. (Ref to the dock menu manager)
 */
internal class ItemListErrorAction(
  private val manager: DockMenuManager
) : ((Boolean, Boolean) -> Unit) {
  override fun invoke(euxp027Err: Boolean, me211Err: Boolean) {
    LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step1-1-3 requestItemList. update exception onError(). euxp027Err: $euxp027Err, me211Err: $me211Err")
    // Toasts are shown on the main dispatcher; the euxp027 error wins when both flags are set, and
    // neither flag set shows nothing.
    manager.coroutineScope.launch(Dispatchers.Main) {
      if (euxp027Err) {
        AndroidUtil.showToast(DockMenuManager. mainActivity, R.string.dock_menu_server_error)
      }
      else if (me211Err) {
        AndroidUtil.showToast(DockMenuManager. mainActivity, R.string.dock_menu_server_error_tv_app_service_request_failure)
      }
    }

    // Dismiss loading animation.
    // 로딩 애니메이션 종료
    manager.dockLoadingAnimatorSet?.cancel()
    // Cleared after cancel so a later run starts a fresh animator rather than reusing a cancelled
    // one.
    manager.dockLoadingAnimatorSet = null
  }
}
