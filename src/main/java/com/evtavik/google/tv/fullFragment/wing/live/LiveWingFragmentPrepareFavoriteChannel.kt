/*
 * Loads the view model's favorite pair into the wing list and reports the outcome through handler
 * messages; 5001 and 5003 can both be sent in one call.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.os.Message
import com.evtavik.google.tv.main.MainActivity

fun LiveWingFragment.prepareFavoriteChannel(mainActivity: MainActivity, isChangeFavList:Boolean) {
    val pair = viewModel.genLiveWingFavoriteList(mainActivity)
    val pairList = pair.takeIf { it.second != null && it.second!!.isNotEmpty() }
    pairList?.let {
        hideMessage()
        mListLiveWing?.clear()
        it.second?.let { mListLiveWing?.addAll(it) }

        mHandler?.sendMessage(Message().apply {
            what = 5001
            obj = isChangeFavList
        })
    }

    if (pair.first == 0) {
        mHandler?.sendMessage(Message().apply {
            what = 5003
            obj = false
        })
    }

    // A null second value sends neither 5001 nor 5002; only an empty list gets 5002.
    if (pair.second != null && pair.second!!.isEmpty()) {
        mHandler?.sendEmptyMessage(5002)
    }
}
