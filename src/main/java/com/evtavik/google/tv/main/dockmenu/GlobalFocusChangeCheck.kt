/*
 * After a pause, shows the indicator if the dock menu is hidden and the indicator can be
 * activated. Otherwise it hides the dock menu, but only when isShowDCA holds and no web fragment
 * is on top.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.delay

internal class GlobalFocusChangeCheck(private val manager: DockMenuManager) {
    suspend fun run() {
        // Suspends 250 ms before reading the manager's state; if the coroutine is cancelled here,
        // neither branch runs.
        delay(250)
        if(!manager.isShowingDockMenu() && manager.isActivatableIndicator()) {
            manager.showIndicator( "DOCKMENU#2", onDuplicated = {
                manager.focusOutAction = true
            }, onEndAnim = {
                manager.focusOutAction = false

            }, onCancelAnim = {
                manager.focusOutAction = false
            })

        } else {
            if (DockMenuManager.isShowDCA() && !manager.isWebFragmentOnTop()) {
                manager.hideDockMenu(
                    onDuplicated = {
                    manager.focusOutAction = true
                }, onEndAnim = {
                    manager.focusOutAction = false
                }, onCancelAnim = {
                    manager.focusOutAction = false
                })
            }
        }
    }

}
