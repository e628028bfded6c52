/*
 * When run, asks the shared DockMenuManager instance to show the indicator, but only if the
 * captured state is INDICATOR; otherwise nothing happens.
 */
package com.evtavik.google.tv.main.dockmenu

class SetPendingWebActionBeforeStateAction(
    private val state: DockMenuManager.State
) : () -> Unit {
    override fun invoke() {
        if (state.dockMenuState == DockMenuManager.DockMenuState.INDICATOR) {
            DockMenuManager.instance.externalShowIndicator(
                reason = "setPendingWebActionBeforeState ACTION. dockMenuState: $state"
            )
        }
    }
}
