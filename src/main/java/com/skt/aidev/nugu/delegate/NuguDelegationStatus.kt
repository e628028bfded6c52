package com.skt.aidev.nugu.delegate

import android.util.Log
import java.util.concurrent.atomic.AtomicReference

/**
 * NUGU에 제공할 Custom Status를 관리
 *
 * NUGU에서 제공하는 NUGU Information을 이용한 설명이 아닌 사용자가 정의한 설명을 제공하고자 할때
 * Delegation하기 위한 객체.
 */
object NuguDelegationStatus {
    private val TAG = "NuguDelegationStatus(2.1.1)"
    /**
     * Starts as an empty string, which getStatus returns until a status is set.
     */
    private var statusRef: AtomicReference<String> = AtomicReference("")

    /**
     * NUGU에 제공할 Status를 변경한다.
     *
     * @param status 갱신할 Status
     */
    fun invalidateStatus(status: String) {
        Log.d(TAG, "[invalidateStatus] status : $status")
        // Compares against the value just read, so a concurrent change between get and set makes
        // this update silently not apply.
        statusRef.compareAndSet(statusRef.get(),status)
    }

    /**
     * NUGU의 현재 Status를 가져온다.
     *
     * @return 현재 Status, 설정되지 않았다면 empty string을 반환
     */
    fun getStatus(): String {
        // Reads the latest value without blocking writers.
        val status = statusRef.get()
        Log.d(TAG, "[getStatus] status : $status")

        return status
    }
}
