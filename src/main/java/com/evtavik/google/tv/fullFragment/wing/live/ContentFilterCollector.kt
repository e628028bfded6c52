/*
 * Wraps a FlowCollector and passes on only the values that are true, so false values are dropped.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import kotlinx.coroutines.flow.FlowCollector

class ContentFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value as Boolean) collector.emit(value)
    }
}
