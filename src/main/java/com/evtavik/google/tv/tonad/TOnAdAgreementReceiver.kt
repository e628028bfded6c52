/*
 * Single-method callback interface that delivers an integer result to implementers.
 */
package com.evtavik.google.tv.tonad

interface TOnAdAgreementReceiver {
    fun onReceive(result: Int)
}
