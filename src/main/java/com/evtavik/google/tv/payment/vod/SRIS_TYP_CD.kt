/*
 * Two-digit string codes, kept as text so the leading zero stays.
 */
package com.evtavik.google.tv.payment.vod

object SRIS_TYP_CD {
    const val SEASON = "01"
    const val TITLE = "02"
    const val CONTENT = "04"
    const val CLIP = "05"
    const val RELATEDPACK = "06"
    const val DUBBING = "07"
    const val EXHIBITION = "08"
}
