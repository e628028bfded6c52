package com.evtavik.google.tv.common.interfaces

/**
 * Implementations pair showUi with hideUi, one for when the Fragment becomes visible and one for
 * when it is hidden.
 */
interface UiStateListener {

    /**
     * 이 메서드는 Fragment 가 표시 될 때 호출됩니다.
     */
    fun showUi()

    /**
     * 이 메서드는 Fragment 가 숨겨질 때 호출됩니다.
     */
    fun hideUi()
}
