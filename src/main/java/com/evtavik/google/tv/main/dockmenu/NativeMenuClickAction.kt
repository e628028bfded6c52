/*
 * No-argument click callback that opens the manager's native menu, passing an empty string.
 */
package com.evtavik.google.tv.main.dockmenu

class NativeMenuClickAction(private val manager: DockMenuManager) : () -> Unit {
    override fun invoke() {
        manager.goNativeMenu("")
    }
}
