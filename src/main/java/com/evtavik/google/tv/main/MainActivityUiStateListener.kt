/*
 * Forwards UI show and hide events to GoogleAdUtil as a true or false UI state.
 */
package com.evtavik.google.tv.main

import com.evtavik.google.tv.common.interfaces.UiStateListener
import com.evtavik.google.tv.common.util.GoogleAdUtil

class MainActivityUiStateListener : UiStateListener {

    override fun showUi() {
        GoogleAdUtil.setUiState(true)
    }

    override fun hideUi() {
        GoogleAdUtil.setUiState(false)
    }
}
