/*
 * Calling the instance moves focus to the option menu's recycler view.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

class MiniEpgOptionMenuFocusRequest(private val menu: MiniEpgOptionMenu) {
    operator fun invoke() {
        menu.listBinding.menuRecyclerview.requestFocus()
    }
}
