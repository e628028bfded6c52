/*
 * Asks the server to add a channel to the bookmark list and reports the result as a Boolean from
 * the calling LiveData block.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import androidx.lifecycle.LiveDataScope
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput

internal suspend fun LiveDataScope<Boolean>.addZZimLive(channelInfo: AVDvbService, fragment: LiveWingFragment, zzimPos: Int?) {
    val reqInput = SSMMeTVAddBookmarkInput().apply {
        eGroup = SSMEnumData.eGROUP.GROUP_IPTV
        serviceId = channelInfo.sid.toString()
    }

    val activity = fragment.mMainActivity
    if (activity != null) {
        // Nothing is emitted here; ZZimAddResponse emits into this scope once the server answers.
        activity.requestME_012(reqInput, ZZimAddResponse(fragment, zzimPos, channelInfo, activity, this))
        return
    }
    // Without an activity no request can be sent, so the result is false at once.
    emit(false)
}
