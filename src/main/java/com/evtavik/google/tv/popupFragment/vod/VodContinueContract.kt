/*
 * Declares the two sides of the VOD continue screen's MVP split. The view calls into Presenter for
 * user actions and data queries. The presenter calls back into View to render, close the page, set
 * next-episode focus handling and show toasts. Names such as initLayout, pressBtnCancel and
 * showToast appear on both sides, so the presenter can forward them.
 */
package com.evtavik.google.tv.popupFragment.vod

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

class VodContinueContract {
    interface Presenter {
        fun showToast(msg: String)
        fun initBundleData(bundle: TransitionBundle?)
        fun initLayout(data: VodContinue.VodContinueInfo)
        /**
         * startTime defaults to 0 when omitted; overrides inherit this default.
         */
        fun nextVodContinue(startTime: Int = 0)
        fun nextVodEpisode()
        fun showSynopsis()
        fun pressBtnCancel()
        fun nextSeriesInfoFlag(): String?
        fun curItemIsLast(): Boolean
        fun checkBlockSeriesOnlyEpisode(): Boolean
        fun nextSeriesInfo(): ResponseEUXP_010.SSMSeriesItem?
        fun sendNextEpisodeSynopsisInfo()
        fun setNextEpisodeFocusListener(nextPlayObj: PlayObject)
        fun showSameVodToast(playType: PlayType)
        fun sendLog(btnText: String?)
    }

    interface View {
        fun initLayout(data: VodContinue.VodContinueInfo)
        fun finishPage()
        fun pressBtnCancel()
        fun setNextEpisodeFocusListener(nextPlayObj: PlayObject)
        fun showSameVodToast(playType: PlayType)
        fun showToast(msg: String)
    }
}
