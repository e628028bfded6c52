/*
 * Backs a popup that offers to resume the current VOD or move on to the next episode.
 * initBundleData reads the popup's info and listener from a TransitionBundle, and the button
 * handlers then act on them: resume playback, play or prefetch the next episode, open the synopsis
 * web menu, or send a click log. The next episode is found by locating the current episode id in
 * the synopsis series list. sendNextEpisodeSynopsisInfo resolves that episode through PlayManager
 * on the main thread and stores the result in nextEpisodePlayObject, which nextVodEpisode prefers
 * over the plain send path. Most public methods dereference conInfo with !!, so initBundleData
 * must have set it before any button action runs.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.manager.PlayManager
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil
import com.evtavik.google.tv.player.vod.VodPlayerUtils
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

class VodContinueModel(private val mPresenter: VodContinuePresenter) {
    /**
     * Set only by initBundleData, and only when the bundle object has the expected type; otherwise
     * it keeps its previous value.
     */
    var conInfo: VodContinue.VodContinueInfo? = null
    var callback: VodContinue.VodContinueListener? = null
    /**
     * Stays null until the PlayManager listener in sendNextEpisodeSynopsisInfo reports state 0.
     * While it is null, nextVodEpisode falls back to VodPlayerSendUtil.sendNextSeriesVod.
     */
    private var nextEpisodePlayObject: PlayObject? = null

    fun initBundleData(bundle: TransitionBundle) {
        val info = bundle.getObject("DATA_BUNDLE_OBJECT_VOD_CONTINUE_DATA")
        if (info is VodContinue.VodContinueInfo) {
            conInfo = info
        }

        val listener = bundle.getObject("DATA_BUNDLE_OBJECT_VOD_CONTINUE_LISTENER")
        if (listener is VodContinue.VodContinueListener) {
            callback = listener
        }

        // The layout is built only when both the info and the listener were found, so a bundle
        // missing either one leaves the popup without a layout.
        if (conInfo != null && callback != null) {
            LogUtil.info(TAG, "initBundle() conInfo : " + conInfo)
            // 레이아웃 초기화
            mPresenter.initLayout(conInfo!!)
        }
    }

    /**
     * 다음 VOD 플레이
     */
    fun nextVodContinue(startTime: Int) {
        // Resumes the content described by conInfo by handing it back to the caller's listener
        // instead of starting playback here.
        LogUtil.info(TAG, "nextContinue() " + startTime)

        // Compares resolution ids with whatever is playing now; a match shows a toast and sends
        // nothing.
        if (checkSameVodEpsdRsluId() == true) { // 현재 playVod 와 다음 플레이할 vod 가 같으면 알럿 메시지 노출
            mPresenter.showSameVodToast(conInfo!!.playObj.playType)
            return
        }

        if (conInfo != null) {
            val watchRate = conInfo!!.watchRate
            var playTime = startTime

            // A fully watched title restarts from zero. For example, startTime 1200 with watchRate
            // 100 is sent as playTime 0, but the seamless flag below still becomes true because it
            // tests startTime, not playTime.
            if (watchRate == 100) {
                playTime = 0
            }

            // Clearing the option means the resume point reaches the listener only as the playTime
            // argument.
            conInfo!!.playObj.option.startTime = null

            if (startTime > 0) {
                conInfo!!.playObj.option.seamless = true
            }

            // send callback
            if (callback != null) {
                // 이어보기 동작
                val payment = conInfo!!.payment
                callback!!.continueNextVod(payment, conInfo!!.playObj, playTime)
            }
        }
    }

    /**
     * 다음회 보기
     */
    fun nextVodEpisode() {
        // Follows one of two paths: the prefetched next-episode object, if
        // sendNextEpisodeSynopsisInfo has filled it, or otherwise a direct send of the series item
        // found by nextSeriesInfo.
        LogUtil.info(TAG, "nextVodEpisode() called")

        val nextSeriesItem = nextSeriesInfo()

        if (conInfo == null || nextSeriesItem == null) {
            return
        }

        // The prefetched path checks the prefetched object's episode id against the playing
        // episode id, not the series item's id.
        if (nextEpisodePlayObject != null) {
            val nextEpsdRsId = nextEpisodePlayObject!!.episodeId

            if (null != nextEpsdRsId && checkSameVodNextItem(nextEpsdRsId)) { // 다음 플레이할 vod 가 동일한 본편이면 동일한 콘텐츠 발생메시지 보여줌
                mPresenter.showSameVodToast(conInfo?.playObj?.playType ?: PlayType.DEFAULT)
                return
            } else if (checkCancelEpisode(nextSeriesItem)) { // 해지된 회차
                val msg = getString(R.string.vod_continue_series_cancel_episode_alarm)
                if (msg != null) {
                    mPresenter.showToast(msg)
                }
                return
            }

            // The prefetched object keeps its resolved data but takes the current play type and
            // the series list's episode id. Its checkOption is set to "none" before it is played.
            nextEpisodePlayObject!!.playType = conInfo!!.playObj.playType
            nextEpisodePlayObject!!.episodeId = nextSeriesItem.epsd_id
            nextEpisodePlayObject!!.option.checkOption = "none"
            callSeriesNextEpisode(nextEpisodePlayObject!!)
            return
        }

        // Fallback order: a same-content toast first, then the cancelled-episode toast, and only
        // then a send of the next series item with the current play object.
        if (checkSameVodNextItem(nextSeriesItem.epsd_id)) {
            mPresenter.showSameVodToast(conInfo!!.playObj.playType)
        } else if (checkCancelEpisode(nextSeriesItem)) { // 해지된 회차
            val msg = getString(R.string.vod_continue_series_cancel_episode_alarm)
            if (msg != null) {
                mPresenter.showToast(msg)
            }
        } else {
            VodPlayerSendUtil.sendNextSeriesVod(nextSeriesItem, conInfo!!.playObj)
        }
    }

    /**
     * Plays the object on the main looper. State 2 is the only state acted on: if
     * checkWebPopupVodPause accepts the reason, the synopsis is stopped; otherwise the play-cancel
     * exit runs.
     */
    private fun callSeriesNextEpisode(item: PlayObject) {
        LogUtil.info(TAG, "callSeriesNextEpisode() called.")
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            val listener = object : PlayManager.PlayManagerListener {
                override fun state(state: Int, reason: String?, playManager: PlayManager, item: PlayObject?) {
                    LogUtil.info(TAG, "callSeriesNextEpisode() result : " + state + ", reason : " + reason)

                    if (state == 2) {

                        if (VodPlayerSendUtil.checkWebPopupVodPause(reason) == true) {
                            LogUtil.info(TAG, "USER CANCELED")
                            VodPlayerSendUtil.stopVodSynopsis()
                        } else {
                            VodPlayerSendUtil.playCancelExit()
                        }
                    }
                }
            }

            val playManager = PlayManager(item, listener)
            playManager.play()
        }
    }

    /**
     * 해지된 회차인지 여부 체크
     */
    private fun checkCancelEpisode(nextItem: ResponseEUXP_010.SSMSeriesItem): Boolean {
        // Only an exact "Y" counts as cancelled; null or any other value is treated as playable.
        return ("Y" == nextItem.cacbro_yn)
    }

    /**
     * 시놉시스 보기 버튼
     */
    fun showSynopsis() {
        LogUtil.info(TAG, "showSynopsis()")
        // The player's prepareVod flag is cleared before the synopsis is checked, so it is reset
        // even when nothing is sent.
        val act = STBGlobal.getInstance().mainActivity

        if (act != null) {
            PlayerManager.getInstance(act).prepareVod = false
        }

        val info = conInfo!!
        val synopsisInfo = info.playObj.synopsis
        // Without synopsis contents there is no episode id to open, so the web menu is not
        // requested.
        if (synopsisInfo == null || synopsisInfo.contents == null) return
        val send = SendIfNext301(SendIfNext301.MenuType.synopsis)
        send.search_type = SEARCH_TYPE.SRIS_EPSD.value
        send.epsd_id = conInfo!!.playObj.synopsis!!.contents!!.epsd_id // 본편아이디

        send.fromCommerce = false
        send.seeingPath = SSMEnumData.eSeeingPathType.ETC // 본편 보기 경로
        send.isSenior = if (conInfo!!.playObj.isSenior) "Y" else "N"

        send.tseq_orgnz_yn = "Y"

        // Opens the synopsis web menu for the current episode, searched as a series episode, with
        // an ETC seeing path.
        SendInterfaceManager.getInstance().moveWebAppMenu(send)
    }

    /**
     * 다음회 정보 조회
     */
    fun nextSeriesInfo(): ResponseEUXP_010.SSMSeriesItem? {
        // Returns the item after the current episode in series_info. For ids [a, b, c], current b
        // gives index 1 and returns c, while current c gives index 2 >= 2 and returns null. An
        // empty list also returns null.
        val synopsisInfo = conInfo!!.playObj.synopsis
        if (synopsisInfo == null || synopsisInfo.contents == null) {
            return null
        }
        val epsd_id = synopsisInfo.contents!!.epsd_id
        val seriesList = synopsisInfo.contents!!.series_info
        val curIndex = findCurIndex(seriesList, epsd_id)
        return if (curIndex >= seriesList.size - 1) {
            null
        } else seriesList[curIndex + 1]
    }

    /**
     * 현재 회차가 위치한 index 조회
     */
    private fun findCurIndex(seriesList: ArrayList<ResponseEUXP_010.SSMSeriesItem>?, curEpisodeId: String): Int {
        // Returns 0 both when the first item matches and when nothing matches. An unknown current
        // id therefore makes nextSeriesInfo return the second item. With duplicate ids, the first
        // match wins.
        var curIndex = 0
        if (AndroidUtil.isListEmpty(seriesList) == false) {
            val size = seriesList!!.size

            for (i in 0 until size) { // 현재 회차와 같은 시리즈 정보 찾기
                val item = seriesList[i]

                if (curEpisodeId == item.epsd_id) {
                    curIndex = i
                    break
                }
            }
        }
        return curIndex
    }

    /**
     * 다음회 정보 플레그
     */
    fun nextSeriesInfoFlag(): String? {
        // Returns null when there is no next episode. When the next episode is the last list item
        // it returns the latest-episode label; otherwise it returns the next episode's
        // brcast_tseq_nm followed by the episode suffix string.
        var nextInfoFlag: String? = null
        val nextInfo = nextSeriesInfo()

        if (nextInfo != null) {
            val synopsisInfo = conInfo!!.playObj.synopsis

            if (synopsisInfo == null || synopsisInfo.contents == null) {
                return null
            }


            val seriesList = synopsisInfo.contents!!.series_info
            if (AndroidUtil.isListEmpty(seriesList) == false) {
                // Example: with ids [1, 2, 3, 4], current 2 gives next 3, which is labelled as an
                // episode; current 3 gives next 4, which equals the last item and gets the latest
                // label.
                val lastItem = seriesList[seriesList.size - 1]

                // 마지막회 체크
                if (nextInfo.epsd_id == lastItem.epsd_id) {
                    nextInfoFlag = getString(R.string.vod_continue_latest)
                    return nextInfoFlag
                }
            }
            nextInfoFlag = nextInfo.brcast_tseq_nm + getString(R.string.vod_continue_menu_name_episode)
        }

        return nextInfoFlag
    }

    /**
     * 현재회가 마지막회 정보인지 여부
     */
    fun curItemLastItem(): Boolean {
        // Also true when the synopsis or its contents are missing, because nextSeriesInfo returns
        // null in those cases.
        val nextInfo = nextSeriesInfo()
        return nextInfo == null
    }

    /**
     * 블락 시리즈 편성 단편일때 여부
     */
    fun checkBlockSeriesOnlyEpisode(): Boolean {
        // Logging only; the block decision below checks conInfo again on its own.
        if (conInfo != null && conInfo!!.playObj != null) {
            LogUtil.info(TAG, "checkBlockSeriesOnlyEpisode(), playType : " + conInfo!!.playObj.playType
                + ", tseq_orgnz_yn : " + (if (conInfo!!.playObj.blockInfo == null) null else conInfo!!
                    .playObj.blockInfo!!.tseq_orgnz_yn))
        }

        // True only for BLOCK play with blockInfo.tseq_orgnz_yn equal to "Y". A null conInfo,
        // another play type or a missing blockInfo all give false.
        if (conInfo != null) {
            val playType = conInfo!!.playObj.playType

            if (playType == PlayType.BLOCK) {

                val blockInfo = conInfo!!.playObj.blockInfo

                if (blockInfo != null) {

                    if (blockInfo.tseq_orgnz_yn == "Y") {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * 같은 콘텐츠 영상 ID 인지 체크
     */
    private fun checkSameVodEpsdRsluId(): Boolean {

        // Compares the resolution id of the content about to play with STBGlobal's current
        // resolution id, and only while the player state is Started. Unlike checkSameVodNextItem,
        // it uses resolution ids rather than episode ids.
        val nextContentInfo = conInfo!!.playObj.playContent
        val nextEpsdRsId = nextContentInfo?.epsdRsluId

        val activity = STBGlobal.getInstance().mainActivity

        LogUtil.info(TAG, "checkSameVod() nextEpsdRsId : " + nextEpsdRsId
            + ", playbackState : " + PlayerManager.getInstance(activity).playbackState)
        if (activity != null && PlayerManager.getInstance(activity).playbackState === BtvMediaPlayer.PlaybackState.Started) {
            val curEpsdRsId = STBGlobal.getInstance().getEpisodeResolutionID()

            LogUtil.info(TAG, "checkSameVod() curEpsdRsId : " + curEpsdRsId
                + ", [" + (nextEpsdRsId == curEpsdRsId) + "]")

            // The play mode checked here is the one of the content about to play, not the current
            // player's mode.
            val nextPlayModel = conInfo!!.playObj.playMode

            // FAST 채널 재생이면 체크하지 않음
            if (nextPlayModel === PlayMode.FAST_CHANNEL) {
                return false
            }

            // Empty ids never count as a match, so a missing id on either side allows playback.
            if (TextUtils.isEmpty(nextEpsdRsId) == false
                && TextUtils.isEmpty(curEpsdRsId) == false) {

                if (nextEpsdRsId == curEpsdRsId) { // 현재 playVod 와 다음 플레이할 vod 가 같으면 알럿 메시지 노출
                    return true
                }
            }
        }

        return false
    }

    /**
     * 같은 콘텐츠 영상 ID 인지 체크
     */
    private fun checkSameVodNextItem(nextEpsdRsId: String): Boolean {
        // Same rules as checkSameVodEpsdRsluId, but the given id is compared with
        // STBGlobal.getEpisodeID.
        val activity = STBGlobal.getInstance().mainActivity

        LogUtil.info(TAG, "checkSameVod() nextEpsdRsId : " + nextEpsdRsId
            + ", playbackState : " + PlayerManager.getInstance(activity).playbackState)

        if (activity != null && PlayerManager.getInstance(activity).playbackState === BtvMediaPlayer.PlaybackState.Started) {
            val curEpsdRsId = STBGlobal.getInstance().getEpisodeID()

            LogUtil.info(TAG, "checkSameVod() curEpsdRsId : " + curEpsdRsId
                + ", [" + (nextEpsdRsId == curEpsdRsId) + "]")

            // A FAST channel target skips the comparison even when the ids are equal.
            val nextPlayModel = conInfo!!.playObj.playMode

            // FAST 채널 재생이면 체크하지 않음
            if (nextPlayModel === PlayMode.FAST_CHANNEL) {
                return false
            }

            if (TextUtils.isEmpty(nextEpsdRsId) == false
                && TextUtils.isEmpty(curEpsdRsId) == false) {

                // 현재 playVod 와 다음 플레이할 vod 가 같으면 알럿 메시지 노출
                if (nextEpsdRsId == curEpsdRsId) {

                    return true
                }
            }
        }

        return false
    }

    /**
     * string 추출
     */
    private fun getString(res: Int): String? {
        // Returns null when there is no main activity; callers then skip the toast instead of
        // showing an empty message.
        val act = STBGlobal.getInstance().mainActivity
        return act?.resources?.getString(res)
    }

    fun sendLog(btnText: String?) {

        // Sends a CLICK_PLAY_OPTIONS navigation event. The category is the button text, the target
        // is the synopsis episode id, and the group is "mbtv" or "stb" depending on where playback
        // came from.
        val curInfo = STBGlobal.getInstance().getCurrentVODContentInfo()
        val body = NewMenuNaviActionBody()
        body.setCategory(btnText)

        body.setTarget(conInfo!!.playObj.synopsis?.contents?.epsd_id)
        body.setGroup(if (conInfo!!.playObj.isFromMobileTv) "mbtv" else "stb")
        // The pairing id is recorded as the block name only for mobile TV playback.
        if (conInfo!!.playObj.isFromMobileTv) {
            val logData = conInfo!!.playObj.logData
            body.setBlockName(if (logData == null) null else logData.pairingId)
        }

        var pageId = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY
        var pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY
        var contentsItem: NewMenuNaviContentsBodyItem? = null

        // Page id and path default to PLAY. A FAST channel sets the FAST page and also records
        // genre and channel ids as menu and block ids; senior play is checked only when the
        // content is not a FAST channel. The contents body is attached only when current VOD info
        // exists.
        if (curInfo != null) {
            if (curInfo.playMode === PlayMode.FAST_CHANNEL) {
                pageId = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.FAST_CH_PLAY
                pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.FAST_CH_PLAY
                body.setMenuId(curInfo.fastChGenreId)
                body.setBlockId(curInfo.fastChChannelId)
            } else if (curInfo.mIsSeniorPlay) {
                pageId = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_PLAY
                pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SENIOR_PLAY
            }
            contentsItem = VodPlayerUtils.getInstance().getCurrentVodContentsBody(
                    NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE.NONE, curInfo
            )
        }

        val builder = NewMenuNaviBuilder()
            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_OPTIONS)
            .setPageId(pageId)
            .setPagePath(pagePath)
            .setActionBody(body)
            .setContentsBody(contentsItem)

        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }

    fun sendNextEpisodeSynopsisInfo() {
        // Builds a new PlayObject for the next episode from the current one so that the popup can
        // show it before the user chooses it.
        val nextItem = nextSeriesInfo()

        if (conInfo != null && nextItem != null)
        {
            val playObj = conInfo!!.playObj
            val nextPlayObject = PlayObject()

            nextPlayObject.playType = PlayType.DEFAULT
            nextPlayObject.searchType = SEARCH_TYPE.SRIS_EPSD
            nextPlayObject.episodeId = nextItem?.epsd_id
            nextPlayObject.seriesId = nextItem?.sris_id
            // The synopsis comes from synopsisNext, not from the current episode's synopsis.
            nextPlayObject.synopsis = playObj.synopsisNext
            nextPlayObject.fromMenu = playObj.fromMenu
            nextPlayObject.directView = null
            nextPlayObject.playOption = playObj.playOption
            nextPlayObject.seeingPath = playObj.seeingPath ?: SSMEnumData.eSeeingPathType.ETC
            nextPlayObject.isFromMobileTv = playObj.isFromMobileTv
            nextPlayObject.isSenior = playObj.isSenior

            // option
            val option = PlayObject.Option()
            option.saveWatchLevel = true
            // The watch-level check result carries over, and the adult check is delayed.
            option.checkedWatchLevel = playObj.option.checkedWatchLevel

            if (nextPlayObject.playType === PlayType.BLOCK) {
                option.contentNoRightOption = "previewToTrailer"
            }

            option.isSeamlessVod = playObj.option.isSeamlessVod
            option.delayAdultCheck = true
            option.checkOption = "right"

            nextPlayObject.option = option
            // blockInfo
            nextPlayObject.blockInfo = playObj.blockInfo
            // logData
            val logData = PlayObject.LogData()

            // Log fields are copied into a new LogData instead of sharing the current object; with
            // no current log data, an empty LogData is used.
            if (playObj.logData != null) {
                logData.appTypCd = playObj.logData!!.appTypCd
                logData.profileId = playObj.logData!!.profileId
                logData.profileTypCd = playObj.logData!!.profileTypCd
                logData.dvcTypCd = playObj.logData!!.dvcTypCd
                logData.pairingId = playObj.logData!!.pairingId
            }

            nextPlayObject.logData = logData
            // data
            val data = PlayObject.Data()
            // Missing index values default to "0".
            data.index = playObj.data.index ?: "0"
            data.startIndex = playObj.data.startIndex ?: "0"

            nextPlayObject.data = data

            // Resolution runs on the main looper, so nextEpisodePlayObject is set asynchronously
            // after this method returns.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                LogUtil.info(TAG, "sendNextEpisodeSynopsisInfo [Next Series : "
                        + nextPlayObject.episodeId
                        + "], seriesId: "
                        + nextPlayObject.seriesId)

                val listener = object : PlayManager.PlayManagerListener {
                    override fun state(state: Int, reason: String?, playManager: PlayManager, item: PlayObject?) {

                        LogUtil.info(TAG, "sendNextEpisodeSynopsisInfo() result : " + state + ", reason : " + reason)

                        // Only state 0 stores the resolved item and passes it to the presenter for
                        // the next-episode focus listener. Other states leave any earlier value in
                        // place.
                        if (state == 0) {

                            nextEpisodePlayObject = item

                            LogUtil.info(TAG, "sendNextEpisodeSynopsisInfo directView : " + item?.isDirectView + ", title : "
                                    + item?.synopsis?.contents?.title
                                    + ", brcast_tseq_nm : " + item?.synopsis?.contents?.brcast_tseq_nm)

                            if (item != null) {
                                mPresenter.setNextEpisodeFocusListener(item)
                            }
                        }
                    }
                }

                val playManager = PlayManager(nextPlayObject, listener)
                playManager.play()
            }
        }
    }

    companion object {
        const val TAG = "VodContinueModel"
    }
}
