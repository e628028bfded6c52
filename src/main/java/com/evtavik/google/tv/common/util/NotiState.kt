/*
 * Shown, hidden, or mid-animation state of a notification.
 */
package com.evtavik.google.tv.common.util

enum class NotiState {
    SHOW,
    HIDE,
    ANIMATING
}
