/*
 * Five priority levels, ordinal 0 (NONE) through 4 (AUTO_PROFILE).
 */
package com.evtavik.google.tv.common.util

enum class NotiPriority {
    NONE,
    LOW,
    NORMAL,
    BATTERY,
    AUTO_PROFILE,
}
