/*
 * Holds one process-wide progress value; any assignment is stored and then pushed to the single
 * registered listener.
 */
package com.evtavik.google.tv.popupFragment

import com.evtavik.google.tv.common.util.LogUtil

object PopupProgress {
    const val TAG = "PopupProgress"

    var progress: Int
        get() {
            LogUtil.debug(TAG, "getProgress() call")
            return mProgress
        }
        set(progress) {
            mProgress = progress
            // The listener fires on every set, even when the value is unchanged; with no listener
            // registered, the value is only stored.
            mListener?.onProgressChanged(progress)
        }

    private var mProgress: Int = 0
    private var mListener: OnProgressChangedListener? = null
    fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        LogUtil.debug(TAG, "setOnProgressChangedListener() is called")
        mListener = listener
    }

    interface OnProgressChangedListener {
        fun onProgressChanged(progress: Int)
    }
}
