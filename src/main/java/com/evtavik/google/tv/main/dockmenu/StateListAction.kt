/*
 * Stores the list's first entry as the previous state and its last entry as the current state,
 * then hands the list on to combine.
 */
package com.evtavik.google.tv.main.dockmenu

internal class StateListAction(private val manager: DockMenuManager) {
    fun run(list: List<DockMenuManager.State>) {
        manager.prevState = list.first()
        manager.curState = list.last()
        manager.combineAction(list)
    }
}
