package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.bundle.isPopup
import com.evtavik.google.tv.bundle.isTvAppPopup
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.delay

/**
 * Restores dock menu, indicator or focus after a fragment is shown again, then reports through the
 * callback whether focus was left alone.
 */
class RestoreShowFragmentAction(
    private val fragment: BaseFragment,
    private val manager: DockMenuManager,
    private val dockMenuState: DockMenuManager.DockMenuState?,
    private val restoreFocusType: DockMenuAdapter.DockMenuFocusType?,
    private val appStopped: Boolean,
    private val callback: ((ignoreFocus: Boolean) -> Unit)?,
) {
    // 복원 대상 Fragment와 현재 Fragment의 팝업 여부에 따라 Dockmenu, Indicator 복원 및 Focus 처리.
    suspend operator fun invoke() {
        // Waits 500 ms before reading manager state, so the checks below see the state after that
        // wait rather than at call time.
        delay(500)

        // ----- fragment, dockMenu visible checker. -----
        // restoreFragment 대상이 TvappPopup Type, 혹은 현재 Fragment가 TvappPopup Type 인 경우로 popupVisible 판별.
        val fragIsTvPopup = fragment.fragmentType.isTvAppPopup()
        val curFragTypeIsTvPopup = manager.currentFragmentType?.isTvAppPopup()
        // ----- fragment, dockMenu visible checker. -----

        // ----- fragment, indicator visible checker. -----
        // restoreFragment 대상이 Popup Type, 혹은 현재 Fragment가 Popup Type 인 경우로 popupVisible 판별.
        val fragIsPopup = fragment.fragmentType.isPopup()
        val curFragTypeIsPopup = manager.currentFragmentType?.isPopup()
        // ----- fragment, indicator visible checker. -----

        LogUtil.info(
            TAG, "restoreShowFragment. step#2-0. dockMenuState: ${dockMenuState}" +
                    ", fragIsTvPopup: ${fragIsTvPopup}, curFragTypeIsTvPopup: ${curFragTypeIsTvPopup}" +
                    ", fragIsPopup: ${fragIsPopup}, curFragTypeIsPopup: ${curFragTypeIsPopup}"
        )

        // restoreFragment가 tvapp 팝업이거나, 현재 노출된 rootfragment가 tvapp 팝업 라면
        // restoreFocusType을 유지하며 ignoreFocus : true

        val (_restoreFocusType, ignoreFocus) = if (fragIsTvPopup || curFragTypeIsTvPopup == true) {
            restoreFocusType to true
        } else {
            // Popup Type 인 경우 restoreFocusType null, ignoreFocus : true.
            if (fragIsPopup || curFragTypeIsPopup == true) {
                null to true
            } else {
                // 앱이 stop 되었던 경우가 아니라면, restoreFocusType 그대로 유지.
                if (appStopped) {
                    null to false
                } else {
                    restoreFocusType to false
                }
            }
        }

        val curDockState = manager.state
        LogUtil.info(
            TAG, "restoreShowFragment. step#2-1. dockMenuState: ${dockMenuState}" +
                    ", curDockState: ${curDockState}, focusType: ${_restoreFocusType}" +
                    ", ignoreFocus: ${ignoreFocus}, appStopped: ${appStopped}"
        )
        // A null dockMenuState falls into the else branch, the same as NONE.
        when (dockMenuState) {
            DockMenuManager.DockMenuState.DOCKMENU -> {
                // Dockmenu 복원요청시, 현재 Dockmenu가 노출된 상태라면
                // Focus move 만 해주도록.
                if (curDockState == DockMenuManager.DockMenuState.DOCKMENU) {
                    // focusType이 있거나 Clean AV Live 인 경우에만 Focus 요청.
                    if (_restoreFocusType != null || manager.isCleanAVLive()) {
                        manager.requestDockMenuFocus(_restoreFocusType)
                    }
                } else {
                    manager.showDockMenu(
                        focusType = _restoreFocusType,
                        ignoreFocus = ignoreFocus
                    )
                }
            }

            DockMenuManager.DockMenuState.INDICATOR -> {
                manager.showIndicator()
            }

            else -> {
                // 복구로 실행되는 dockMenuState가 None이지만 현재 Dockmenu가 show된 상태일 때,
                // Dockmenu는 Show하지는 않지만 FocusType을 위해 requestDockMenuFocus는 동작 시켜줘야 한다.
                if (curDockState == DockMenuManager.DockMenuState.DOCKMENU) {
                    if (_restoreFocusType != null || manager.isCleanAVLive()) {
                        manager.requestDockMenuFocus(_restoreFocusType)
                    }
                }
            }
        }

        // Runs after every branch, including when nothing was restored.
        callback?.invoke(ignoreFocus)
    }

    companion object {
        private const val TAG = "DockMenuManager"
    }
}
