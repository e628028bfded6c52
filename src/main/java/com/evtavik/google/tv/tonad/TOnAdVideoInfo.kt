/*
 * Describes one ad video by its file path, duration and tid, as listed in PlayAd.
 */
package com.evtavik.google.tv.tonad

data class TOnAdVideoInfo(
    val filePath: String,
    val duration: Int,
    val tid: Int
)
