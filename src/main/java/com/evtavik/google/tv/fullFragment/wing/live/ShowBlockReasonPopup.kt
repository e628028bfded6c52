/*
 * Shows the channel-block reason popup with the given texts, then suspends while collecting the
 * fragment's blockChanFavoriteFlow. Each emitted answer goes to a BlockReasonPopupAnswerCollector
 * built for the holder's channel.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.popupFragment.Popup

/**
 *
 * @param fragment 외부 클래스의 this
 */
internal class ShowBlockReasonPopup(
    private val fragment: LiveWingFragment,
    private val title: String,
    private val msg: String,
    private val left: String,
    private val right: String,
    private val curHolerChanInfo: AVDvbService
){
    /**
     * Suspends until the flow completes or the coroutine is cancelled. If blockChanFavoriteFlow is
     * null, it returns right after showing the popup.
     */
    suspend fun run() {
        ///////////////////////////////////////////////////////////////////////////////////////
        //8-2. 차단 사유 팝업
        Popup.PopupTitle(fragment.mMainActivity, title, msg, left, right, LiveWingFragment.REQUEST_CODE_BLOCK_CHANNEL)
        //Flow 관찰 시작
        fragment.blockChanFavoriteFlow?.collect(
            BlockReasonPopupAnswerCollector(fragment, curHolerChanInfo)
        )
    }
}
