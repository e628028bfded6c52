/*
 * Builds play requests for episodes, play lists, previews, clips, blocks, corners and fast-channel
 * content. Each request goes to a new PlayManager started on the main thread. Each public method
 * fills a PlayObject from the current VODContentInfo, or from the chosen next item or an earlier
 * PlayObject: ids, search type, indexes, options, block or clip info and log data. It pairs that
 * object with a PlayManagerListener and calls play() inside a Handler post on the main Looper.
 * Every listener sends a state-2 result through checkWebPopupVodPause, which picks stopVodSynopsis
 * or playCancelExit; a few add a fast-channel retry or ignore CANCEL_CONTENTS from the play bar.
 * The corner-collection path runs a rights-check request first, then a replay or a purchase popup.
 */
package com.evtavik.google.tv.player.vod

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.vod.FromMenu
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.payment.vod.VodSynopsisData
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.manager.PlayManager
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.data.BlockInfo
import com.evtavik.google.tv.player.vod.data.BlockNextItem
import com.evtavik.google.tv.player.vod.data.CollectionInfo
import com.evtavik.google.tv.player.vod.data.FastChContentInfo
import com.evtavik.google.tv.player.vod.data.LogData
import com.evtavik.google.tv.player.vod.data.MonthPlayListItem
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.popupFragment.vod.VodCornerPurchasePopup
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024

import java.util.ArrayList

import kotlin.jvm.JvmStatic

object VodPlayerSendUtil {
    /**
     * Log tag for every message in this object, so filtering on it shows each request, its
     * parameters and the state PlayManager reports back.
     */
    private const val LOGD = "VODPlayer"

    /**
     * Asks VodPlayerUtils for the item after vodInfo and either plays it through sendFastChVodNext
     * or stops playback. The outcome arrives through the listener callbacks, not as a return
     * value.
     */
    @JvmStatic
    fun findNextFastChAndPlay(vodInfo: VODContentInfo) {
        VodPlayerUtils.getInstance().findNextPlayItem(vodInfo, object : VodPlayerUtils.NextPlayItemListener {
            override fun findNextVod(nextItem: Any?, nextPosition: Int) {
                // A found item that is null is handled like having no next item: playCancelExit
                // sends the stop bundle.
                if (nextItem != null) {
                    sendFastChVodNext(vodInfo, nextItem, nextPosition)
                } else {
                    playCancelExit()
                }
            }

            // isSeries is ignored here; running out of items ends playback the same way for series
            // and single content.
            override fun noNextVod(isSeries: Boolean) {
                playCancelExit()
            }
        })
    }

    /**
     * Dispatches on the runtime type of nextItem. Only SeriesInfo and FastChContentInfo lead to a
     * FastChannelManager call. Any other type does nothing, and no stop bundle is sent either.
     */
    @JvmStatic
    fun sendFastChVodNext(curInfo: VODContentInfo, nextItem: Any, nextPosition: Int) {
        // Logged on the caller's thread; unlike most methods below, this one does not post to the
        // main Looper and calls FastChannelManager directly.
        LogUtil.info(LOGD, "sendFastChVodNext() nextItem : $nextItem, nextPosition : $nextPosition")

        val fastChManager = FastChannelManager.getInstance()

        when (nextItem) {
            is SeriesInfo -> {
                // For the next episode of a series, the menu id and synopsis type come from the
                // fast-channel entry VodPlayerUtils reports as current, not from nextItem. If that
                // lookup gives null, nothing is played and playback is left untouched.
                val curFastChVod = curInfo.let {
                    VodPlayerUtils.getInstance().getCurFastChVod(it)
                }

                if (curFastChVod != null) {
                    // Pairs the synopsis type with the fast-channel content entry found for the
                    // current menu id, so the next episode is requested under the same menu.
                    val vodSynopsisData = VodSynopsisData().apply {
                        synopsisType = curFastChVod.synopTypCd
                        fastChContentInfo = fastChManager.findFCContentsItem(curFastChVod.menuId)
                    }

                    fastChManager.playFastChannelNextSeries(nextItem, curFastChVod.synopTypCd, vodSynopsisData, false)
                }
            }
            is FastChContentInfo -> {
                // For another fast-channel content, the menu, series and episode ids and the
                // synopsis type are all read from the item itself.
                val vodSynopsisData = VodSynopsisData().apply {
                    synopsisType = nextItem.synopTypCd
                    fastChContentInfo = fastChManager.findFCContentsItem(nextItem.menuId)
                }

                // Always requested with FastChPlayType.ETC on this path, whatever content the item
                // names.
                fastChManager.playCurrentFastChannelContent(FastChannelManager.FastChPlayType.ETC, nextItem.menuId,
                    nextItem.srisId, nextItem.epsdId, nextItem.synopTypCd, vodSynopsisData)
            }
        }
    }

    /**
     * Plays one episode looked up by episode resolution id (EPSD_RSLU) with a given start point.
     * The overload below differs only in also setting Option.isSeamlessVod; Kotlin chooses between
     * them by argument count.
     */
    @JvmStatic
    fun sendVodEpisodeRsId(
        inPlayOption: PlayOption,
        inEpiRsId: String?,
        inStartTime: Int,
        inSeeingPath: SSMEnumData.eSeeingPathType,
        fromBtvPlus: Boolean,
        inLogData: PlayObject.LogData?,
    ) {
        // This log runs on the caller's thread; everything inside the post below runs later on the
        // main thread.
        LogUtil.info(
            LOGD,
            "sendVodEpisodeRsId() playOption : $inPlayOption, epiRsId : $inEpiRsId, seeingPath : $inSeeingPath, " +
                "fromBtvPlus : $fromBtvPlus",
        )

        // PlayManager is built and started inside a post to the main Looper. The work therefore
        // runs on the main thread after the current message has finished, even when this method is
        // itself called on the main thread.
        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.DEFAULT
                    playOption = inPlayOption
                    searchType = SEARCH_TYPE.EPSD_RSLU
                    episodeResolutionId = inEpiRsId
                    // The start point is always requested here and sent as the decimal string of
                    // inStartTime; for example, 120 becomes "120".
                    option = PlayObject.Option().apply {
                        useStartTime = true
                        startTime = inStartTime.toString()
                        // Only requests with fromBtvPlus true ask for the "synopsis"
                        // content-no-right option; the others keep whatever default Option holds.
                        if (fromBtvPlus) {
                            contentNoRightOption = "synopsis"
                        }
                    }
                    seeingPath = inSeeingPath
                    isFromMobileTv = fromBtvPlus
                    // The log data is passed through unchanged, null included.
                    logData = inLogData
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 is acted on; other states are only logged. A USER_CANCEL or
                    // PURCHASE_CANCEL reason while a VOD is still playing leads to
                    // stopVodSynopsis. Any other reason, null included, leads to playCancelExit.
                    override fun state(state: Int, reason: String?, manager: PlayManager, playObject: PlayObject?) {
                        LogUtil.info(LOGD, "sendVodEpisodeRsId() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Same request as the overload above, with isSeamlessVOD forwarded into Option.isSeamlessVod.
     * The seven-argument call reaches this one.
     */
    @JvmStatic
    fun sendVodEpisodeRsId(
        inPlayOption: PlayOption,
        inEpiRsId: String?,
        inStartTime: Int,
        inSeeingPath: SSMEnumData.eSeeingPathType,
        fromBtvPlus: Boolean,
        inLogData: PlayObject.LogData?,
        isSeamlessVOD: Boolean,
    ) {
        LogUtil.info(
            LOGD,
            "sendVodEpisodeRsId() playOption : $inPlayOption, epiRsId : $inEpiRsId, seeingPath : $inSeeingPath, " +
                "fromBtvPlus : $fromBtvPlus, isSeamlessVOD : $isSeamlessVOD",
        )
        // The log data fields are logged only when log data is present. The object itself is still
        // attached to the request unchanged, null included.
        inLogData?.let {
            LogUtil.info(
                LOGD,
                "sendVodEpisodeRsId() inLogData profileId : ${it.profileId}, typCd : ${it.profileTypCd}, " +
                    "appTypCd : ${it.appTypCd}, dvcTypCd : ${it.dvcTypCd}",
            )
        }

        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.DEFAULT
                    playOption = inPlayOption
                    searchType = SEARCH_TYPE.EPSD_RSLU
                    episodeResolutionId = inEpiRsId
                    option = PlayObject.Option().apply {
                        useStartTime = true
                        startTime = inStartTime.toString()
                        // The seamless flag is the only field this overload adds to the Option.
                        isSeamlessVod = isSeamlessVOD
                        if (fromBtvPlus) {
                            contentNoRightOption = "synopsis"
                        }
                    }
                    seeingPath = inSeeingPath
                    isFromMobileTv = fromBtvPlus
                    logData = inLogData
                },
                object : PlayManager.PlayManagerListener {
                    // Handles results the same way as the first overload: state 2 leads to
                    // stopVodSynopsis or playCancelExit, and other states are only logged.
                    override fun state(state: Int, reason: String?, manager: PlayManager, playObject: PlayObject?) {
                        LogUtil.info(LOGD, "sendVodEpisodeRsId() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Plays a SeriesInfo as the next item (PlayOption.NEXT, looked up by series and episode id)
     * while keeping the current play list and list position. A null vodInfo is logged and dropped
     * without stopping playback; isFromPlayBar defaults to false.
     */
    @JvmStatic
    fun callNextPlayListForSeries(vodInfo: VODContentInfo?, nextItem: SeriesInfo, isFromPlayBar: Boolean = false) {
        if (vodInfo == null) {
            LogUtil.info(LOGD, "callNextPlayListForSeries(), info is null")
            return
        }

        // Logged before the post, on the caller's thread.
        LogUtil.info(LOGD, "callNextPlayListForSeries() nextItem epsd_id : ${nextItem.episodeId}, isFromPlayBar : $isFromPlayBar")

        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(
                PlayObject().apply {
                    // Play type, seeing path, mobile, senior, menu, age-check and seamless values
                    // are all carried over from the current content, so the next item is requested
                    // under the same conditions.
                    playType = vodInfo.playType
                    playOption = PlayOption.NEXT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = nextItem.seriesId
                    episodeId = nextItem.episodeId
                    seeingPath = vodInfo.seeingPath
                    isFromMobileTv = vodInfo.mIsFromBtvPlus
                    isSenior = vodInfo.mIsSeniorPlay
                    fromMenu = vodInfo.mFromMenu
                    option = PlayObject.Option().apply {
                        checkedWatchLevel = vodInfo.mAgeChecked
                        // The continue prompt is hidden for automatic advance and shown for
                        // play-bar picks: isFromPlayBar false gives hideContinue true.
                        hideContinue = !isFromPlayBar
                        isSeamlessVod = vodInfo.isSeamlessVod
                    }
                    // The current list is copied into a new ArrayList, so later changes to
                    // vodInfo.playList do not change the list in this request; the items
                    // themselves are shared references. When vodInfo has no list, the PlayObject
                    // keeps its own default.
                    if (vodInfo.playList != null) {
                        val playList = ArrayList<PlayObject.PlayItem>()
                        playList.addAll(vodInfo.playList)
                        this.playList = playList
                    }
                    // Logs "0" when no list is set.
                    LogUtil.info(LOGD, "callNextPlayListForSeries() playList is ${this.playList?.size ?: "0"}")

                    // Indexes are sent as strings. This variant keeps the current list position
                    // (playListCurIndex), while the two methods below send the caller's
                    // nextPosition. Example: playStartIndex 2 and playListCurIndex 5 give
                    // startIndex "2" and index "5".
                    data = PlayObject.Data().apply {
                        startIndex = vodInfo.playStartIndex.toString()
                        index = vodInfo.playListCurIndex.toString()
                    }

                    // Runs while the PlayObject is being built, before play(), so VodPlayerUtils
                    // already holds the same list this request carries when playback starts.
                    VodPlayerUtils.getInstance().setPlayList(this.playList)
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 is handled, with the same cancel-or-exit choice as the episode
                    // requests above.
                    override fun state(state: Int, reason: String?, manager: PlayManager, playObject: PlayObject?) {
                        LogUtil.info(LOGD, "callNextPlayListForSeries() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Like callNextPlayListForSeries, but for a MonthPlayListItem. The episode id is read from its
     * euxp010_seriesItem, and the list index is the nextPosition the caller gives instead of the
     * current position.
     */
    @JvmStatic
    fun callNextPlayListForFirstSeries(
        vodInfo: VODContentInfo?,
        nextItem: MonthPlayListItem,
        nextPosition: Int,
        isFromPlayBar: Boolean = false,
    ) {
        if (vodInfo == null) {
            LogUtil.info(LOGD, "callNextPlayListForFirstSeries(), info is null")
            return
        }

        // The episode id is taken from the nested series item, while the series id below comes
        // from nextItem itself.
        val epsdId = nextItem.euxp010_seriesItem.epsd_id

        LogUtil.info(
            LOGD,
            "callNextPlayListForFirstSeries() nextItem epsd_id : $epsdId, " +
                "nextPosition : $nextPosition, isFromPlayBar : $isFromPlayBar",
        )

        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(
                PlayObject().apply {
                    // The same context as the other next-item methods is carried over from
                    // vodInfo, with PlayOption.NEXT and a series-and-episode search.
                    playType = vodInfo.playType
                    playOption = PlayOption.NEXT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = nextItem.seriesId
                    episodeId = epsdId
                    seeingPath = vodInfo.seeingPath
                    isFromMobileTv = vodInfo.mIsFromBtvPlus
                    isSenior = vodInfo.mIsSeniorPlay
                    fromMenu = vodInfo.mFromMenu
                    option = PlayObject.Option().apply {
                        checkedWatchLevel = vodInfo.mAgeChecked
                        hideContinue = !isFromPlayBar
                        isSeamlessVod = vodInfo.isSeamlessVod
                    }
                    // The list is copied as in callNextPlayListForSeries; without a list the
                    // PlayObject default stays.
                    if (vodInfo.playList != null) {
                        val playList = ArrayList<PlayObject.PlayItem>()
                        playList.addAll(vodInfo.playList)
                        this.playList = playList
                    }
                    LogUtil.info(LOGD, "callNextPlayListForSeries() playList is ${this.playList?.size ?: "0"}")

                    // Example: playStartIndex 0 and nextPosition 4 give startIndex "0" and index
                    // "4".
                    data = PlayObject.Data().apply {
                        startIndex = vodInfo.playStartIndex.toString()
                        index = nextPosition.toString()
                    }

                    // The list reaches VodPlayerUtils before play() is called.
                    VodPlayerUtils.getInstance().setPlayList(this.playList)
                },
                object : PlayManager.PlayManagerListener {
                    override fun state(state: Int, reason: String?, manager: PlayManager, playObject: PlayObject?) {
                        LogUtil.info(LOGD, "callNextPlayListForFirstSeries() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Plays a PlayObject.PlayItem from the current list. The series and episode ids come from the
     * item, everything else from vodInfo, and the list index from nextPosition.
     */
    @JvmStatic
    fun callNextPlayList(
        vodInfo: VODContentInfo?,
        nextItem: PlayObject.PlayItem,
        nextPosition: Int,
        isFromPlayBar: Boolean = false,
    ) {
        if (vodInfo == null) {
            LogUtil.info(LOGD, "callNextPlayList(), info is null")
            return
        }

        LogUtil.info(
            LOGD,
            "callNextPlayList() nextItem epsd_id : ${nextItem.episodeId}, " +
                "nextPosition : $nextPosition, isFromPlayBar : $isFromPlayBar",
        )

        // Built and started on the main thread, like the other play-list requests.
        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(
                PlayObject().apply {
                    playType = vodInfo.playType
                    playOption = PlayOption.NEXT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = nextItem.seriesId
                    episodeId = nextItem.episodeId
                    seeingPath = vodInfo.seeingPath
                    isFromMobileTv = vodInfo.mIsFromBtvPlus
                    isSenior = vodInfo.mIsSeniorPlay
                    fromMenu = vodInfo.mFromMenu
                    option = PlayObject.Option().apply {
                        checkedWatchLevel = vodInfo.mAgeChecked
                        hideContinue = !isFromPlayBar
                        isSeamlessVod = vodInfo.isSeamlessVod
                    }
                    // Copies the current list into the request so the list and the new index stay
                    // consistent; the items are the same objects as in vodInfo.playList.
                    if (vodInfo.playList != null) {
                        val playList = ArrayList<PlayObject.PlayItem>()
                        playList.addAll(vodInfo.playList)
                        this.playList = playList
                    }
                    LogUtil.info(LOGD, "callNextPlayList() playList is ${this.playList?.size ?: "0"}")

                    // Example: playStartIndex 1 and nextPosition 3 give startIndex "1" and index
                    // "3".
                    data = PlayObject.Data().apply {
                        startIndex = vodInfo.playStartIndex.toString()
                        index = nextPosition.toString()
                    }

                    // The list VodPlayerUtils keeps is replaced before the new item starts.
                    VodPlayerUtils.getInstance().setPlayList(this.playList)
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 triggers action; the reason decides between stopVodSynopsis and
                    // playCancelExit.
                    override fun state(state: Int, reason: String?, manager: PlayManager, playObject: PlayObject?) {
                        LogUtil.info(LOGD, "callNextPlayList() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Replays the current content as PREVIEW_LIMIT_PURCHASED from currentSec, with the continue
     * prompt hidden. vodInfo and its synopsis must both be non-null, or the call is logged and
     * dropped. isFastCh is only logged; the fast-channel branch in the listener reads
     * vodInfo.playMode instead.
     */
    @JvmStatic
    fun sendContinuePreviewVod(isFastCh: Boolean, vodInfo: VODContentInfo?, currentSec: Int) {
        if (vodInfo == null || vodInfo.synopsis == null) {
            LogUtil.info(LOGD, "sendContinuePreviewVod() mCurrentVODInfo is null")
            return
        }

        // The null check above runs on the caller's thread; the request itself is built on the
        // main thread.
        Handler(Looper.getMainLooper()).post {
            LogUtil.info(
                LOGD,
                "sendContinuePreviewVod() isFastCh : $isFastCh, playType : ${vodInfo.playType}, " +
                    "limitTime : ${vodInfo.previewVodLimitTime}, cur : $currentSec",
            )

            val playManager = PlayManager(
                PlayObject().apply {
                    // PlayOption.DEFAULT with the current play mode carried over, so the listener
                    // below can test that mode again.
                    playType = PlayType.PREVIEW_LIMIT_PURCHASED
                    playOption = PlayOption.DEFAULT
                    playMode = vodInfo.playMode

                    // Lookup key priority: a non-empty episode id uses the series-and-episode
                    // search; otherwise a non-empty resolution id uses EPSD_RSLU.
                    // TextUtils.isEmpty treats both null and "" as empty. If both are empty,
                    // neither searchType nor an id is set, and PlayObject keeps its defaults.
                    if (!TextUtils.isEmpty(vodInfo.synopsis.episodeID)) {
                        searchType = SEARCH_TYPE.SRIS_EPSD
                        seriesId = vodInfo.synopsis.seriesID
                        episodeId = vodInfo.synopsis.episodeID
                    } else if (!TextUtils.isEmpty(vodInfo.synopsis.episodeResolutionId)) {
                        searchType = SEARCH_TYPE.EPSD_RSLU
                        episodeResolutionId = vodInfo.synopsis.episodeResolutionId
                    }

                    // Clips always report ETC as the seeing path; every other play type keeps the
                    // current one.
                    seeingPath = if (vodInfo.playType == PlayType.CLIP) SSMEnumData.eSeeingPathType.ETC else vodInfo.seeingPath
                    isFromMobileTv = vodInfo.mIsFromBtvPlus
                    isSenior = vodInfo.mIsSeniorPlay
                    fromMenu = vodInfo.mFromMenu
                    // Hides the continue prompt, saves the watch level, keeps the age check and
                    // requests the start point. For example, currentSec 95 is sent as startTime
                    // "95".
                    option = PlayObject.Option().apply {
                        hideContinue = true
                        saveWatchLevel = true
                        checkedWatchLevel = vodInfo.mAgeChecked
                        useStartTime = true
                        startTime = currentSec.toString()
                        isSeamlessVod = vodInfo.isSeamlessVod
                    }
                    // A LogData is always attached. Its fields are filled only when vodInfo has
                    // log data; otherwise they keep their defaults.
                    logData = PlayObject.LogData().apply {
                        if (vodInfo.logData != null) {
                            appTypCd = vodInfo.logData.app_typ_cd
                            profileId = vodInfo.logData.profile_id
                            profileTypCd = vodInfo.logData.profile_typ_cd
                            dvcTypCd = vodInfo.logData.dvc_typ_cd
                            pairingId = vodInfo.logData.pairingId
                        }
                    }

                    // Extra context depends on the current play type. Month block carries the list
                    // and position, clip carries the clip block info, and block carries the
                    // indexes and block info. Every other type sends none.
                    when (vodInfo.playType) {
                        PlayType.MONTH_BLOCK -> {
                            // The list is copied and passed to VodPlayerUtils.setPlayList, as in
                            // the next-item methods, with the index left at the current position.
                            val playList = ArrayList<PlayObject.PlayItem>()
                            playList.addAll(vodInfo.playList)
                            this.playList = playList

                            LogUtil.info(LOGD, "callNextPlayList() playList is ${this.playList!!.size}")

                            // data is not replaced here, so the indexes are written into the Data
                            // the PlayObject already holds.
                            this.data.startIndex = vodInfo.playStartIndex.toString()
                            this.data.index = vodInfo.playListCurIndex.toString()

                            VodPlayerUtils.getInstance().setPlayList(this.playList)
                        }
                        // isPurchase is set to true here, while sendNextClip and
                        // sendNextClipFromPlayBar send false. A null tseq_orgnz_yn is sent as "N".
                        // Without mClipInfo, the BlockInfo keeps its defaults.
                        PlayType.CLIP -> {
                            blockInfo = PlayObject.BlockInfo().apply {
                                if (vodInfo.mClipInfo != null) {
                                    isList = vodInfo.mClipInfo.isList
                                    menu_id = vodInfo.mClipInfo.menu_id
                                    seg_id = vodInfo.mClipInfo.seg_id
                                    sort_typ_cd = vodInfo.mClipInfo.sort_typ_cd
                                    seg_info = vodInfo.mClipInfo.seg_info
                                    isPurchase = true
                                    seriesId = vodInfo.mClipInfo.seriesId
                                    episodeId = vodInfo.mClipInfo.episodeId
                                    episodeResolutionId = vodInfo.mClipInfo.episodeResolutionId
                                    menu_stb_svc_id = vodInfo.mClipInfo.menu_stb_svc_id
                                    blockType = vodInfo.mClipInfo.blockType
                                    tseq_orgnz_yn = vodInfo.mClipInfo.tseq_orgnz_yn ?: "N"
                                }
                            }
                        }
                        // Data gets both the block's index and its startIndex, but
                        // BlockInfo.startIndex receives the block's index. blockPlayType is copied
                        // from the current block.
                        PlayType.BLOCK -> {
                            data.apply {
                                if (vodInfo.mBlockInfo != null) {
                                    index = vodInfo.mBlockInfo.index.toString()
                                    startIndex = vodInfo.mBlockInfo.startIndex.toString()
                                }
                            }

                            blockInfo = PlayObject.BlockInfo().apply {
                                if (vodInfo.mBlockInfo != null) {
                                    blockPlayType = vodInfo.mBlockInfo.blockPlayType
                                    format = vodInfo.mBlockInfo.format
                                    startIndex = vodInfo.mBlockInfo.index
                                    type = vodInfo.mBlockInfo.type
                                    cw_call_id = vodInfo.mBlockInfo.cw_call_id
                                    menu_id = vodInfo.mBlockInfo.menu_id
                                    sort_typ_cd = vodInfo.mBlockInfo.sort_typ_cd
                                    seg_id = vodInfo.mBlockInfo.seg_id
                                    title = vodInfo.mBlockInfo.blockTitle
                                    direction = vodInfo.mBlockInfo.direction
                                    blockType = vodInfo.mBlockInfo.blockType
                                    menu_stb_svc_id = vodInfo.mBlockInfo.menu_stb_svc_id
                                    tseq_orgnz_yn = vodInfo.mBlockInfo.tseq_orgnz_yn ?: "N"
                                }
                                // Set outside the null check, so the request is marked as a
                                // purchase even without block info.
                                isPurchase = true
                            }
                        }
                        else -> {}
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Besides the two outcomes every listener has, a fast-channel play mode clears
                    // the saved content and moves on to the next fast-channel item instead of
                    // stopping playback.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendContinuePreviewVod() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else if (vodInfo.playMode == PlayMode.FAST_CHANNEL) {
                                    // Runs before findNextFastChAndPlay, so the saved content is
                                    // already null when the next item is searched.
                                    VodPlayerUtils.getInstance().saveContentInfo(null)
                                    findNextFastChAndPlay(vodInfo)
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Plays a given series episode with a PlayOption and seeing path chosen by the caller. Block
     * content gets extra block settings, and every other type is sent with only the common fields.
     * fromPlayBar defaults to false.
     */
    @JvmStatic
    fun sendNextSeries(
        vodInfo: VODContentInfo,
        nextItem: SeriesInfo,
        pOption: PlayOption,
        inputSeeingPath: SSMEnumData.eSeeingPathType,
        fromPlayBar: Boolean = false,
    ) {
        // Both the log line and the request are built on the main thread.
        Handler(Looper.getMainLooper()).post {
            LogUtil.info(
                LOGD,
                "sendNextVodSeries [Next Series : ${nextItem.episodeId}], seriesId: ${nextItem.seriesId}, " +
                    "fromPlayBar: $fromPlayBar",
            )

            val playManager = PlayManager(
                PlayObject().apply {
                    // The play type comes from the current content, but the seeing path comes from
                    // the caller rather than from vodInfo.
                    playType = vodInfo.playType
                    playOption = pOption
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = nextItem.seriesId
                    episodeId = nextItem.episodeId
                    seeingPath = inputSeeingPath
                    isFromMobileTv = vodInfo.mIsFromBtvPlus
                    isSenior = vodInfo.mIsSeniorPlay
                    fromMenu = vodInfo.mFromMenu
                    option = PlayObject.Option().apply {
                        // false gives hideContinue true, so the prompt is hidden for automatic
                        // advance.
                        hideContinue = !fromPlayBar
                        saveWatchLevel = true
                        checkedWatchLevel = vodInfo.mAgeChecked
                        // The start point is requested only for automatic, non-block advance. For
                        // BLOCK or a play-bar pick, useStartTime keeps its default. No startTime
                        // value is set in any case.
                        if (vodInfo.playType != PlayType.BLOCK && !fromPlayBar) {
                            useStartTime = true
                        }
                        isSeamlessVod = vodInfo.isSeamlessVod
                    }
                    // The log data is copied field by field from vodInfo when present; otherwise
                    // the new LogData keeps its defaults.
                    logData = PlayObject.LogData().apply {
                        if (vodInfo.logData != null) {
                            appTypCd = vodInfo.logData.app_typ_cd
                            profileId = vodInfo.logData.profile_id
                            profileTypCd = vodInfo.logData.profile_typ_cd
                            dvcTypCd = vodInfo.logData.dvc_typ_cd
                            pairingId = vodInfo.logData.pairingId
                        }
                    }

                    // Block episodes ask for the "trailerToPreview" content-no-right option and
                    // carry the block position.
                    if (vodInfo.playType == PlayType.BLOCK) {
                        option.saveWatchLevel = true
                        option.contentNoRightOption = "trailerToPreview"
                        // run writes into the PlayObject's existing Data. When mBlockInfo is null,
                        // the indexes keep their defaults.
                        data.run {
                            if (vodInfo.mBlockInfo != null) {
                                index = vodInfo.mBlockInfo.index.toString()
                                startIndex = vodInfo.mBlockInfo.startIndex.toString()
                                LogUtil.info(LOGD, "sendNextVodSeries() block index : $index, startIndex : $startIndex")
                            }
                        }
                        // blockPlayType is set to 0 and isPurchase to false, while
                        // sendCurBlockVodPurchase sends 2 and true. isPurchase sits outside the
                        // null check, so it is false even without block info.
                        val blockInfo = PlayObject.BlockInfo().apply {
                            if (vodInfo.mBlockInfo != null) {
                                blockPlayType = 0
                                format = vodInfo.mBlockInfo.format
                                startIndex = vodInfo.mBlockInfo.index
                                type = vodInfo.mBlockInfo.type
                                cw_call_id = vodInfo.mBlockInfo.cw_call_id
                                menu_id = vodInfo.mBlockInfo.menu_id
                                sort_typ_cd = vodInfo.mBlockInfo.sort_typ_cd
                                seg_id = vodInfo.mBlockInfo.seg_id
                                title = vodInfo.mBlockInfo.blockTitle
                                direction = vodInfo.mBlockInfo.direction
                                blockType = vodInfo.mBlockInfo.blockType
                                menu_stb_svc_id = vodInfo.mBlockInfo.menu_stb_svc_id
                                tseq_orgnz_yn = vodInfo.mBlockInfo.tseq_orgnz_yn ?: "N"
                            }
                            isPurchase = false
                        }
                        // Assigned to the PlayObject only in the block branch; other play types
                        // keep the default blockInfo.
                        this.blockInfo = blockInfo
                        LogUtil.info(LOGD, "sendNextVodSeries() hideContinue : ${this.option.hideContinue}")
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 matters: stopVodSynopsis for a user or purchase cancel during
                    // playback, and playCancelExit otherwise.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendNextVodSeries() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Builds the next-episode request from the previous PlayObject rather than from
     * VODContentInfo. Play type, option, seeing path, flags, block info and log data are carried
     * over; only the series and episode ids come from nextItem.
     */
    @JvmStatic
    fun sendNextSeriesVod(nextItem: ResponseEUXP_010.SSMSeriesItem, playObject: PlayObject) {
        LogUtil.info(LOGD, "sendNextSeriesVod() called")

        Handler(Looper.getMainLooper()).post {
            // Read inside the post, so they reflect playObject as it is when the block runs, not
            // as it was when the call was made.
            val seeingPath = playObject.seeingPath
            val senior = playObject.isSenior

            LogUtil.info(LOGD, "sendNextSeriesVod [Next Series : ${nextItem.epsd_id}], seriesId: ${nextItem.sris_id}")

            val playManager = PlayManager(
                PlayObject().apply {
                    playType = playObject.playType
                    playOption = playObject.playOption
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = nextItem.sris_id
                    episodeId = nextItem.epsd_id
                    // A null seeing path falls back to ETC.
                    this.seeingPath = seeingPath ?: SSMEnumData.eSeeingPathType.ETC
                    isFromMobileTv = playObject.isFromMobileTv
                    isSenior = senior
                    fromMenu = playObject.fromMenu
                    // Only the watch level, age check, seamless flag and, for blocks, the
                    // content-no-right option are carried into the new Option. hideContinue and
                    // the start time are left at their defaults.
                    option = PlayObject.Option().apply {
                        saveWatchLevel = true
                        checkedWatchLevel = playObject.option.checkedWatchLevel
                        // Block content asks for "previewToTrailer", the reverse of the
                        // "trailerToPreview" used by sendNextSeries and sendNextBlock.
                        if (playObject.playType == PlayType.BLOCK) {
                            contentNoRightOption = "previewToTrailer"
                        }
                        isSeamlessVod = playObject.option.isSeamlessVod
                    }
                    // The previous request's blockInfo is assigned only for block content; other
                    // types keep the default.
                    if (this.playType == PlayType.BLOCK) {
                        blockInfo = playObject.blockInfo
                    }
                    // The log fields are copied only when the previous request had log data.
                    logData = PlayObject.LogData().apply {
                        if (playObject.logData != null) {
                            appTypCd = playObject.logData!!.appTypCd
                            profileId = playObject.logData!!.profileId
                            profileTypCd = playObject.logData!!.profileTypCd
                            dvcTypCd = playObject.logData!!.dvcTypCd
                            pairingId = playObject.logData!!.pairingId
                        }
                    }
                    // playObject.data must be non-null, because !! throws otherwise. A null index
                    // or startIndex becomes "0".
                    data = PlayObject.Data().apply {
                        index = playObject.data!!.index ?: "0"
                        startIndex = playObject.data!!.startIndex ?: "0"
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 is acted on, with the usual choice between stopVodSynopsis and
                    // playCancelExit.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendNextSeriesVod() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Plays a clip picked on the play bar with PlayOption.OTHER. Unlike sendNextClip, the caller
     * passes the senior, age, menu, mobile and log values directly. No seamless flag or
     * saveWatchLevel is set.
     */
    @JvmStatic
    fun sendNextClipFromPlayBar(nextItem: ResponseEUXP_024.SSMContentsItem, senior: Boolean, startIdx: Int,
                                ageChecked: String?, clipFromMenu: FromMenu, logDataItem: LogData?,
                                fromBtvPlus: Boolean, clipInfo: BlockInfo?) {
        Handler(Looper.getMainLooper()).post {
            LogUtil.info(LOGD, "sendNextClipFromPlayBar() nextItem epsd_id : ${nextItem.epsd_id}")

            val playManager = PlayManager(
                PlayObject().apply {
                    // Always a CLIP looked up by series and episode id, with seeing path ETC.
                    playType = PlayType.CLIP
                    playOption = PlayOption.OTHER
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = nextItem.sris_id
                    episodeId = nextItem.epsd_id
                    seeingPath = SSMEnumData.eSeeingPathType.ETC
                    isFromMobileTv = fromBtvPlus
                    isSenior = senior
                    fromMenu = clipFromMenu
                    option = PlayObject.Option().apply {
                        checkedWatchLevel = ageChecked
                    }
                    data = PlayObject.Data().apply {
                        startIndex = startIdx.toString()
                        // The list index is computed from nextItem by VodPlayerUtils rather than
                        // taken from a caller position; startIndex is the caller's startIdx.
                        index = VodPlayerUtils.getInstance().getNextEpisodeClipIndex(nextItem).toString()
                    }
                    blockInfo = PlayObject.BlockInfo().apply {
                        // Without clipInfo, the BlockInfo keeps its defaults, isPurchase included.
                        if (clipInfo != null) {
                            isList = clipInfo.isList
                            menu_id = clipInfo.menu_id
                            seg_id = clipInfo.seg_id
                            sort_typ_cd = clipInfo.sort_typ_cd
                            seg_info = clipInfo.seg_info
                            isPurchase = false
                            seriesId = clipInfo.seriesId
                            episodeId = clipInfo.episodeId
                            episodeResolutionId = clipInfo.episodeResolutionId
                            menu_stb_svc_id = clipInfo.menu_stb_svc_id
                            blockType = clipInfo.blockType
                            tseq_orgnz_yn = clipInfo.tseq_orgnz_yn ?: "N"
                        }
                    }
                    // The log values come from the caller's LogData item; a null item leaves the
                    // fields at their defaults.
                    logData = PlayObject.LogData().apply {
                        if (logDataItem != null) {
                            appTypCd = logDataItem.app_typ_cd
                            profileId = logDataItem.profile_id
                            profileTypCd = logDataItem.profile_typ_cd
                            dvcTypCd = logDataItem.dvc_typ_cd
                            pairingId = logDataItem.pairingId
                        }
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 triggers action: stopVodSynopsis on a user or purchase cancel
                    // during playback, and playCancelExit otherwise.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendNextClipFromPlayBar() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Advances to the next clip (PlayOption.NEXT) in the current clip list and takes every context
     * value from curInfo. curInfo.mClipInfo is read directly for the block info, so it must be
     * non-null.
     */
    @JvmStatic
    fun sendNextClip(curInfo: VODContentInfo, nextItem: ResponseEUXP_024.SSMContentsItem, nextPosition: Int) {
        Handler(Looper.getMainLooper()).post {
            LogUtil.info(LOGD, "sendNextClip() nextItem epsd_id : ${nextItem.epsd_id}")

            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.CLIP
                    playOption = PlayOption.NEXT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = nextItem.sris_id
                    episodeId = nextItem.epsd_id
                    // Clips always report ETC as the seeing path.
                    seeingPath = SSMEnumData.eSeeingPathType.ETC
                    isFromMobileTv = curInfo.mIsFromBtvPlus
                    isSenior = curInfo.mIsSeniorPlay
                    fromMenu = curInfo.mFromMenu
                    option = PlayObject.Option().apply {
                        saveWatchLevel = true
                        checkedWatchLevel = curInfo.mAgeChecked
                        isSeamlessVod = curInfo.isSeamlessVod
                    }
                    // index is the new position and startIndex is the clip block's own index. For
                    // example, nextPosition 4 with a clip index of 1 gives "4" and "1".
                    data = PlayObject.Data().apply {
                        index = nextPosition.toString()
                        startIndex = curInfo.mClipInfo?.index.toString()
                    }
                    // The current clip's block info is copied with isPurchase set to false, and a
                    // null tseq_orgnz_yn is sent as "N".
                    blockInfo = PlayObject.BlockInfo().apply {
                        isList = curInfo.mClipInfo.isList
                        menu_id = curInfo.mClipInfo.menu_id
                        seg_id = curInfo.mClipInfo.seg_id
                        sort_typ_cd = curInfo.mClipInfo.sort_typ_cd
                        seg_info = curInfo.mClipInfo.seg_info
                        isPurchase = false
                        seriesId = curInfo.mClipInfo.seriesId
                        episodeId = curInfo.mClipInfo.episodeId
                        episodeResolutionId = curInfo.mClipInfo.episodeResolutionId
                        menu_stb_svc_id = curInfo.mClipInfo.menu_stb_svc_id
                        blockType = curInfo.mClipInfo.blockType
                        tseq_orgnz_yn = curInfo.mClipInfo.tseq_orgnz_yn ?: "N"
                    }
                    logData = PlayObject.LogData().apply {
                        if (curInfo.logData != null) {
                            appTypCd = curInfo.logData.app_typ_cd
                            profileId = curInfo.logData.profile_id
                            profileTypCd = curInfo.logData.profile_typ_cd
                            dvcTypCd = curInfo.logData.dvc_typ_cd
                            pairingId = curInfo.logData.pairingId
                        }
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Result handling matches the other clip request: only state 2 is acted on.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendNextClip() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Requests the full content behind the current clip as a DEFAULT play by episode id only, with
     * no series id and no play option set. The clip block is marked as a purchase. Both indexes
     * are the current clip index, so they point at the same item.
     */
    @JvmStatic
    fun sendCurClipVodPurchase(vodInfo: VODContentInfo) {
        Handler(Looper.getMainLooper()).post {
            // The log line reads mClipInfo.episodeId directly, so mClipInfo must be non-null
            // before the request is built.
            LogUtil.info(LOGD, "sendCurClipVodPurchase() curItem epsd_id : ${vodInfo.mClipInfo.episodeId}")

            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.DEFAULT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    episodeId = vodInfo.mClipInfo.episodeId
                    seeingPath = SSMEnumData.eSeeingPathType.ETC
                    isFromMobileTv = vodInfo.mIsFromBtvPlus
                    isSenior = vodInfo.mIsSeniorPlay
                    fromMenu = vodInfo.mFromMenu
                    option = PlayObject.Option().apply {
                        saveWatchLevel = true
                        checkedWatchLevel = vodInfo.mAgeChecked
                        isSeamlessVod = vodInfo.isSeamlessVod
                    }
                    // With a clip index of 2, both index and startIndex are "2".
                    data = PlayObject.Data().apply {
                        index = vodInfo.mClipInfo?.index.toString()
                        startIndex = vodInfo.mClipInfo?.index.toString()
                    }
                    // The clip block is copied with isPurchase set to true; without mClipInfo, the
                    // BlockInfo keeps its defaults.
                    blockInfo = PlayObject.BlockInfo().apply {
                        if (vodInfo.mClipInfo != null) {
                            isList = vodInfo.mClipInfo.isList
                            menu_id = vodInfo.mClipInfo.menu_id
                            seg_id = vodInfo.mClipInfo.seg_id
                            sort_typ_cd = vodInfo.mClipInfo.sort_typ_cd
                            seg_info = vodInfo.mClipInfo.seg_info
                            isPurchase = true
                            seriesId = vodInfo.mClipInfo.seriesId
                            episodeId = vodInfo.mClipInfo.episodeId
                            episodeResolutionId = vodInfo.mClipInfo.episodeResolutionId
                            menu_stb_svc_id = vodInfo.mClipInfo.menu_stb_svc_id
                            blockType = vodInfo.mClipInfo.blockType
                            tseq_orgnz_yn = vodInfo.mClipInfo.tseq_orgnz_yn ?: "N"
                        }
                    }
                    logData = PlayObject.LogData().apply {
                        if (vodInfo.logData != null) {
                            appTypCd = vodInfo.logData.app_typ_cd
                            profileId = vodInfo.logData.profile_id
                            profileTypCd = vodInfo.logData.profile_typ_cd
                            dvcTypCd = vodInfo.logData.dvc_typ_cd
                            pairingId = vodInfo.logData.pairingId
                        }
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 is handled, by stopVodSynopsis or playCancelExit.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendCurClipVodPurchase() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Requests the current block item again as a purchase, by series and episode id, with
     * isPurchase true, blockPlayType 2 and the "default" content-no-right option. A null synopsis
     * is logged and dropped before anything is posted.
     */
    @JvmStatic
    fun sendCurBlockVodPurchase(curInfo: VODContentInfo) {
        if (curInfo.synopsis == null) {
            LogUtil.info(LOGD, "sendCurBlockVodPurchase() synopsis is null")
            return
        }

        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.BLOCK
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    seriesId = curInfo.synopsis.seriesID
                    episodeId = curInfo.synopsis.episodeID

                    LogUtil.info(LOGD, "sendCurBlockVodPurchase() episodeId : $episodeId, seriesId : $seriesId")

                    // The seeing path and the other context values are carried over from the
                    // current content.
                    seeingPath = curInfo.seeingPath
                    isFromMobileTv = curInfo.mIsFromBtvPlus
                    isSenior = curInfo.mIsSeniorPlay
                    fromMenu = curInfo.mFromMenu
                    option = PlayObject.Option().apply {
                        saveWatchLevel = true
                        checkedWatchLevel = curInfo.mAgeChecked
                        // The continue prompt is always hidden for this purchase request.
                        hideContinue = true
                        isSeamlessVod = curInfo.isSeamlessVod
                        contentNoRightOption = "default"
                        if (curInfo.mBlockInfo != null) {
                            // continue from the current playback position
                            if (curInfo.mBlockInfo.blockPlayType == 2) {
                                // Without a main activity the player cannot be queried, so the
                                // start time stays unset and useStartTime keeps its default.
                                val mainActivity = STBGlobal.getInstance().mainActivity
                                if (mainActivity != null) {
                                    // Read on the main thread when the request is built. For
                                    // example, a player time of 300 is sent as startTime "300".
                                    val curTime = PlayerManager.getInstance(mainActivity).getVodCurrentTime()
                                    startTime = curTime.toString()
                                    useStartTime = true
                                }
                            }
                        }
                    }
                    // Without mBlockInfo, the Data keeps its default indexes.
                    data = PlayObject.Data().apply {
                        if (curInfo.mBlockInfo != null) {
                            index = curInfo.mBlockInfo.index.toString()
                            startIndex = curInfo.mBlockInfo.startIndex.toString()
                        }
                    }
                    blockInfo = PlayObject.BlockInfo().apply {
                        if (curInfo.mBlockInfo != null) {
                            // blockPlayType is set to 2 here, whatever the current block held.
                            // BlockInfo.startIndex takes the block's index.
                            blockPlayType = 2
                            format = curInfo.mBlockInfo.format
                            startIndex = curInfo.mBlockInfo.index
                            type = curInfo.mBlockInfo.type
                            cw_call_id = curInfo.mBlockInfo.cw_call_id
                            menu_id = curInfo.mBlockInfo.menu_id
                            sort_typ_cd = curInfo.mBlockInfo.sort_typ_cd
                            seg_id = curInfo.mBlockInfo.seg_id
                            title = curInfo.mBlockInfo.blockTitle
                            direction = curInfo.mBlockInfo.direction
                            blockType = curInfo.mBlockInfo.blockType
                            menu_stb_svc_id = curInfo.mBlockInfo.menu_stb_svc_id
                            tseq_orgnz_yn = curInfo.mBlockInfo.tseq_orgnz_yn ?: "N"
                        }
                        // Set outside the null check, so the request is marked as a purchase even
                        // without block info.
                        isPurchase = true
                    }
                    logData = PlayObject.LogData().apply {
                        if (curInfo.logData != null) {
                            appTypCd = curInfo.logData.app_typ_cd
                            profileId = curInfo.logData.profile_id
                            profileTypCd = curInfo.logData.profile_typ_cd
                            dvcTypCd = curInfo.logData.dvc_typ_cd
                            pairingId = curInfo.logData.pairingId
                        }
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Handles state 2 like sendContinuePreviewVod, except that the saved content
                    // is not cleared before the next fast-channel item is searched.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendCurBlockVodPurchase() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else if (curInfo.playMode == PlayMode.FAST_CHANNEL) {
                                    findNextFastChAndPlay(curInfo)
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Plays a single corner of an episode (PlayType.CORNER) by resolution id, with corner and
     * group ids and a start point. Both list indexes are fixed at "0". No log data, menu, senior
     * or age-check values are sent.
     */
    @JvmStatic
    fun sendCorner(inPlayOption: PlayOption, inEpiRsId: String?, inCornerId: String?, inGroupId: String?,
                    inStartTime: Int, inSeeingPath: SSMEnumData.eSeeingPathType, fromBtvPlus: Boolean) {
        Handler(Looper.getMainLooper()).post {
            // Logged on the main thread, after the post.
            LogUtil.info(LOGD, "sendCorner() playOption : $inPlayOption" +
                    "epiRsId : $inEpiRsId, groupId : $inGroupId, seeingPath : $inSeeingPath, ")

            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.CORNER
                    playOption = inPlayOption
                    searchType = SEARCH_TYPE.EPSD_RSLU
                    episodeResolutionId = inEpiRsId
                    data = PlayObject.Data().apply {
                        startIndex = "0"
                        index = "0"
                    }
                    cornerInfo = PlayObject.CornerInfo().apply {
                        groupId = inGroupId
                        cornerId = inCornerId
                    }
                    // Only the start point is set in the Option, as the string of inStartTime; for
                    // example, 45 becomes "45".
                    option = PlayObject.Option().apply {
                        useStartTime = true
                        startTime = inStartTime.toString()
                    }
                    seeingPath = inSeeingPath
                    isFromMobileTv = fromBtvPlus
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 is acted on, with the same cancel-or-exit choice.
                    override fun state(state: Int, reason: String?, mgr: PlayManager, playObj: PlayObject?) {
                        LogUtil.info(LOGD, "sendCorner() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Requests the full episode behind the current trailer as a DEFAULT play looked up by episode
     * id alone, with seeing path ETC. A null synopsis is logged and dropped before anything is
     * posted.
     */
    @JvmStatic
    fun sendCurTrailerPurchase(curInfo: VODContentInfo) {
        if (curInfo.synopsis == null) {
            LogUtil.info(LOGD, "sendCurTrailerPurchase() synopsis is null")
            return
        }

        Handler(Looper.getMainLooper()).post {
            LogUtil.info(LOGD, "sendCurTrailerPurchase() episodeId : ${curInfo.synopsis.episodeID}")

            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.DEFAULT
                    playOption = PlayOption.DEFAULT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    episodeId = curInfo.synopsis.episodeID
                    fromMenu = curInfo.mFromMenu
                    // Keeps the age check and the seamless flag and saves the watch level. No
                    // start point is requested.
                    option = PlayObject.Option().apply {
                        saveWatchLevel = true
                        checkedWatchLevel = curInfo.mAgeChecked
                        isSeamlessVod = curInfo.isSeamlessVod
                    }
                    seeingPath = SSMEnumData.eSeeingPathType.ETC
                    isFromMobileTv = curInfo.mIsFromBtvPlus
                    isSenior = curInfo.mIsSeniorPlay
                    // The log fields are copied only when curInfo has log data.
                    logData = PlayObject.LogData().apply {
                        if (curInfo.logData != null) {
                            appTypCd = curInfo.logData.app_typ_cd
                            profileId = curInfo.logData.profile_id
                            profileTypCd = curInfo.logData.profile_typ_cd
                            dvcTypCd = curInfo.logData.dvc_typ_cd
                            pairingId = curInfo.logData.pairingId
                        }
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // State 2 leads to stopVodSynopsis or playCancelExit; other states are only
                    // logged.
                    override fun state(state: Int, reason: String?, mgr: PlayManager, playObj: PlayObject?) {
                        LogUtil.info(LOGD, "sendCurTrailerPurchase() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Advances to the next trailer or special clip of the current content with PlayOption.NEXT.
     */
    @JvmStatic
    fun sendNextTrailerSpecial(curInfo: VODContentInfo) {
        LogUtil.info(LOGD, "sendNextTrailerSpecial()")

        Handler(Looper.getMainLooper()).post {
            // Only SPECIAL and TRAILER keep their type; every other play type maps to DEFAULT,
            // which is rejected just below.
            val pType = when (curInfo.playType) {
                PlayType.SPECIAL -> PlayType.SPECIAL
                PlayType.TRAILER -> PlayType.TRAILER
                else -> PlayType.DEFAULT
            }

            // This check runs inside the post, so a rejected call is dropped on the main thread
            // after this method has already returned, and no stop bundle is sent.
            if (pType == PlayType.DEFAULT || curInfo.synopsis == null) {
                LogUtil.info(LOGD, "sendNextTrailerSpecial() pType is default or synopsis is null")
                return@post
            }

            val playManager = PlayManager(
                PlayObject().apply {
                    playType = pType
                    playOption = PlayOption.NEXT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    episodeId = curInfo.synopsis.episodeID
                    fromMenu = curInfo.mFromMenu
                    // The indexes come from the content list. For example, playContentStartIndex 0
                    // and currentContentIndex 2 give "0" and "2". The purchased flag is copied
                    // from curInfo through setPurchased.
                    data = PlayObject.Data().apply {
                        startIndex = curInfo.playContentStartIndex.toString()
                        index = curInfo.playContentListInfo.currentContentIndex.toString()
                        setPurchased(curInfo.isPurchased)
                    }
                    option = PlayObject.Option().apply {
                        checkedWatchLevel = curInfo.mAgeChecked
                        // keepWeb is copied from the current content along with the age check and
                        // the seamless flag.
                        keepWeb = curInfo.keepWeb
                        saveWatchLevel = true
                        checkedWatchLevel = curInfo.mAgeChecked
                        isSeamlessVod = curInfo.isSeamlessVod
                    }
                    seeingPath = curInfo.seeingPath
                    isFromMobileTv = curInfo.mIsFromBtvPlus
                    isSenior = curInfo.mIsSeniorPlay
                    logData = PlayObject.LogData().apply {
                        if (curInfo.logData != null) {
                            appTypCd = curInfo.logData.app_typ_cd
                            profileId = curInfo.logData.profile_id
                            profileTypCd = curInfo.logData.profile_typ_cd
                            dvcTypCd = curInfo.logData.dvc_typ_cd
                            pairingId = curInfo.logData.pairingId
                        }
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 triggers action: stopVodSynopsis on a user or purchase cancel
                    // during playback, and playCancelExit otherwise.
                    override fun state(state: Int, reason: String?, mgr: PlayManager, playObj: PlayObject?) {
                        LogUtil.info(LOGD, "sendNextTrailerSpecial() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Plays another corner of a corner collection in two requests. The first is a DEFAULT play by
     * resolution id with checkOption "right" and delayAdultCheck on. When it reports state 0, the
     * same PlayObject is switched to CORNER_GROUP and either replayed directly or offered through
     * a purchase popup. isPrevious is forwarded in CornerInfo.
     */
    @JvmStatic
    fun sendNextAllCorner(
        curInfo: VODContentInfo,
        nextItem: CollectionInfo,
        pOption: PlayOption,
        inputSeeingPath: SSMEnumData.eSeeingPathType?,
        isFromPlayBar: Boolean = false,
        isPrevious: Boolean = false,
    ) {
        Handler(Looper.getMainLooper()).post {
            LogUtil.info(
                LOGD,
                "sendNextAllCorner() nextItem  cornerId : ${nextItem.cornerId}, groupId : ${nextItem.groupId}, " +
                    "epRsluId : ${nextItem.episodeResolutionId} fromPlayBar : $isFromPlayBar, isPrevious : $isPrevious",
            )

            // Listener for the second request only. It is declared first so the first listener can
            // pass it to sendPlayManager.
            val playManagerRightListener = object : PlayManager.PlayManagerListener {
                override fun state(state: Int, reason: String?, manager: PlayManager, playObject: PlayObject?) {
                    LogUtil.info(LOGD, "sendNextAllCorner#2 state : $state, reason : $reason")

                    when (state) {
                        // State 1 is only logged.
                        1 -> {
                            LogUtil.info(LOGD, "sendNextAllCorner#2 STARTED")
                        }

                        2 -> {
                            if (checkWebPopupVodPause(reason)) {
                                LogUtil.info(LOGD, "sendNextAllCorner#2 USER CANCELED or PURCHASE CANCELED")
                                stopVodSynopsis()
                            } else if ("CANCEL_CONTENTS" == reason && isFromPlayBar) {
                                LogUtil.info(LOGD, "sendNextAllCorner#2 CANCEL_CONTENTS")
                            } else {
                                playCancelExit()
                            }
                        }
                    }
                }
            }

            // Listener for the first request, which carries the rights check.
            val listener = object : PlayManager.PlayManagerListener {
                override fun state(
                    state: Int,
                    reason: String?,
                    manager: PlayManager,
                    playObject: PlayObject?,
                ) {
                    LogUtil.info(LOGD, "sendNextAllCorner#1 state : $state, reason : $reason")

                    when (state) {
                        // State 0 is the only point where the second request starts. The
                        // PlayObject passed back by PlayManager is changed in place rather than
                        // rebuilt, so the ids, indexes and log data of the first request carry
                        // over. If that object is null, nothing happens.
                        0 -> {
                            LogUtil.info(LOGD, "sendNextAllCorner#1 isDirectView : ${playObject?.isDirectView}")

                            // replay the corner as a group once the right check has passed
                            playObject?.apply {
                                playType = PlayType.CORNER_GROUP
                                // delayAdultCheck false and checkOption "none" replace the values
                                // the first request was sent with.
                                option.delayAdultCheck = false
                                option.checkOption = "none"

                                // isDirectView on the returned object picks the path. True replays
                                // at once with the second listener. False shows the purchase
                                // popup, whose button then sends the same object through
                                // clickPurchasePlay.
                                if (playObject.isDirectView) {
                                    sendPlayManager(this, playManagerRightListener)
                                } else {
                                    showNeedPurchaseConfirm(this, isFromPlayBar)
                                }
                            }
                        }
                        2 -> {
                            // The state-2 handling matches the second listener, including the
                            // quiet CANCEL_CONTENTS case for play-bar picks.
                            if (checkWebPopupVodPause(reason)) {
                                LogUtil.info(LOGD, "sendNextAllCorner#1 USER CANCELED or PURCHASE CANCELED")
                                stopVodSynopsis()
                            } else if ("CANCEL_CONTENTS" == reason && isFromPlayBar) {
                                LogUtil.info(LOGD, "sendNextAllCorner#1 CANCEL_CONTENTS")
                            } else {
                                playCancelExit()
                            }
                        }
                    }
                }
            }

            // The first-request object searches by resolution id, with the series id from the
            // current synopsis when there is one and null otherwise.
            val playObject = PlayObject().apply {
                playType = PlayType.DEFAULT
                playOption = pOption
                searchType = SEARCH_TYPE.EPSD_RSLU
                episodeResolutionId = nextItem.episodeResolutionId
                seriesId = curInfo.synopsis?.seriesID
                fromMenu = curInfo.mFromMenu
                data = PlayObject.Data().apply {
                    // The list index is the position findCornerIdx reports for nextItem within
                    // curInfo.collectionList, sent as a string. startIndex is
                    // curInfo.cornerStartIndex.
                    index = VodPlayerUtils.getInstance()
                        .findCornerIdx(curInfo.collectionList, nextItem).toString()
                    startIndex = curInfo.cornerStartIndex.toString()
                }
                cornerInfo = PlayObject.CornerInfo().apply {
                    groupId = nextItem.groupId
                    cornerId = nextItem.cornerId
                    this.isPrevious = isPrevious
                }
                option = PlayObject.Option().apply {
                    useStartTime = true
                    // Starts at the corner's own start time from nextItem, not at a
                    // caller-supplied point.
                    startTime = nextItem.startTime.toString()
                    isSeamlessVod = curInfo.isSeamlessVod
                    saveWatchLevel = true
                    checkedWatchLevel = curInfo.mAgeChecked
                    delayAdultCheck = true
                    checkOption = "right"
                }
                // inputSeeingPath may be null and is passed through as it is.
                seeingPath = inputSeeingPath
                isFromMobileTv = curInfo.mIsFromBtvPlus
                isSenior = curInfo.mIsSeniorPlay
                // isSelectedFromPlayBar is set only for play-bar picks; otherwise it keeps the
                // PlayObject default.
                if (isFromPlayBar) {
                    isSelectedFromPlayBar = true
                }
                logData = PlayObject.LogData().apply {
                    if (curInfo.logData != null) {
                        appTypCd = curInfo.logData.app_typ_cd
                        profileId = curInfo.logData.profile_id
                        profileTypCd = curInfo.logData.profile_typ_cd
                        dvcTypCd = curInfo.logData.dvc_typ_cd
                        pairingId = curInfo.logData.pairingId
                    }
                }
            }

            // sendPlayManager posts again, so the first request starts one main-thread message
            // after this block.
            sendPlayManager(playObject, listener)
        }
    }

    /**
     * Starts a prebuilt PlayObject with the given listener inside a main-Looper post. Both corner
     * requests and the purchase-popup replay use it, so each starts after the current main-thread
     * message.
     */
    private fun sendPlayManager(playObject: PlayObject, listener: PlayManager.PlayManagerListener) {
        LogUtil.info(LOGD, "sendPlayManager()")

        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(playObject, listener)

            playManager.play()
        }
    }

    /**
     * Shows the corner purchase popup for a corner group that is not directly viewable; a null
     * playObject stops playback instead. If the main activity is gone, nothing is shown and no
     * stop bundle is sent, so the flow ends there.
     */
    private fun showNeedPurchaseConfirm(playObject: PlayObject?, isPlayBar: Boolean) {
        if (playObject == null) {
            playCancelExit()
            return
        }

        LogUtil.info(LOGD, "showNeedPurchaseConfirm() isPlayBar : $isPlayBar")

        // The title is built from the synopsis response attached to the play object; without a
        // synopsis or its contents, it is empty.
        val synopsisInfo: ResponseEUXP_010? = playObject.synopsis
        val contents = synopsisInfo?.contents

        // series type "01" shows the episode number after the title
        val title = if (contents == null) {
            ""
        } else if (contents.sris_typ_cd == "01") {
            // Example: title "News" with brcast_tseq_nm "12" and series type "01" gives "News
            // 12회". Other series types use the bare title.
            contents.title + " " + contents.brcast_tseq_nm + "회"
        } else {
            contents.title
        }

        val mainActivity = STBGlobal.getInstance().mainActivity

        mainActivity?.let {
            Handler(Looper.getMainLooper()).post {
                // The popup data holds the click callback, so clickPurchasePlay runs from the
                // popup's callback and not here.
                val vwData = VodCornerPurchasePopup.VodCornerPurchaseData(title) {
                    clickPurchasePlay(playObject, isPlayBar)
                }
                // The popup opens when a TransitionBundle of type POPUP_VOD_CORNER_PURCHASE, with
                // the data under its key, is handed to MainActivity.processBundle on the main
                // thread.
                val tBundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_VOD_CORNER_PURCHASE)
                tBundle.putObject("DATA_OBJECT_VOD_CORNER_PURCHASE_DATA", vwData)
                mainActivity.processBundle(tBundle)
            }
        }
    }

    /**
     * Sends the PlayObject that has already been switched to CORNER_GROUP, after the purchase
     * button is pressed. Its listener handles state 2 like the second corner listener, including
     * the quiet CANCEL_CONTENTS case for play-bar picks.
     */
    private fun clickPurchasePlay(playObject: PlayObject, isPlayBar: Boolean) {
        LogUtil.info(LOGD, "clickPurchasePlay()")

        val listener = object : PlayManager.PlayManagerListener {
            override fun state(state: Int, reason: String?, manager: PlayManager, playObject: PlayObject?) {
                LogUtil.info(LOGD, "clickPurchasePlay() state : $state, reason : $reason")

                when (state) {
                    2 -> {
                        if (checkWebPopupVodPause(reason)) {
                            LogUtil.info(LOGD, "clickPurchasePlay() USER CANCELED or PURCHASE CANCELED")
                            stopVodSynopsis()
                        } else if ("CANCEL_CONTENTS" == reason && isPlayBar) {
                            LogUtil.info(LOGD, "clickPurchasePlay() CANCEL_CONTENTS")
                        } else {
                            playCancelExit()
                        }
                    }
                }
            }
        }
        // Started through sendPlayManager, so it runs in a later main-thread message than the
        // popup click.
        sendPlayManager(playObject, listener)
    }

    /**
     * Plays a whole corner group (CORNER_GROUP) directly by resolution id, with group and corner
     * ids and both indexes fixed at "0". The series id is set to null explicitly. A new default
     * Option is used, so no start point or age-check values are sent.
     */
    @JvmStatic
    fun sendAllCorner(inPlayOption: PlayOption, inEpiRsId: String?, inCornerId: String?,
                       inGroupId: String?, inSeeingPath: SSMEnumData.eSeeingPathType, fromBtvPlus: Boolean) {
        Handler(Looper.getMainLooper()).post {
            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.CORNER_GROUP
                    playOption = inPlayOption
                    searchType = SEARCH_TYPE.EPSD_RSLU
                    episodeResolutionId = inEpiRsId
                    seriesId = null
                    data = PlayObject.Data().apply {
                        startIndex = "0"
                        index = "0"
                    }
                    cornerInfo = PlayObject.CornerInfo().apply {
                        groupId = inGroupId
                        cornerId = inCornerId
                    }
                    option = PlayObject.Option()
                    seeingPath = inSeeingPath
                    isFromMobileTv = fromBtvPlus
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 is acted on, with the usual choice between stopVodSynopsis and
                    // playCancelExit.
                    override fun state(state: Int, reason: String?, mgr: PlayManager, playObj: PlayObject?) {
                        LogUtil.info(LOGD, "sendAllCorner() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Advances within a block list to the given item, with PlayOption.OTHER for play-bar picks and
     * NEXT otherwise. item must be an SSMContentsItem, a grid Block, a SeriesInfo or a
     * BlockNextItem. Any other type makes the posted block return with no request and no stop
     * bundle.
     */
    @JvmStatic
    fun sendNextBlock(curInfo: VODContentInfo, item: Any, nextPosition: Int, fromPlayBar: Boolean) {
        Handler(Looper.getMainLooper()).post {
            LogUtil.info(LOGD, "sendNextBlock() item : $item, fromPlayBar : $fromPlayBar, nextPosition : $nextPosition")

            // Both non-null branches return the item unchanged; only the type test matters, and
            // the null from the last branch triggers return@post.
            val nextItem: Any? = if (item is ResponseEUXP_024.SSMContentsItem || item is ResponseEUXP_009.GridItem.Block || item is SeriesInfo) {
                item
            } else if (item is BlockNextItem) {
                item
            } else {
                null
            } ?: return@post

            val playManager = PlayManager(
                PlayObject().apply {
                    playType = PlayType.BLOCK
                    playOption = if (fromPlayBar) PlayOption.OTHER else PlayOption.NEXT
                    searchType = SEARCH_TYPE.SRIS_EPSD
                    // Ids are read by type. The two response item types use sris_id and epsd_id,
                    // SeriesInfo uses its own fields, and BlockNextItem takes the series id from
                    // itself and the episode id from its nested euxp010_seriesItem.
                    seriesId = when (nextItem) {
                        is ResponseEUXP_024.SSMContentsItem -> nextItem.sris_id
                        is ResponseEUXP_009.GridItem.Block -> nextItem.sris_id
                        is SeriesInfo -> nextItem.seriesId
                        is BlockNextItem -> nextItem.seriesId
                        else -> null
                    }
                    episodeId = when (nextItem) {
                        is ResponseEUXP_024.SSMContentsItem -> nextItem.epsd_id
                        is ResponseEUXP_009.GridItem.Block -> nextItem.epsd_id
                        is SeriesInfo -> nextItem.episodeId
                        is BlockNextItem -> nextItem.euxp010_seriesItem.epsd_id
                        else -> null
                    }

                    LogUtil.info(LOGD, "sendNextBlock() nextItem episodeId : $episodeId, seriesId : $seriesId")

                    seeingPath = curInfo.seeingPath
                    isFromMobileTv = curInfo.mIsFromBtvPlus
                    isSenior = curInfo.mIsSeniorPlay
                    fromMenu = curInfo.mFromMenu
                    // Saves the watch level, keeps the age check and the seamless flag, and hides
                    // the continue prompt only for automatic advance.
                    option = PlayObject.Option().apply {
                        saveWatchLevel = true
                        checkedWatchLevel = curInfo.mAgeChecked
                        hideContinue = !fromPlayBar
                        isSeamlessVod = curInfo.isSeamlessVod

                        // useStartTime is always on here. Only the "oceanBlock" case below sets
                        // startTime, and only to an empty string.
                        useStartTime = true

                        // Applies only to automatic advance inside an "oceanBlock" block. In every
                        // other case, startTime keeps its default.
                        if (!fromPlayBar &&
                            curInfo.mBlockInfo != null &&
                            "oceanBlock" == curInfo.mBlockInfo.blockType
                        ) {
                            startTime = ""
                        }

                        // continueMode is read from STBAPIManager when the request is built.
                        continueMode = STBAPIManager.getInstance().vodContinueMode
                        contentNoRightOption = "trailerToPreview"
                    }

                    LogUtil.info(LOGD, "sendNextBlock() block hideContinue : ${option.hideContinue}, useStartTime : ${option.useStartTime}")

                    data = PlayObject.Data().apply {
                        index = nextPosition.toString()
                        // A play-bar pick starts the list at the picked item: nextPosition 6 gives
                        // index "6" and startIndex "6". Automatic advance keeps the block's own
                        // startIndex; for example, 2 gives "2". Without mBlockInfo, Kotlin turns
                        // the null into the string "null".
                        startIndex = if (fromPlayBar) index else curInfo.mBlockInfo?.startIndex.toString()

                        LogUtil.info(LOGD, "sendNextBlock() block index : $index, startIndex : $startIndex")
                    }
                    // blockPlayType is 0 and isPurchase is false, as in sendNextSeries.
                    // BlockInfo.startIndex takes the current block's index.
                    blockInfo = PlayObject.BlockInfo().apply {
                        if (curInfo.mBlockInfo != null) {
                            blockPlayType = 0
                            format = curInfo.mBlockInfo.format
                            startIndex = curInfo.mBlockInfo.index
                            type = curInfo.mBlockInfo.type
                            cw_call_id = curInfo.mBlockInfo.cw_call_id
                            menu_id = curInfo.mBlockInfo.menu_id
                            sort_typ_cd = curInfo.mBlockInfo.sort_typ_cd
                            seg_id = curInfo.mBlockInfo.seg_id
                            title = curInfo.mBlockInfo.blockTitle
                            direction = curInfo.mBlockInfo.direction
                            blockType = curInfo.mBlockInfo.blockType
                            menu_stb_svc_id = curInfo.mBlockInfo.menu_stb_svc_id
                            tseq_orgnz_yn = curInfo.mBlockInfo.tseq_orgnz_yn ?: "N"

                            LogUtil.info(LOGD, "sendNextBlock() tseq_orgnz_yn : $tseq_orgnz_yn")
                        }
                        isPurchase = false
                    }
                    logData = PlayObject.LogData().apply {
                        if (curInfo.logData != null) {
                            appTypCd = curInfo.logData.app_typ_cd
                            profileId = curInfo.logData.profile_id
                            profileTypCd = curInfo.logData.profile_typ_cd
                            dvcTypCd = curInfo.logData.dvc_typ_cd
                            pairingId = curInfo.logData.pairingId
                        }
                    }
                },
                object : PlayManager.PlayManagerListener {
                    // Only state 2 is handled, by stopVodSynopsis or playCancelExit.
                    override fun state(
                        state: Int,
                        reason: String?,
                        manager: PlayManager,
                        playObject: PlayObject?,
                    ) {
                        LogUtil.info(LOGD, "sendNextBlock() result : $state, reason : $reason")

                        when (state) {
                            2 -> {
                                if (checkWebPopupVodPause(reason)) {
                                    LogUtil.info(LOGD, "USER CANCELED or PURCHASE CANCELED")
                                    stopVodSynopsis()
                                } else {
                                    playCancelExit()
                                }
                            }
                        }
                    }
                },
            )

            playManager.play()
        }
    }

    /**
     * Stops VOD playback by sending MainActivity.processBundle a VOD_STOP PlayBundle with the
     * stop-playing, post-roll and show-synopsis flags all true. It runs on the calling thread
     * without posting and does nothing when there is no main activity. Every listener here falls
     * back to it when none of its other branches apply.
     */
    fun playCancelExit() {
        LogUtil.info(LOGD, "playCancelExit()")

        val mainActivity = STBGlobal.getInstance().mainActivity
        val bundle = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", true)

        mainActivity?.processBundle(bundle)
    }

    private fun sendPlayCancelExitBundle(activity: MainActivity?) {
        val bundle = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", true)
        activity?.processBundle(bundle)
    }

    // true only when the user or purchase was canceled while a VOD is still playing
    fun checkWebPopupVodPause(reason: String?): Boolean {
        // Reads global state at call time, so the answer depends on what is playing when
        // PlayManager reports the result, not when the request was sent.
        val globalData = STBGlobal.getInstance()
        val mainActivity = globalData.mainActivity
        // A null reason or any other text, CANCEL_CONTENTS included, gives false.
        val isUserCancel: Boolean =
                reason != null && ("USER_CANCEL" == reason || "PURCHASE_CANCEL" == reason)
        // The main-activity null check comes before PlayerManager.getInstance, so with no activity
        // the result is false without querying the player. Only the Started playback state counts
        // as playing.
        val isPlayingVod = (globalData.currentPlayerType == PlayerManager.MediaType.VOD
                && mainActivity != null && PlayerManager.getInstance(
                mainActivity
        ).playbackState == BtvMediaPlayer.PlaybackState.Started)

        LogUtil.info(LOGD, "checkWebPopupVodPause() reason : $reason, isPlayingVod : $isPlayingVod")

        return isUserCancel && isPlayingVod
    }

    /**
     * Sends the same VOD_STOP bundle with the same three flags as playCancelExit; listeners call
     * it when checkWebPopupVodPause returns true. Like playCancelExit, it runs on the caller's
     * thread and is skipped when no main activity exists.
     */
    fun stopVodSynopsis() {
        LogUtil.info(LOGD, "stopVodSynopsis()")

        val mainActivity = STBGlobal.getInstance().mainActivity
        val bundle = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", true)

        mainActivity?.processBundle(bundle)
    }

    private fun sendStopVodSynopsisBundle(activity: MainActivity?) {
        val bundle = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true)
        bundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", true)
        activity?.processBundle(bundle)
    }
}
