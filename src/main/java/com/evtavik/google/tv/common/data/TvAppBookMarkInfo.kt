/*
 * Mutable TV app bookmark record: identifiers, preload, OTT and updatable flags, a string sort
 * sequence, and display fields, all defaulting to empty or false.
 */
package com.evtavik.google.tv.common.data

data class TvAppBookMarkInfo (
    var appId: String = "",
    var vassId: String = "",
    var packageName: String = "",
    var isPreload: Boolean = false,
    var isOtt: Boolean = false,
    var updatable: Boolean = false,
    var sortSeq: String = "",
    var genre: String = "",
    var imgUrl: String = "",
    var title: String = "",
    var iconPath: String = ""
)
