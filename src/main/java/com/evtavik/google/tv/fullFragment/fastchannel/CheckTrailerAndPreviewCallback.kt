/*
 * Runs as a function callback for a VODContentInfo. A null result is only logged. Otherwise the
 * fast-channel UI is refreshed, and a VOD play request carrying the info is posted through the
 * manager's handler to the main activity.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.player.vod.data.VODContentInfo

class CheckTrailerAndPreviewCallback(
    private val title: String,
    private val manager: FastChannelManager
) : (VODContentInfo?) -> Unit {
    override fun invoke(info: VODContentInfo?) {
        // A null info stops here after logging, with no UI refresh and no play request.
        if (info == null) {
            LogUtil.debug("FastChManager", "checkTrailerAndPreview. VodContentInfo is null")
        } else {
            LogUtil.debug(
                "FastChManager",
                "checkTrailerAndPreview. $title, ${info.playType}, preview : ${info.previewVodTime}, limit : ${info.previewVodLimitTime}"
            )
            // The refresh runs right away, while the request is posted and runs later.
            manager.refreshFastChUI()
            val handler = manager.handler
            // Hands the content over to the main activity as a VOD play request
            handler.post {
                val bundle = PlayBundle(PlayBundle.ePlayType.VOD_REQUEST)
                bundle.putObject("DATA_OBJECT_REQUEST_VOD_NATIVE", info)
                // If mainActivity is null when the posted block runs, the request is dropped.
                manager.mainActivity?.processBundle(bundle)
            }
        }
    }
}
