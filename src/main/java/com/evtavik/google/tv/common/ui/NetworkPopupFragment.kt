package com.evtavik.google.tv.common.ui

/**
 * @desc 네트워크 팝업으로 각각의 팝업의 공통 기능을 구현할 수 있다.
 **/
abstract class NetworkPopupFragment : PopupFragment() {

    /**
     * Network popups never use the full-screen layout.
     */
    override fun isFullUi() : Boolean {
        return false
    }
}
