/*
 * Declares the view/presenter pair for the next-VOD popup. Each side receives a
 * VodPlayNext.VodPlayNextData through initLayout. The presenter also takes the TransitionBundle,
 * answers purchase and detail-button questions for a VODContentInfo, and sends clip, block and
 * next-VOD requests and navi logs.
 */
package com.evtavik.google.tv.popupFragment.vod

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.player.vod.data.VODContentInfo

class VodPlayNextContract {
    interface View {
        fun initLayout(nextData: VodPlayNext.VodPlayNextData)
    }

    interface Presenter {
        fun initBundleData(bundle: TransitionBundle?)
        fun initLayout(nextData: VodPlayNext.VodPlayNextData)
        /**
         * Both checks take the content info and return a yes/no decision.
         */
        fun todayBtvNeedPurchasePopup(vodInfo: VODContentInfo): Boolean
        fun todayBtvNeedDetailBtn(vodInfo: VODContentInfo): Boolean
        fun showSynopsis()
        fun sendCurClipPurchase()
        fun sendCurBlockPurchase()
        fun sendNextVod(popupType: Int)
        fun getContinueMode(): Boolean

        /**
         * 네비로그 전송
         *
         * @param category            카테고리
         * @param config                컨피그
         * @param timerText           남은 초
         * @param btnText             구매 버튼 텍스트
         */
        fun logNaviLog(category: NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY, config: NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG, timerText: Int, btnText: String)
    }
}
