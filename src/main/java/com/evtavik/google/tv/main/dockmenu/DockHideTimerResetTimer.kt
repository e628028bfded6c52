/*
 * Restarts the hide countdown. It cancels any pending job, then calls onTimeout once timeoutMillis
 * passes without another reset.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun DockMenuManager.DockHideTimer.resetTimer() {
    timerJob?.cancel()
    timerJob = scope.launch {
        delay(timeoutMillis)
        if (isActive) {
            onTimeout()
        }
    }
}
