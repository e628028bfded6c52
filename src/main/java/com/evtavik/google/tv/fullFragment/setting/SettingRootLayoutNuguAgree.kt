/*
 * Delegates to SettingRootLayout.refreshNuguAgree, rebuilding the agreement page from the stored
 * state.
 */
package com.evtavik.google.tv.fullFragment.setting

/**
 * 누구 이용 동의 상태 갱신: shows the NUGU agreement page that fits the stored agreement.
 */
internal fun refreshNuguAgreeState(layout: SettingRootLayout) {
    layout.refreshNuguAgree()
}
