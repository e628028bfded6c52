/*
 * Describes a top notification: main and sub text, an untyped image, a duration defaulting to
 * 5000, priority, refresh flag and optional callback.
 */
package com.evtavik.google.tv.common.data

import com.evtavik.google.tv.common.util.NotiPriority

data class TopNotiInfo(
    val descMain: CharSequence? = "",
    val descSub: CharSequence? = "",
    val img: Any? = null,
    val duration: Int = 5000,
    val isRefresh: Boolean = false,
    val priority: NotiPriority = NotiPriority.NORMAL,
    val showFunc: (() -> Unit)? = null
)
