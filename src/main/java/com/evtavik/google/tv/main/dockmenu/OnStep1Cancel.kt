/*
 * A callback that sets the shared cancel flag to true.
 */
package com.evtavik.google.tv.main.dockmenu

import kotlin.jvm.internal.Ref

internal class OnStep1Cancel(private val isCanceled: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        isCanceled.element = true
    }
}
