/*
 * Handles the server reply to a delete request for one channel. On success it adds the channel to
 * the TVSManager channel info and passes it to the fragment's addZZim. It then sends an ISQMS
 * event with the block-channel check flag set. On failure, only a ResponseME_013 with a non-null
 * result and a gateway error shows a message; every other failure is only logged.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.isqms.ISQMSManager
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_013

class DelBlackChannelCallback(private val channelInfo: AVDvbService, private val fragment: LiveWingFragment):
                              ServerResponse{
    override fun onResponse(dto: BaseResponseDto) {
        TVSManager.getInstance().addChannelInfo(channelInfo)
        fragment.addZZim(channelInfo)
        // Mark the block channel check before sending the event
        ISQMSManager.getInstance().checkBlockChannel = true
        ISQMSManager.getInstance().sendEvent(21016)
    }

    /**
     * isSSLError and t are not read; the type of dto alone picks between the server-error and
     * device-error logs.
     */
    override fun onFailure(
        dto: BaseResponseDto?,
        isGwError: Boolean,
        isSSLError: Boolean,
        t: Throwable?
    ) {
        if (dto is ResponseME_013) {
            LogUtil.debug(
                "LiveWingFragment",
                "[DEL_BOOKMARK_LIST_SERVER_ERROR] : " + dto.result
            )
            if (dto.result != null) {
                if (isGwError) {
                    HttpGwErrorCheck.showGwErrorMessage(
                        fragment.mMainActivity,
                        dto.result,
                        dto.reason
                    )
                }
            }
        } else {
            LogUtil.debug(
                "LiveWingFragment",
                "[DEL_BOOKMARK_LIST_DEVICE_ERROR] "
            )
        }
    }

}
