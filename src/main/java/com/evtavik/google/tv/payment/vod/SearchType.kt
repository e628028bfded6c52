/*
 * Enum whose two constants carry the string codes "1" and "2".
 */
package com.evtavik.google.tv.payment.vod

enum class SearchType(val value: String) {
    EPISODE_ID("1"),
    EPISODE_RESOLUTION_ID("2"),
}
