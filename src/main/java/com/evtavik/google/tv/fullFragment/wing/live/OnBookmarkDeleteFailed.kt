/*
 * Marks the wing-menu bookmark delete as not completed by setting the shared flag to false.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import androidx.lifecycle.MutableLiveData

/**
 * On bookmark delete failed.
 */
fun onBookmarkDeleteFailed(
    switchChannelCompleteForWingMenuDelete:MutableLiveData<Boolean>
) {
    switchChannelCompleteForWingMenuDelete.value = false

}
