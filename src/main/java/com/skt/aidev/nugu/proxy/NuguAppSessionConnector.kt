package com.skt.aidev.nugu.proxy

import com.skt.aidev.nugu.connect.INuguAppSession

/**
 * One shared binder; connect and disconnect do nothing.
 */
object NuguAppSessionConnector : INuguAppSession.Stub() {
    override fun connect() {
    }

    override fun disconnect() {
    }
}
