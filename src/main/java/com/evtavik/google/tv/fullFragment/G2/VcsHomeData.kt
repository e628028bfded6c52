/*
 * Process-wide singleton, created lazily on the first getInstance call, that holds a public IP, a
 * first-frame flag and a cache-clear flag and logs every read.
 */
package com.evtavik.google.tv.fullFragment.G2

import com.evtavik.google.tv.common.util.LogUtil

class VcsHomeData private constructor(){
    var publicIp: String? = null
        @Synchronized get() {
            LogUtil.info(TAG, "getPublicIp : $field")
            return field
        }
        @Synchronized set

    var receiveFirstFrame = false
        @Synchronized get() {
            LogUtil.info(TAG, "getReceiveFirstFrame() $field")
            return field
        }
        @Synchronized set(isFirst) {
            LogUtil.info(TAG, "setReceiveFirstFrame() $isFirst")
            field = isFirst
        }

    var clearCsrCache = false
        get() {
            LogUtil.info(TAG, "getClearCsrCache : $field")
            return field
        }

    fun setClearCache(isClear: Boolean) {
        LogUtil.info(TAG, "setClearCache : $isClear")
        clearCsrCache = isClear
    }

    companion object {
        private const val TAG = "VcsHomeData"

        val VCS_APP_ID: String = "300"
        const val VCS_VERSION: String = "7.0.0.14"
        const val VCS_WEBAPP_ID: String = "5.4.1"

        /**
         * by lazy defaults to synchronized creation, so all threads share one instance.
         */
        private val sInstance: VcsHomeData by lazy { VcsHomeData() }

        @JvmStatic
        fun getInstance(): VcsHomeData = sInstance
    }
}
