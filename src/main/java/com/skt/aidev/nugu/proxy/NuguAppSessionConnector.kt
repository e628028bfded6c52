/*
 * Singleton session binder whose connect and disconnect calls do nothing.
 */
package com.skt.aidev.nugu.proxy


object NuguAppSessionConnector : INuguAppSession.Stub() {
    override fun connect() {
    }

    override fun disconnect() {
    }
}
