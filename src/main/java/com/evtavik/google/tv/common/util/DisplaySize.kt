package com.evtavik.google.tv.common.util

/**
 * Screen size in pixels, as DisplayUtil.getDisplaySize reads it.
 */
data class DisplaySize(val width: Int, val height: Int)
