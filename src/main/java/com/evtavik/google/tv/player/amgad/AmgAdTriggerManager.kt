/*
 * Keeps a replaceable list of trigger entries and returns the first one whose end time is still
 * ahead of the device's elapsed-realtime clock.
 */
package com.evtavik.google.tv.player.amgad

import android.os.SystemClock

class AmgAdTriggerManager {
    private var mTriggerInfoList : List<AmgAdTriggerInfo>? = null

    fun setInfoList(list:List<AmgAdTriggerInfo>?) {
        mTriggerInfoList = list
    }

    fun findAvailableInfo() : AmgAdTriggerInfo? {
        val list = mTriggerInfoList ?: return null

        val now = SystemClock.elapsedRealtime()
        for (info : AmgAdTriggerInfo in list) {
            // Only endTime is compared, so list order decides which entry wins, and endTime must
            // use elapsedRealtime milliseconds.
            if (now < info.endTime) {
                return info
            }
        }
        return null
    }
}
