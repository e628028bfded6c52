/*
 * Receives binder calls and forwards directive handling, toast display and app finish to the
 * INuguDelegate registered in NuguDelegation, and answers status queries from
 * NuguDelegationStatus. Each forwarding method logs and swallows exceptions and a missing
 * delegator, so an app-side failure reaches the caller only as false or nothing.
 */
package com.skt.aidev.nugu.delegate

import android.util.Log
import com.skt.aidev.nugu.NuguConnectClient

/**
 * AIDL 기반의 INuguDelegationSession.Stub 상속을 통한 NUGU와 통신하는 Session 객체
 *
 * Custom Directive를 처리하거나, NUGU에 Custom Status를 제공하기위하여 NUGU와 통신하는 객체
 */
internal object NuguDelegationSession : INuguDelegationSession.Stub() {
    private val TAG: String = "NuguDelegationSession(2.1.1)"

    override fun handleDirective(playServiceId: String, directive: String): Boolean {
        Log.d(TAG, "[handleDirective] playServiceId : $playServiceId / directive : $directive")

        // Returns false when no delegator is registered or its handler throws, so the remote
        // caller gets a Boolean instead of an exception.
        return try {
            if (NuguDelegation.delegator != null) {
                NuguDelegation.delegator?.handleDirective(playServiceId, directive) as Boolean
            } else {
                Log.e(TAG, "Delegator is null")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: e.toString())
            false
        }
    }

    override fun provideStatus(): String {
        // Status is read only while NuguConnectClient reports a connected service; otherwise an
        // empty string is returned without consulting NuguDelegationStatus.
        return if (isServiceConnected()) {
            NuguDelegationStatus.getStatus().also {
                Log.d(TAG, "[provideStatus] status : $it")
            }
        } else {
            ""
        }

    }

    override fun isServiceConnected(): Boolean {
        return NuguConnectClient.isServiceConnected().also {
            Log.d(TAG, "isServiceConnected = $it")
        }
    }

    /**
     * As in finishApp, a missing delegator or a thrown exception is only logged, so the caller
     * gets no result either way.
     */
    override fun onShowAsrBlockReasonToast() {
        Log.d(TAG, "[onShowAsrBlockReasonToast]")
        try {
            if (NuguDelegation.delegator != null) {
                NuguDelegation.delegator?.onShowAsrBlockReasonToast()
            } else {
                Log.e(TAG, "Delegator is null")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: e.toString())
        }
    }

    override fun finishApp() {
        Log.d(TAG, "[finishApp]")

        try {
            if (NuguDelegation.delegator != null) {
                NuguDelegation.delegator?.finishApp()
            } else {
                Log.e(TAG, "Delegator is null")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: e.toString())
        }
    }
}
