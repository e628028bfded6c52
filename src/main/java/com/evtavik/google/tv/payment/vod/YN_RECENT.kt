/*
 * Enum of three single-letter flags whose value equals its name.
 */
package com.evtavik.google.tv.payment.vod

enum class YN_RECENT(val value: String) {
    Y("Y"),
    N("N"),
    C("C")
}
