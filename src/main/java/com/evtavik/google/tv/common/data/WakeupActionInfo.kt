/*
 * Holds optional immediate and after-wakeup callbacks plus a delay that defaults to 500.
 */
package com.evtavik.google.tv.common.data

data class WakeupActionInfo (
    val afterWakeupAction: (() -> Unit)? = null,
    val immediateAction: (() -> Unit)? = null,
    val delay: Long = 500
)
