/*
 * Holds the state behind the play-next popup and turns the user's choice into the next playback
 * request. initBundleData reads the current content info, the next item and its position from a
 * TransitionBundle. It derives a popup type from the play type and hands everything to the
 * presenter so the view can be laid out. The presenter later passes that popup type back to
 * sendNextVod, which routes to one send method per type. Each send method checks the shared
 * callNextSeries flag on VodPlayerUtils and raises it before dispatching, while the remaining
 * methods answer layout questions, open the synopsis or record navigation logs from the same
 * content info.
 */
package com.evtavik.google.tv.popupFragment.vod

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil
import com.evtavik.google.tv.player.vod.VodPlayerUtils
import com.evtavik.google.tv.player.vod.data.BlockNextItem
import com.evtavik.google.tv.player.vod.data.MonthPlayListItem
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024

class VodPlayNextModel(private val mPresenter: VodPlayNextPresenter) {
    companion object {
        const val TAG: String = "VodPlayNextModel"
    }

    /**
     * Cached result of getContinueMode; null means it has not been read yet, so the API manager is
     * queried at most once per model.
     */
    private var continueMode: Boolean? = null

    /**
     * The next item to play; its runtime type decides whether the send method chosen by popup type
     * dispatches it at all.
     */
    lateinit var mNextPlayData: Any
    lateinit var mVodInfo: VODContentInfo

    /**
     * Index sent with the next item for clip, play-list and block requests; it stays 0 when the
     * bundle has no value.
     */
    private var nextPosition = 0

    /**
     * Returns true only when the API manager's continue mode equals the string VOD_CURRENT; the
     * first answer is cached, so later changes to that setting are not seen by this model.
     */
    fun getContinueMode(): Boolean {
        LogUtil.info(TAG, "getContinueMode() : $continueMode")
        if (continueMode == null) {
            continueMode =
                STBAPIManager.getInstance().vodContinueMode == "VOD_CURRENT"
        }
        return continueMode!!
    }

    /**
     * Must run before any method that reads mVodInfo or mNextPlayData: both are lateinit, so if
     * this returns early before assigning them, later reads throw
     * UninitializedPropertyAccessException. A null bundle, missing content info or missing next
     * item stops here without calling the presenter.
     */
    fun initBundleData(bundle: TransitionBundle?) {
        if (bundle == null) {
            LogUtil.info(TAG, "initBundleData() bundle is null")
            return
        }
        // Vod 정보 가져오기
        mVodInfo = bundle.getObject("DATA_OBJECT_VOD_CONTENT_INFO") as VODContentInfo? ?: return
        // next 데이터 가져오기
        mNextPlayData = bundle.getObject("DATA_OBJECT_SERIES_INFO") ?: return
        nextPosition = bundle.getInteger("DATA_INTEGER_NEXT_POSITION") ?: 0
        // ending time 가져오기
        val endingTimeSec = bundle.getInteger("DATA_STRING_VOD_ENDING_TIME_SEC", 10)
        // left btn text 가져오기
        val leftBtnText = bundle.getString("DATA_STRING_VOD_NEXT_LEFT_BTN_TEXT")

        // Passed through unchanged into the view data, defaulting to 0.
        val popupFromType = bundle.getInteger(
            "DATA_INTEGER_VOD_NEXT_POPUP_FROM_TYPE",
            0
        )

        // 0: series, 1: clip, 2: play list, 3: block, 4: btv block
        var popupType = 0
        // Any play type other than the three listed keeps the default series type 0. For example,
        // a BLOCK play whose block info has blockType "btv" maps to 4, while a BLOCK with null
        // block info maps to 3, because the safe call yields null and the comparison fails.
        when (mVodInfo.playType) {
            PlayType.CLIP -> popupType = 1
            PlayType.MONTH_BLOCK -> popupType = 2
            PlayType.BLOCK -> popupType = if (mVodInfo.mBlockInfo?.blockType == "btv") 4 else 3
            else -> {}
        }

        // The layout is only initialized when the bundle carries left button text; without it the
        // presenter is never asked to build the view.
        if (leftBtnText != null) {
            mPresenter.initLayout(
                VodPlayNext.VodPlayNextData(
                    endingTimeSec,
                    leftBtnText,
                    popupType,
                    mVodInfo,
                    mNextPlayData,
                    popupFromType
                )
            )
        }
    }

    /**
     * Acts only when the next data is a SeriesInfo and no next request is already flagged; the
     * flag is raised before the send, so a repeated call in the meantime does nothing.
     */
    private fun sendNextVodSeries() {
        val callNextSeries = VodPlayerUtils.getInstance().callNextSeries
        LogUtil.info(TAG, "sendNextVodSeries() $mNextPlayData, callNext : $callNextSeries")
        if (!callNextSeries && mNextPlayData is SeriesInfo) {
            VodPlayerUtils.getInstance().callNextSeries = true
            VodPlayerSendUtil.sendNextSeries(
                mVodInfo,
                mNextPlayData as SeriesInfo,
                PlayOption.NEXT,
                SSMEnumData.eSeeingPathType.VOD_FROM_CHAIN_PLAY,
                false
            )
        }
    }

    private fun sendNextVodClip() {
        val callNextSeries = VodPlayerUtils.getInstance().callNextSeries
        LogUtil.info(TAG, "sendNextVodClip() $mNextPlayData, callNext : $callNextSeries")
        // Same guard as the series path, but the next item must be a contents item from the
        // EUXP_024 response, and the stored position is sent with it.
        if (!callNextSeries && mNextPlayData is ResponseEUXP_024.SSMContentsItem) {
            VodPlayerUtils.getInstance().callNextSeries = true
            val nextClip = mNextPlayData as ResponseEUXP_024.SSMContentsItem
            VodPlayerSendUtil.sendNextClip(mVodInfo, nextClip, nextPosition)
        }
    }

    private fun sendNextVodPlayList() {
        val callNextSeries = VodPlayerUtils.getInstance().callNextSeries
        LogUtil.info(TAG, "sendNextVodPlayList() $mNextPlayData, callNext : $callNextSeries")
        // The flag is raised before the type is checked, so it is set even when the data matches
        // none of the three branches below.
        if (!callNextSeries) {
            VodPlayerUtils.getInstance().callNextSeries = true
            // A play item and a month play-list item are sent with nextPosition; a SeriesInfo is
            // sent without it.
            if (mNextPlayData is PlayObject.PlayItem) {
                VodPlayerSendUtil.callNextPlayList(mVodInfo, mNextPlayData as PlayObject.PlayItem, nextPosition, false)
            } else if (mNextPlayData is SeriesInfo) {
                VodPlayerSendUtil.callNextPlayListForSeries(mVodInfo, mNextPlayData as SeriesInfo, false)
            } else if (mNextPlayData is MonthPlayListItem) {
                VodPlayerSendUtil.callNextPlayListForFirstSeries(mVodInfo, mNextPlayData as MonthPlayListItem, nextPosition, false)
            }
        }
    }

    private fun sendNextVodBlock() {
        val callNextSeries = VodPlayerUtils.getInstance().callNextSeries
        LogUtil.info(TAG, "sendNextVodBlock() $mNextPlayData, callNext : $callNextSeries")
        // Accepts four data types and passes mNextPlayData untyped, leaving the distinction
        // between them to sendNextBlock.
        if (!callNextSeries && (mNextPlayData is ResponseEUXP_009.GridItem.Block || mNextPlayData is ResponseEUXP_024.SSMContentsItem || mNextPlayData is BlockNextItem || mNextPlayData is SeriesInfo)) {
            VodPlayerUtils.getInstance().callNextSeries = true
            VodPlayerSendUtil.sendNextBlock(mVodInfo, mNextPlayData, nextPosition, false)
        }
    }

    /**
     * popupType follows the numbering from initBundleData; block and btv block (3 and 4) share one
     * path, and any value outside 0 to 4 sends nothing.
     */
    fun sendNextVod(popupType: Int) {
        LogUtil.info(TAG, "sendNextVod()")
        when (popupType) {
            0 -> {
                sendNextVodSeries()
            }
            1 -> {
                sendNextVodClip()
            }
            2 -> {
                sendNextVodPlayList()
            }
            3, 4 -> {
                sendNextVodBlock()
            }
        }
    }

    /**
     * Both purchase requests are built from the current content info only, not from the next item.
     */
    fun sendCurClipPurchase() {
        LogUtil.info(TAG, "sendCurClipPurchase()")
        VodPlayerSendUtil.sendCurClipVodPurchase(mVodInfo)
    }

    fun sendCurBlockPurchase() {
        LogUtil.info(TAG, "sendCurBlockPurchase()")
        VodPlayerSendUtil.sendCurBlockVodPurchase(mVodInfo)
    }

    fun todayBtvNeedDetailBtn(vodInfo: VODContentInfo): Boolean {
        // Returns false only when the series type code is exactly "01"; if any link in the
        // synopsis chain is null, the comparison is against null and the result is true.
        return vodInfo.synopsis?.euxpData?.contents?.sris_typ_cd != "01"
    }

    fun todayBtvNeedPurchasePopup(vodInfo: VODContentInfo): Boolean {
        // Missing block info counts as 0 and gives false; only block play types 1 and 2 return
        // true.
        val blockPlayType = vodInfo.mBlockInfo?.blockPlayType ?: 0
        return blockPlayType == 1 || blockPlayType == 2
    }

    fun showSynopsis() {
        val synopsis = mVodInfo.synopsis

        val seriesId = synopsis?.seriesID
        val episodeId = synopsis?.episodeID

        LogUtil.info(TAG, "showSynopsis() seriesId : $seriesId, episodeId : $episodeId")

        // Nothing is sent unless both the series and episode ids are present; the request then
        // opens the synopsis menu, searched by series and episode and marked Y or N for senior
        // playback.
        if (seriesId != null && episodeId != null) {
            val sendIfNext301 = SendIfNext301(SendIfNext301.MenuType.synopsis)
            sendIfNext301.search_type = SEARCH_TYPE.SRIS_EPSD.value
            sendIfNext301.epsd_id = episodeId
            sendIfNext301.sris_id = seriesId
            sendIfNext301.fromCommerce = false
            sendIfNext301.seeingPath = SSMEnumData.eSeeingPathType.ETC
            sendIfNext301.isSenior = if (mVodInfo.mIsSeniorPlay) "Y" else "N"
            sendIfNext301.tseq_orgnz_yn = "Y"
            SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301)
        }
    }

    fun logNaviLog(
        category: NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY,
        config: NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG,
        timerText: Int,
        btnText: String
    ) {
        val naviBodyItem = NewMenuNaviActionBody()
        naviBodyItem.setConfig(config)
        naviBodyItem.setCategory(category)
        // The timer value is logged as text in the result field and the button label as the menu
        // name.
        naviBodyItem.setResult(timerText.toString())
        naviBodyItem.setMenuName(btnText)

        // Content details come from the player's current VOD contents body, looked up through the
        // main activity.
        val naviContentsBody = PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).currentVodContentsBody
        var page = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY
        var path = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY
        // Senior playback swaps both page id and page path; the action id stays the same in either
        // case.
        if (mVodInfo.mIsSeniorPlay) {
            page = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_PLAY
            path = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SENIOR_PLAY
        }
        val naviBuilder = NewMenuNaviBuilder()
        naviBuilder.setPageId(page)
            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_SERIES_NEXT)
            .setActionBody(naviBodyItem)
            .setContentsBody(naviContentsBody)
            .setPagePath(path)
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder)
    }
}
