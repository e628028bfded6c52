/*
 * Single-method callback interface that delivers a TOnAdResult to its implementer.
 */
package com.evtavik.google.tv.tonad

interface TOnAdCheckingAdReceiver {
    fun onReceive(result: TOnAdResult)
}
