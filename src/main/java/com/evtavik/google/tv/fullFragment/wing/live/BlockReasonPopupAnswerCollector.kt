/*
 * Turns the Boolean answer of the block-reason popup into at most one server request, then stops
 * listening. On true it builds a delete-bookmark input that carries only this channel's sid and
 * passes it with false to requestSetBlackChannel, leaving the follow-up to
 * DelBlackChannelCallback. On false nothing is sent.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.BlackChannelManager
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the answer of the block-reason popup (true: the left button). On true the channel leaves
 * the blocked list on the server, and DelBlackChannelCallback puts it back and into the favourites.
 * Either answer ends the collection.
 */
internal class BlockReasonPopupAnswerCollector(
    private val fragment: LiveWingFragment,
    private val channelInfo: AVDvbService
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        LogUtil.debug("LiveWingFragment", "block popup answer: $value, sid: ${channelInfo.sid}")
        if (value) {
            val input = SSMMeTVDelBookmarkInput().apply {
                DelModeStr = "0"
                DelModeCachingStr = "16"
                serviceIdList.add(channelInfo.sid.toString())
            }
            BlackChannelManager.getInstance().requestSetBlackChannel(false, input, DelBlackChannelCallback(channelInfo, fragment))
        }
        // Cancels the collecting coroutine, so only the first answer is acted on and a later
        // emission never reaches emit.
        currentCoroutineContext().cancel()
    }
}
