/*
 * Three display modes: indicator, dock or hidden.
 */
package com.evtavik.google.tv.common.util

enum class DuplicateDockType {
    INDICATOR,
    DOCK,
    HIDE,
}
