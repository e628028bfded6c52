/*
 * Exposes the shared NuguDelegationSession binder to clients binding this service; if that object
 * fails to initialise, session stays null and binding returns null.
 */
package com.skt.aidev.nugu.delegate

import android.app.Service
import android.content.Intent
import android.os.IBinder

class NuguDelegationConnectService : Service() {
    companion object {
        // Session 객체 초기화에 실패하면 null로 둔다.
        @JvmStatic
        var session : INuguDelegationSession.Stub? = try {
            NuguDelegationSession
        } catch (t : Throwable){
            null
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return session
    }
}
