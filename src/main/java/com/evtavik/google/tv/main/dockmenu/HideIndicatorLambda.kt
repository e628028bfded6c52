/*
 * Wraps a closure as a function object; invoking it just calls the closure.
 */
package com.evtavik.google.tv.main.dockmenu

internal class HideIndicatorLambda(private val hideIndiAnimClosure: () -> Unit) : () -> Unit {
    override fun invoke() {
        hideIndiAnimClosure()
    }
}
