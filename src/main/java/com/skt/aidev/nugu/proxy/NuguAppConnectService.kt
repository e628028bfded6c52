/*
 * Android service that returns the shared session binder when a client binds with the
 * INuguAppSession class name as action; any other action throws.
 */
package com.skt.aidev.nugu.proxy

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A service to provide the communication channel between NUGU App
 */
class NuguAppConnectService : Service() {
    companion object {
        @JvmStatic
        var session: NuguAppSessionConnector? = try {
            NuguAppSessionConnector
        } catch(e: Throwable) {
            null
        }
    }

    /**
     * A null intent also throws, and a matching bind returns null if session is null.
     */
    override fun onBind(intent: Intent?): IBinder? = when(intent?.action) {
        INuguAppSession::class.java.name -> session
        else -> throw UnsupportedOperationException("Can not bind")
    }
}
