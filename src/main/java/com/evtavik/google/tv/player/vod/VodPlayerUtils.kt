/*
 * Holds VOD playback helpers plus shared playback flags on one lazily created instance from
 * getInstance. Its main job is choosing what plays next: findNextPlayItem routes by play mode and
 * type to series, fast-channel, monthly play-list, block or clip searches. It reports through
 * NextPlayItemListener, either at once or later from a server request or a fast-channel check.
 * Other helpers classify play types, build navigation log bodies and a settings JSON, choose HLS,
 * rewrite play URL schemes and compare TV resolution with content quality.
 */
package com.evtavik.google.tv.player.vod

import android.text.TextUtils
import androidx.annotation.IntDef
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.CommandBundle.eCommandBundleType
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.G2.HomeFragment
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager
import com.evtavik.google.tv.fullFragment.synopsis.SynopsisManager
import com.evtavik.google.tv.global.MenuNavigationData
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.vod.FromMenu
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.RequestFrom
import com.evtavik.google.tv.payment.vod.State
import com.evtavik.google.tv.payment.vod.VodSynopsisData
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.block.BlockManager
import com.evtavik.google.tv.player.clip.ClipManager
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.playbar.NewSubtitleManager
import com.evtavik.google.tv.player.playbar.VodPlayBar
import com.evtavik.google.tv.player.vod.data.BlockNextItem
import com.evtavik.google.tv.player.vod.data.CollectionInfo
import com.evtavik.google.tv.player.vod.data.FastChContentInfo
import com.evtavik.google.tv.player.vod.data.NextVodItem
import com.evtavik.google.tv.player.vod.data.PlayContentListInfo
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.player.vod.data.SynopsisInfo
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.server.IFRequestCallBack
import com.evtavik.google.tv.server.IFRequestData
import com.evtavik.google.tv.server.IFRequestManager
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009.GridItem.Block
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024.SSMContentsItem
import java.lang.reflect.Type
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Stateful helper: the flags, saved content info and play list below live on the instance, so
 * callers must share the one returned by getInstance for them to be seen across calls.
 */
class VodPlayerUtils {

    /**
     * Result sink for the next-item search. Exactly one method is called per search, possibly
     * asynchronously after a server response.
     */
    interface NextPlayItemListener {
        /**
         * Called when nothing can play next. Only the preview-list branch of findNextPlayItem
         * passes true; most other paths pass false or rely on the default.
         */
        fun noNextVod(isSeries: Boolean = false)
        /**
         * nextItem has no common type: depending on the branch it is a SeriesInfo,
         * FastChContentInfo, Block, SSMContentsItem, BlockNextItem, play-list element or clip
         * item, so receivers must check its type. nextPosition is the list or block index to treat
         * as current afterwards.
         */
        fun findNextVod(nextItem: Any?, nextPosition: Int)
    }

    // VOD 종료 요인
    @IntDef(STOP_TYPE.DEFAULT, STOP_TYPE.BACK, STOP_TYPE.EXIT, STOP_TYPE.STOP, STOP_TYPE.SKIP_ENDING_AD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class STOP_TYPE {
        companion object {
            const val DEFAULT = 0
            const val BACK = 1
            const val EXIT = 2
            const val STOP = 3
            const val SKIP_ENDING_AD = 4
        }
    }

    /**
     * Marks where a play-next popup was triggered from; IntDef restricts annotated Int parameters
     * to these three values.
     */
    @IntDef(POPUP_PLAY_NEXT_FROM_TYPE.DEFAULT, POPUP_PLAY_NEXT_FROM_TYPE.END_TIME_TAG, POPUP_PLAY_NEXT_FROM_TYPE.COOKIE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class POPUP_PLAY_NEXT_FROM_TYPE {
        companion object {
            const val DEFAULT = 0
            const val END_TIME_TAG = 1
            const val COOKIE = 2
        }
    }

    /**
     * Resolution grades as plain Ints with no IntDef. Their numeric order HD < FHD < UHD < HDR is
     * what compareTvResolution relies on, so new grades must keep that ordering.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class VOD_RESULU_TYPE {
        companion object {
            const val HD = 20
            const val UHD = 30
            const val FHD = 25
            const val HDR = 35
        }
    }

    /**
     * Maps a stop reason to a code: EXIT 2, BACK 1, STOP 3. DEFAULT, SKIP_ENDING_AD and any other
     * value fall through to 0.
     */
    fun convertType(@STOP_TYPE type: Int): Int {
        var result = 0
        when (type) {
            STOP_TYPE.EXIT -> {
                result = 2
            }
            STOP_TYPE.BACK -> {
                result = 1
            }
            STOP_TYPE.STOP -> {
                result = 3
            }

        }
        return result
    }

    /**
     * Backing field for callEndingSynopsisFromStop; the public property adds logging on read only.
     */
    private var mIsCallEndingSynopsisFromStop: Boolean = false
    var callEndingSynopsisFromStop: Boolean
        get() {
            LogUtil.info(LOG_TAG, "getCallEndingSynopsisFromStop : $mIsCallEndingSynopsisFromStop")
            return mIsCallEndingSynopsisFromStop
        }
        set(isCall) {
            mIsCallEndingSynopsisFromStop = isCall
        }
    /**
     * Flag that callers set and read. Every get and set is logged, which makes the order of
     * ending-synopsis steps visible in logs.
     */
    var callCompleteEndingSynopsis = false
        get() {
            LogUtil.info(LOG_TAG, "getCallCompleteEndingSynopsis : $field")
            return field
        }
        set(isCall) {
            LogUtil.info(LOG_TAG, "setCallCompleteEndingSynopsis : $isCall")
            field = isCall
        }

    /**
     * Only the setter logs; reads return the stored value directly.
     */
    var callNextSeries: Boolean = false
        set(next) {
            LogUtil.info(LOG_TAG, "setCallNextSeries $next")
            field = next
        }

    /**
     * Shows the ending synopsis only when content info, its synopsis and the synopsis episode
     * resolution id are all present. A new SynopsisManager is built on each call, and nothing
     * happens when the main activity is not available.
     */
    fun callEndingSynopsis(contentInfo: VODContentInfo?, callOption: Int) {
        if (contentInfo == null || contentInfo.synopsis == null || contentInfo.synopsis!!.episodeResolutionId == null) {
            LogUtil.info(LOG_TAG, "callEndingSynopsis contentInfo is null")
            return
        }

        val mainActivity: MainActivity? = STBGlobal.getInstance().mainActivity
        if (mainActivity != null) {
            val synopsisManager = SynopsisManager(mainActivity)
            synopsisManager.showEndingSynopsis(contentInfo, callOption)
        }
    }

    /**
     * Removes the ending-synopsis fragment by sending a FRAGMENT_CLEAR_TYPE command bundle through
     * the main activity; silently does nothing without an activity.
     */
    fun clearEndingSynopsis() {
        val mainActivity: MainActivity? = STBGlobal.getInstance().mainActivity
        if (mainActivity != null) {
            val bundle = CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_TYPE)
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.SYNOPSIS_ENDING)
            mainActivity.processBundle(bundle)
        }
    }

    /**
     * Returns whether the play-next popup was present. It is cleared only in that case, so false
     * means both 'no activity' and 'no popup'.
     */
    fun clearPopupVodPlayNext(): Boolean {
        LogUtil.debug(LOG_TAG, "clearPopupVodPlayNext")
        val mainActivity = STBGlobal.getInstance().mainActivity
        var isExist = false
        if (mainActivity != null) {
            val uIControlManager = UIControlManager.getInstance(mainActivity)
            uIControlManager.let { uiControl ->
                isExist = uiControl.isExistFragment(eFragmentType.POPUP_PLAY_NEXT)
                if(isExist) {
                    val bundle = CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_TYPE)
                    bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.POPUP_PLAY_NEXT)
                    mainActivity.processBundle(bundle)
                }
            }
        }
        return isExist
    }

    /**
     * True for the play types for which a stop leads to the ending synopsis: DEFAULT, CORNER and
     * PREVIEW_LIMIT_PURCHASED.
     */
    fun checkStopCallEndingSynopsis(playType: PlayType): Boolean {
        return PlayType.DEFAULT == playType ||
                PlayType.CORNER == playType ||
                PlayType.PREVIEW_LIMIT_PURCHASED == playType
    }

    /**
     * True for trailer and limited-preview plays, and for BLOCK plays whose blockPlayType is 1 or
     * 2. A BLOCK play with another blockPlayType falls out of the when and ends at the final
     * return false.
     */
    fun checkStopCallInsideEndingSynopsis(vodInfo: VODContentInfo?): Boolean {
        if (vodInfo == null) return false
        when {
            PlayType.TRAILER == vodInfo.playType ||
                    PlayType.PREVIEW_LIMIT == vodInfo.playType -> {
                return true
            }
            PlayType.BLOCK == vodInfo.playType && vodInfo.mBlockInfo != null -> {
                if ((vodInfo.mBlockInfo!!.blockPlayType == 2) ||       // 3분 미리보기
                        (vodInfo.mBlockInfo!!.blockPlayType == 1)) {   // 예고편
                    return true
                }
            }
            else -> {
                return false
            }
        }
        return false
    }

    /**
     * Converts a JSONObject to a map by round-tripping through its string form with Gson. Under
     * Gson's default mapping JSON numbers arrive as Double values. Parse failures are logged and
     * yield null.
     */
    fun convertRaceData(jsonObject : JSONObject) : HashMap<String, Any>? {
        val gson = Gson()
        var result : HashMap<String, Any>? = null
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, Any> type, which
            // a plain class literal would lose to erasure.
            val typeToken: Type = object : TypeToken<HashMap<String, Any>>() {}.type
            result = gson.fromJson<HashMap<String, Any>>(jsonObject.toString(), typeToken)
        } catch (e : java.lang.Exception) {
            LogUtil.info(LOG_TAG, "getConvert exception : $e")
        }
        return result
    }

    /**
     * Compares a control string with the enum's value text; the match is exact and case-sensitive.
     */
    fun checkVodPlayType(controlPlayType: String, curPlayType: PlayType): Boolean {
        return (controlPlayType == curPlayType.value)
    }

    /**
     * Returns "promotion" for PROMOTION plays, "preview_vod" for limited previews as defined by
     * checkPreviewMin, and "main" otherwise, including for null info. PROMOTION is tested first,
     * so it wins if both could apply.
     */
    fun getHlsPlayType(vodInfo: VODContentInfo?): String {
        var result = "main"
        if(vodInfo?.playType != null) {
            if(vodInfo.playType == PlayType.PROMOTION) {
                result = "promotion"
            } else if(checkPreviewMin(vodInfo)) {
                result = "preview_vod"
            }
        }
        return result
    }

    /**
     * Maps the play type to a navigation log category. A BLOCK play is refined by blockPlayType,
     * and any type not listed stays VOD_PLAY_COMMON.
     */
    fun convertVodStartPlayType(vodInfo: VODContentInfo): eNEW_MENU_NAVI_ACTION_BODY_CATEGORY {
        var category = eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_COMMON

        when {
            PlayType.TRAILER == vodInfo.playType -> {
                category = eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_TRAILER
            }
            PlayType.SPECIAL == vodInfo.playType -> {
                category = eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_SPECIAL_CUT
            }
            PlayType.PREVIEW_LIMIT == vodInfo.playType -> {
                category = eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_THREE_MINUTE
            }
            PlayType.BLOCK == vodInfo.playType -> {
                category = if (vodInfo.mBlockInfo != null) {
                    when (vodInfo.mBlockInfo!!.blockPlayType) {
                        // 예고편
                        1 -> eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_TRAILER
                        // 3분 미리보기
                        2 -> eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_THREE_MINUTE
                        // 0 일반 정액 시청
                        else ->  eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_COMMON
                    }
                } else {
                    eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_PLAY_COMMON
                }
            }
        }

        return category
    }

    /**
     * 시놉시스를 새로 불러와야 하는지 여부
     */
    fun needNewSynopsis(contentInfo: VODContentInfo?): Boolean {
        // Null content never needs a new synopsis. Emergency mode and APP_PROMOTION plays also
        // short-circuit to false before any flag is read.
        if (contentInfo == null) return false

        if (STBGlobal.getInstance().emergencyMode) {
            LogUtil.info(LOG_TAG, "needSynopsis emergencyMode is true")
            return false
        }

        if (contentInfo.playType == PlayType.APP_PROMOTION) {
            LogUtil.info(LOG_TAG, "needSynopsis PlayType APP_PROMOTION")
            return false
        }

        var result = false
        val lastWebMenu = STBGlobal.getInstance().lastWebMenu
        val isVcsClearHistory = STBGlobal.getInstance().clearVcsHistory
        LogUtil.info(LOG_TAG, "needSynopsis RequestForm: ${contentInfo.requestFromMenu}. fromMenu : ${contentInfo.mFromMenu}, playOption : ${contentInfo.playOption}, fromWebEpisodeId : ${fromWebEpisodeId}, " +
                "curEpisodeId : ${contentInfo.synopsis?.episodeID}, callSynopsis: $callSynopsis, isVcsClearHistory : ${isVcsClearHistory}, lastWebMenu : $lastWebMenu")

        // callSynopsis and the cleared history flag both force a reload and are checked before the
        // request source, so they override a WEB request.
        if(callSynopsis) {
            result = true
            return result
        }

        if(isVcsClearHistory) {
            result = true
            return result
        }

        // Request source decides the rest: WEB keeps the current synopsis, NUGU and MOBILE reload.
        // Any source not handled here leaves result false.
        when(contentInfo.requestFromMenu) {
            RequestFrom.WEB -> {
                result = false
            }
            RequestFrom.NUGU -> {
                result = true
            }
            RequestFrom.MOBILE -> {
                result = true
            }
            RequestFrom.DEFAULT -> {
                // From the synopsis screen with NEXT or OTHER play, reload only when the
                // remembered web episode differs from the current one, compared case-sensitively.
                // Example: fromWebEpisodeId "E1" and current episode "E2" gives true; the same id,
                // or a missing id on either side, gives false.
                result = if (contentInfo.mFromMenu == FromMenu.SYNOPSIS) {
                    if((contentInfo.playOption == PlayOption.NEXT || contentInfo.playOption == PlayOption.OTHER) && fromWebEpisodeId != null) {
                        if(contentInfo.synopsis?.episodeID != null) {
                            !fromWebEpisodeId.equals(
                                contentInfo.synopsis?.episodeID,
                                false
                            )
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        }
        return result
    }


    /**
     * 다음 시리즈 아이템을 위한 설정
     */
    fun getNextSeriesInfo(synopsis: SynopsisInfo?): NextVodItem? {
        // Next episode of the same series, or null. It only searches when the synopsis is a series
        // with a non-negative seriesIndex.
        if (synopsis == null) {
            LogUtil.info(LOG_TAG, "getNextSeriesInfo() synopsis is null.")
            return null
        }

        var result: NextVodItem? = null
        if (synopsis.isSeries) {  // 기준아이템이 시리즈이면

            if (synopsis.seriesIndex >= 0) {  //리스트 포지션이 0이상이면
                result = getNextSeriesInSetNext(synopsis)
            }
        }
        // The log casts nextItem to SeriesInfo; both builders of the result put a SeriesInfo
        // there.
        LogUtil.debug(LOG_TAG, "getNextSeriesInfo. next seriesInfo${(if(result == null) " is null." else " episodeId : ${(result.nextItem as SeriesInfo).episodeId}")}")
        return result
    }

    /**
     * Core series search behind getNextSeriesInfo and getNextPlayList; it reads the continue-play
     * mode from the set-top settings each call.
     */
    private fun getNextSeriesInSetNext(synopsis : SynopsisInfo?) : NextVodItem? {
        if(synopsis == null || AndroidUtil.isListEmpty(synopsis.seriesInfoList)) {
            LogUtil.info(LOG_TAG, "getNextSeriesInSetNext() synopsis is null or synopsis.seriesInfoList is empty")
            return null
        }

        var nextItem: SeriesInfo? = null
        var nextPosition: Int = -1

        var seriesInfoList = synopsis.seriesInfoList
        val seriesSize = synopsis.seriesInfoList.size
        var continueMode = STBAPIManager.getInstance().vodContinueMode

        // Repeat mode returns the current episode itself at seriesIndex, or null when the index is
        // past the list end.
        if ("VOD_CURRENT" == continueMode) {  // 현재 회차 반복모드
            var item: NextVodItem? = null
            if (seriesInfoList.size > synopsis.seriesIndex) {
                nextPosition = synopsis.seriesIndex
                nextItem = seriesInfoList[nextPosition]
                item = NextVodItem(nextItem, nextPosition)
            }
            return item
        } else {
            // When the current episode is the last one, or a next series id is set, the search
            // jumps to the first episode of the next series. That result is returned even if it is
            // null, so the scan below is skipped.
            if (seriesSize > synopsis.seriesIndex) {
                synopsis.seriesInfoList!![synopsis.seriesIndex].let {
                    // 마지막 회차이거나 다음 시리즈가 있는 경우
                    if( it.isLastEpisode || !TextUtils.isEmpty(synopsis.nextSeriesId) ) {
                        return getNextSeriesPlayFirstEpisode(synopsis.nextSeriesList)
                    }
                }
            }

            // Scans forward from the episode after seriesIndex and takes the first one not marked
            // cancelled. Example: seriesIndex 1 with entries 2 and 3 where 2 is cancelled returns
            // entry 3 at position 3. Finding one clears isCallNextSeries, marking a same-series
            // continuation.
            nextPosition = 0
            for (idx in synopsis.seriesIndex + 1 until seriesSize) {
                val item = seriesInfoList[idx]

                if (!item.isCancelProgram) {
                    nextItem = item
                    nextItem!!.isCallNextSeries = false
                    nextPosition = idx
                    break
                }
            }
            LogUtil.info(LOG_TAG, "getNextSeriesInSetNext episodeId : ${nextItem?.episodeId ?: "null"}, nextPosition : $nextPosition")
            var result: NextVodItem? = null
            if (nextItem != null) {
                result = NextVodItem(nextItem, nextPosition)
            }
            return result
        }
    }

    /**
     * 시리즈 종영 시 다른 시리즈 첫화 플레이
     */
    private fun getNextSeriesPlayFirstEpisode(nextList: ArrayList<SeriesInfo>?): NextVodItem? {
        // Takes the first non-cancelled entry of the next series list, or null when the list is
        // empty or every entry is cancelled.
        if (AndroidUtil.isListEmpty(nextList)) {
            LogUtil.debug(
                LOG_TAG,
                "getNextSeriesPlayFirstEpisode() nextList is empty"
            )
            return null
        }

        var nextItem: SeriesInfo? = null
        var nextPosition: Int = -1
        nextList?.let {
            for (i in 0 until nextList.size) {
                val info = nextList[i]
                if (!info.isCancelProgram) {
                    nextItem = info
                    nextPosition = i
                    break
                }
            }
            // isCallNextSeries is set on the chosen entry to mark a jump into another series, the
            // opposite of the in-series scan above.
            nextItem?.isCallNextSeries = true
        }

        var result: NextVodItem? = null
        if (nextItem != null) {
            result = NextVodItem(nextItem, nextPosition)
        }
        return result
    }

    /**
     * Case-insensitive flag parsing: "1", "y", "on" and "true" in any case give true. Null, empty
     * or any other text gives false.
     */
    fun getValueBoolean(value: String?): Boolean {
        return (!TextUtils.isEmpty(value) &&
                ("1" == value!!.uppercase(Locale.ROOT) ||
                        "Y" == value.uppercase(Locale.ROOT) ||
                        "ON" == value.uppercase(Locale.ROOT) ||
                        "TRUE" == value.uppercase(Locale.ROOT)))
    }

    /**
     * Null or empty gives 0; other text is parsed by AndroidUtil.getIntValue with 0 as its
     * fallback value.
     */
    fun getValueInt(item: String?): Int {
        return if (!TextUtils.isEmpty(item)) AndroidUtil.getIntValue(
            item,
            0
        ) else 0
    }

    var fastChPopupAuth : Boolean = false
    /**
     * Episode id remembered from the web menu; needNewSynopsis compares it with the current
     * episode to decide on a reload.
     */
    var fromWebEpisodeId : String? = null
    var saveFastChContentInfo: VODContentInfo? = null
    var isNextEndTimePopup : Boolean = false

    /**
     * Forces needNewSynopsis to return true while set; reads and writes are logged.
     */
    var callSynopsis : Boolean = false
        get() {
            LogUtil.info(LOG_TAG, "getFromWebEpisodeId : $field")
            return field
        }

        set(value) {
            LogUtil.info(LOG_TAG, "setFromWebEpisodeId : $value")
            field = value
        }

    /**
     * Current VOD info held for callers through the getter and setter below; this class does not
     * read it itself.
     */
    private var mOriVodContentInfo: VODContentInfo? = null

    /**
     * 현재 VOD 정보 반환
     */
    fun getOriVodInfo(): VODContentInfo? {
        return mOriVodContentInfo
    }

    /**
     * 현재 VOD 정보 설정
     * @param vodInfo
     */
    fun setOriVodInfo(vodInfo: VODContentInfo?) {
        mOriVodContentInfo = vodInfo
    }

    fun saveContentInfo(contentInfo: VODContentInfo?) {
        saveFastChContentInfo = contentInfo
    }

    private var playList: ArrayList<PlayObject.PlayItem>? = null
    /**
     * Null clears the existing list in place but keeps the reference, so getPlayList then returns
     * an empty list, or null if no list was ever set. A non-null argument is copied into a new
     * ArrayList, so later changes to the caller's list do not show here.
     */
    fun setPlayList(playItems: ArrayList<PlayObject.PlayItem>?) {
        if (playItems == null) {
            this.playList?.clear()
            return
        }
        this.playList = ArrayList()
        this.playList!!.addAll(playItems)
    }
    fun getPlayList():  ArrayList<PlayObject.PlayItem>? {
        return playList
    }


    /**
     * Only the getter is customized, to log each read.
     */
    var callHighlightUiFromStop : Boolean = false
        get() {
            LogUtil.info(LOG_TAG, "getCallHighlightUiFromStop : $field")
            return field
        }

    /**
     * True for non-null content unless it is in ENDING_SYNOPSIS mode with keepWeb set. Null
     * content gives false.
     */
    fun checkHideFragment(contentInfo: VODContentInfo?): Boolean {
        return contentInfo != null && (contentInfo.playMode != PlayMode.ENDING_SYNOPSIS || !contentInfo.keepWeb)
    }

    /**
     * Builds the navigation log body for the current VOD and returns null when synopsis or payment
     * info is missing. Fast-channel plays record channel and genre names with paid and price.
     * Other plays record purchase type, series id and, when log data exists, the genre, purchase
     * and price fields.
     */
    fun getCurrentVodContentsBody(watchType: eNEW_MENU_NAVI_WATCH_TYPE, contentInfo: VODContentInfo?): NewMenuNaviContentsBodyItem? {
        if (contentInfo?.synopsis == null || contentInfo.paymentInfo == null) {
            LogUtil.info(LOG_TAG, "getCurrentVodContentsBody() contentInfo is null")
            return null
        }

        val vodPlayerUtils = getInstance()
        val item = NewMenuNaviContentsBodyItem()
        if (contentInfo.playType == PlayType.CLIP) {
            item.type = "clip"
        } else {
            item.type = eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.id
        }

        // 미리보기 VOD는 예고편 제목, 그 외에는 시놉시스 제목 우선
        var title = contentInfo.contentTitle
        val synopsisTitle = contentInfo.synopsis.title
        val trailerTitle = contentInfo.synopsis.trailerTitle
        if (!TextUtils.isEmpty(trailerTitle) && getIsNewNaviLogPreviewVod(contentInfo)) {
            title = trailerTitle
        } else if (!TextUtils.isEmpty(synopsisTitle)) {
            title = synopsisTitle
        }
        item.title = title
        item.episode_id = contentInfo.synopsis.episodeID
        item.episode_resolution_id = contentInfo.synopsis.episodeResolutionId
        // Running time is only filled for STOP watch events.
        if (eNEW_MENU_NAVI_WATCH_TYPE.STOP == watchType) {
            item.running_time = MenuNavigationData.getInstance().getContentsRunningTime()
        }

        if (contentInfo.playMode == PlayMode.FAST_CHANNEL) {
            item.fastChannelName = contentInfo.fastChChannelNm
            item.fastGenreName = contentInfo.fastChGenreNm
            if (contentInfo.logData != null) {
                item.paid = vodPlayerUtils.getValueBoolean(contentInfo.logData.paid)
                // Prices are parsed to Int with 0 as the fallback value.
                item.list_price = AndroidUtil.getIntValue(contentInfo.logData.list_price, 0)
            }
        } else {
            item.purchase_type = MenuNavigationData.getInstance()
                .convertNewMenuNaviPurchaseType(contentInfo.paymentInfo.productType)
            item.seriesId = contentInfo.synopsis.seriesID
            if (contentInfo.logData != null) {
                item.genre_text = contentInfo.logData.genre_text
                item.genre_code = contentInfo.logData.genre_code
                item.paid = vodPlayerUtils.getValueBoolean(contentInfo.logData.paid)
                item.purchase = vodPlayerUtils.getValueBoolean(contentInfo.logData.purchase)
                item.product_id = contentInfo.logData.product_id
                item.monthly_pay = contentInfo.logData.monthly_type
                item.list_price = AndroidUtil.getIntValue(contentInfo.logData.list_price, 0)
                item.payment_price = AndroidUtil.getIntValue(contentInfo.logData.payment_price, 0)
            }
        }
        return item
    }

    /**
     * Serializes the current VOD settings as a JSON string keyed by navigation action ids, using
     * Korean display labels. Any exception is printed and the keys added before it are still
     * returned, so the JSON may be partial.
     */
    fun getVodSettingConfig(): String {
        var result = ""
        var configObject = JSONObject()
        try {
            // 자막
            var defaultSubtitle = ""
            defaultSubtitle = NewSubtitleManager.getNaviLogLang()

            var subtitleText: String? = ""
            // An empty language code leaves the text empty. The not-shown code maps to the off
            // label, and other codes are converted by the subtitle manager only when one exists.
            if(!TextUtils.isEmpty(defaultSubtitle)) {
                if ("NOT_SHOW_SUBTITLE" == defaultSubtitle) {
                    subtitleText = "자막 OFF"
                } else {
                    val vodSubtitleManager = VodPlayBar.getVodSubtitleManager()
                    if(vodSubtitleManager != null) {
                        subtitleText = vodSubtitleManager.convertLangInfoToText(defaultSubtitle)
                    }
                }
            }

            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_SUBTITLE_LANGUAGE.id, subtitleText)

            // 자막 사이즈
            var subtitleSize = ""
            // Unknown font-size values become an empty string.
            subtitleSize = when(STBAPIManager.getInstance().vodSubtitleFontSize) {
                "FONT_SIZE_SMALL" -> {
                    "작게"
                }
                "FONT_SIZE_LARGE" -> {
                    "크게"
                }
                "FONT_SIZE_MEDIUM" -> {
                    "중간"
                }
                else -> {
                    ""
                }
            }
            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_SUBTITLE_SIZE.id, subtitleSize)

            // 자막 Sync
            val vodSubtitleSync = VodPlayBar.getVodSubtitleSync()
            val builder = StringBuilder()
            // Sync is shown as a signed seconds value: -1 gives "-1초", 2 gives "+2초", and 0 gets a
            // plus sign, giving "+0초".
            if(vodSubtitleSync < 0) {
                builder.append(vodSubtitleSync).append('초')
            } else {
                builder.append('+').append(vodSubtitleSync).append('초')
            }
            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_SUBTITLE_SYNC.id, "$builder")

            // 이동시간.
            val jumpTime = STBAPIManager.getInstance().vodJumpTimeValue
            // The jump time is divided by 1000 and labelled in seconds, so a stored 10000 is
            // written as "10초".
            val convertJumpTime = jumpTime/1000
            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_JUMP_TIME.id, "${convertJumpTime}초")

            // 회차 이어보기
            var continueMode = ""
            var convertContinView = STBAPIManager.getInstance().vodContinueMode
            if(convertContinView != null) {
                // Continue mode labels cover VOD_DISABLE, VOD_CONTINUE and VOD_CURRENT; any other
                // value, or a null mode, writes an empty string.
                continueMode = when (convertContinView) {
                    "VOD_DISABLE" -> {
                        "사용 안 함"
                    }
                    "VOD_CONTINUE" -> {
                        "회차 이어보기"
                    }
                    "VOD_CURRENT" -> {
                        "현재 회차 반복 재생"
                    }
                    else -> {
                        ""
                    }
                }
            }
            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_VOD_CONTINUE.id, continueMode)

            // 소리
            var sound = if(STBAPIManager.getInstance().hdmiAudioMode == 0) "외부기기" else "B tv"
            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_SOUND.id, sound)

            // 인사이드
            var inside = if(STBAPIManager.getInstance().insideNowValue) "ON" else "OFF"
            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_INSIDE.id, inside)

            // 키 잠금
            var keyLock = if(STBAPIManager.getInstance().vodKeyLock) "ON" else "OFF"
            configObject.put(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_VOD_SETTING_KEY_LOCK.id, keyLock)

        }catch (e : Exception ) {
            e.printStackTrace()
        }
        result = configObject.toString()

        return result
    }

    /**
     * True when the synopsis is flagged as a preview or the seeing path is preview or commentary.
     * The second part dereferences contentInfo with !!, so callers need to pass non-null info.
     */
    fun getIsNewNaviLogPreviewVod(contentInfo: VODContentInfo?): Boolean {
        return (contentInfo?.synopsis != null && contentInfo.synopsis!!.isPreView) ||
                (contentInfo!!.seeingPath != null &&
                        (SSMEnumData.eSeeingPathType.VOD_FROM_PREVIEW == contentInfo.seeingPath ||
                                (SSMEnumData.eSeeingPathType.VOD_FROM_COMMENTORY == contentInfo.seeingPath)))
    }

    /**
     * Entry point for finding the next item. Emergency mode, the VOD_DISABLE continue mode, null
     * info and APP_PROMOTION all report noNextVod(false) before any list is read. Then the choice
     * is made by play mode first and play type second, and each path ends in exactly one callback
     * call.
     */
    fun findNextPlayItem(vodInfo: VODContentInfo?, callback: NextPlayItemListener) {
        if (STBGlobal.getInstance().emergencyMode) {
            callback.noNextVod(false)
            return
        }
        val vodContinueMode = STBAPIManager.getInstance().vodContinueMode
        if ("VOD_DISABLE" == vodContinueMode) {
            callback.noNextVod(false)
            return
        }

        if(vodInfo == null) {
            callback.noNextVod(false)
            return
        }

        if (PlayType.APP_PROMOTION == vodInfo.playType) {
            callback.noNextVod(false)
            return
        }

        if (PlayMode.FAST_CHANNEL == vodInfo.playMode) { //채널
            // Fast-channel repeat mode replays without checks. The current channel queue entry at
            // fastChIndex is the default; for a series with a valid seriesIndex the current
            // episode is returned instead, still reported at the channel position.
            if ("VOD_CURRENT" == vodContinueMode) {
                //조건 체크없이 현재 큐 기준으로
                val pos = vodInfo.synopsis!!.fastChIndex
                var nextItem: NextVodItem? = null
                if (vodInfo.synopsis != null && vodInfo.synopsis!!.fastChContentList != null && vodInfo.synopsis!!.fastChContentList.size > pos) {
                    nextItem = NextVodItem(vodInfo.synopsis!!.fastChContentList[pos], pos)
                }

                if (vodInfo.synopsis != null && vodInfo.synopsis!!.isSeries) {
                    val seriesInfoList = vodInfo.synopsis!!.seriesInfoList
                    if (!AndroidUtil.isListEmpty(seriesInfoList) && vodInfo.synopsis!!.seriesIndex >= 0 && vodInfo.synopsis!!.seriesIndex < seriesInfoList.size) {
                        val nextSeriesItem = NextVodItem(seriesInfoList[vodInfo.synopsis!!.seriesIndex], pos)
                        callback.findNextVod(nextSeriesItem.nextItem, nextSeriesItem.nextPosition)
                        return
                    }
                }
                if (nextItem == null) {
                    callback.noNextVod(false)
                } else {
                    callback.findNextVod(nextItem.nextItem, nextItem.nextPosition)
                }
            } else {
                // isFastChNextItemDirect is tri-state. True lets a series continue to its next
                // episode, falling back to the next channel item. Null triggers the asynchronous
                // check in checkFastNextEpisode, which fills the flag. False goes straight to the
                // next channel item.
                var isFree = false
                if(vodInfo.isFastChNextItemDirect == true) {
                    isFree = true
                }

                if (isFree && vodInfo.synopsis!!.isSeries) {
                    val continueItem = getNextSeriesInfo(vodInfo.synopsis)
                    if (continueItem != null) {
                        callback.findNextVod(continueItem.nextItem, continueItem.nextPosition)
                        return
                    }
                    nextFastChListVod(vodInfo, callback)
                } else {
                    if (vodInfo.isFastChNextItemDirect == null) {
                        checkFastNextEpisode(vodInfo, callback)
                    } else {
                        nextFastChListVod(vodInfo, callback)
                    }
                }
            }
        } else if (PlayType.MONTH_BLOCK == vodInfo.playType && !AndroidUtil.isListEmpty(vodInfo.playList)) { // 월정액 블록
            // 재생 리스트에서 다음 컨텐츠 계산
            getNextPlayList(vodInfo, callback)
        } else if (PlayType.BLOCK == vodInfo.playType) {  // 블록
            findNextBlockVod(vodInfo, callback)
        } else if (PlayType.CLIP == vodInfo.playType) { //클립
            // Clip plays only continue inside a clip list; a single clip or an empty ClipManager
            // list reports no next item.
            if (vodInfo.mClipInfo != null && vodInfo.mClipInfo!!.isList) {
                val contentList = ClipManager.INSTANCE.getContentsList()
                if (AndroidUtil.isListEmpty(contentList)) {
                    LogUtil.info(LOG_TAG, "findNextPlayItem CLIP clip list is empty")
                    callback.noNextVod(false)
                } else {
                    val continueItem = callNextEpisodeClip(vodInfo)
                    LogUtil.info(LOG_TAG, "findNextPlayItem CLIP nextItem : $continueItem")
                    if (continueItem == null) {
                        callback.noNextVod()
                    } else {
                        callback.findNextVod(continueItem.nextItem, continueItem.nextPosition)
                    }
                }
            } else {
                callback.noNextVod()
            }
        } else { // 미리보기 리스트
            // Remaining play types. Without a preview content list they continue the series,
            // reporting the preview list's current index when that list exists, else the series
            // position. When a preview content list exists, noNextVod(false) is reported.
            val playContentListInfo = vodInfo.playContentListInfo
            if (playContentListInfo == null || AndroidUtil.isListEmpty(playContentListInfo.contentList)) {
                val continueItem = getNextSeriesInfo(vodInfo.synopsis)
                LogUtil.info(LOG_TAG, "findNextPlayItem contentList nextItem : $continueItem")
                if (continueItem == null) {
                    callback.noNextVod(true)
                } else {
                    val curIdx = playContentListInfo?.currentContentIndex ?: continueItem.nextPosition
                    callback.findNextVod(continueItem.nextItem, curIdx)
                }
            } else {
                callback.noNextVod(false)
            }
        }
    }

    /**
     * Finds the BlockManager entry for the playing content: series plays match on series id,
     * others on episode id. Block and SSMContentsItem entries are both handled. The position
     * returned is the block index from mBlockInfo, or 0 without it, not the matched list index.
     */
    private fun findCurEpisodeBlock(vodContentInfo: VODContentInfo?): NextVodItem? {
        val blockList = BlockManager.getInstance()?.bLockList
        if (vodContentInfo == null || AndroidUtil.isListEmpty(blockList) || vodContentInfo.synopsis == null) {
            LogUtil.info(LOG_TAG, "findCurEpisodeBlock() contentInfo or blockList is null")
            return null
        }
        val checkSeries = vodContentInfo.synopsis!!.isSeries
        val blockIndex = vodContentInfo.mBlockInfo?.index ?:0

        var curItem : NextVodItem? = null

        if(checkSeries) {
            for (item in blockList!!) {
                if (item is Block) {
                    if (item.sris_id == vodContentInfo.synopsis!!.seriesID) {
                        curItem = NextVodItem(item, blockIndex)
                        break
                    }
                } else if (item is SSMContentsItem) {
                    if (item.sris_id == vodContentInfo.synopsis!!.seriesID) {
                        curItem = NextVodItem(item, blockIndex)
                        break
                    }
                }
            }
        } else {
            for (item in blockList!!) {
                if (item is Block) {
                    if (item.epsd_id == vodContentInfo.synopsis!!.episodeID) {
                        curItem = NextVodItem(item, blockIndex)
                        break
                    }
                } else if (item is SSMContentsItem) {
                    if (item.epsd_id == vodContentInfo.synopsis!!.episodeID) {
                        curItem = NextVodItem(item, blockIndex)
                        break
                    }
                }
            }
        }
        LogUtil.info(LOG_TAG, "findCurEpisodeBlock() curItem : $curItem")

        return curItem
    }

    /**
     * True for limited previews, clips, and BLOCK plays with blockPlayType 2.
     */
    fun isLgsPreview(vodInfo: VODContentInfo) : Boolean {
        return ((PlayType.PREVIEW_LIMIT == vodInfo.playType) ||
                (PlayType.CLIP == vodInfo.playType) ||
                (PlayType.BLOCK == vodInfo.playType && vodInfo.mBlockInfo != null && vodInfo.mBlockInfo!!.blockPlayType == 2))
    }

    /**
     * Next playable block after mBlockInfo.index, wrapping to 0 past the last block. Example: 5
     * blocks with current index 4 starts at 0; index 2 starts at 3. Returns null without block
     * info or blocks, and when the search lands on startIndex after a full circle.
     */
    private fun findNextEpisodeBlock(vodContentInfo: VODContentInfo?): NextVodItem? {
        if (vodContentInfo == null) {
            LogUtil.info(LOG_TAG, "findNextEpisodeBlock() vodContentInfo is null")
            return null
        }
        if(vodContentInfo.mBlockInfo == null) return null

        val blockList = BlockManager.getInstance()?.bLockList
        if (AndroidUtil.isListEmpty(blockList)) {
            LogUtil.info(LOG_TAG, "findNextEpisodeBlock() block list is empty")
            return null
        }

        var checkLimit = true
        val curIndex = vodContentInfo.mBlockInfo!!.index
        val nextIndex = if (blockList!!.size - 1 == curIndex) 0 else curIndex + 1

        LogUtil.info(LOG_TAG, "findNextEpisodeBlock() curIndex : $curIndex, nextIndex : $nextIndex")
        var nextIdx = nextIndex
        if (nextIndex >= blockList.size) {
            checkLimit = false
        }
        // 건너뛸 회차 블록을 제외하고 다음 블록 탐색
        for(i in nextIndex until blockList.size) {
            val item = blockList[i]

            // Skips blocks whose synon_typ_cd is "02" unless their tseq_orgnz_yn is "N" or their
            // cacbro_yn is "N"; every other block is accepted at once.
            if(checkBlockSeason(item) && !checkContinueSeries(item) && !checkPlayItemBlock(item)) {
                continue
            }
            checkLimit = false
            nextIdx = i
            break
        }

        LogUtil.info(LOG_TAG, "findNextEpisodeBlock() next block#1 item idx : $nextIdx, checkLimit : $checkLimit")
        // checkLimit stays true only when nothing from nextIndex to the end was accepted; the
        // search then restarts from 0. If that also accepts nothing, nextIdx keeps its starting
        // value.
        if (checkLimit) {
            // 끝까지 찾지 못하면 처음부터 다시 탐색
            for (i in 0 until blockList.size) {
                val item = blockList[i]

                if(checkBlockSeason(item) && !checkContinueSeries(item) && !checkPlayItemBlock(item)) {
                    continue
                }
                nextIdx = i
                break
            }
            LogUtil.info(LOG_TAG, "findNextEpisodeBlock() next block#2 item idx : $nextIdx, blockList.size : ${blockList.size}")
        }

        if (nextIdx >= blockList.size) {
            LogUtil.info(LOG_TAG, "findNextEpisodeBlock() next block item out of index")
            return null
        }

        // 한 바퀴 돌아 시작 블록에 도달한 경우
        if (nextIdx == vodContentInfo.mBlockInfo!!.startIndex) {
            LogUtil.info(LOG_TAG, "findNextEpisodeBlock() nextIdx($nextIndex) equals curIdx")
            return null
        }
        val item = blockList[nextIdx]
        var blockItem : NextVodItem? = null
        if (item == null) {
            LogUtil.info(LOG_TAG, "findNextEpisodeBlock() next block item is null.")
        } else {
            blockItem = NextVodItem(item, nextIdx)
            LogUtil.info(LOG_TAG, "findNextEpisodeBlock() next block item : $item")
        }
        return blockItem
    }

    /**
     * True only for BLOCK plays of the block type checked here, when the item has synon_typ_cd
     * "02" but lacks an episode id or an episode resolution id. That case sends findNextBlockVod
     * to the server lookup for a concrete episode.
     */
    fun checkNotExistSelectEpisode(vodInfo: VODContentInfo?, curItem: Any?) : Boolean {
        if(vodInfo == null || curItem == null) {
            LogUtil.info(LOG_TAG, "checkNotExistSelectEpisode() vodInfo or curItem is null")
            return false
        }

        if(!((PlayType.BLOCK == vodInfo.playType) && vodInfo.mBlockInfo != null && "btv" == vodInfo.mBlockInfo!!.blockType)) {
            LogUtil.info(LOG_TAG, "checkNotExistSelectEpisode() is not today btv")
            return false
        }

        var result = false
        if (curItem is Block) {
            if("02" == curItem.synon_typ_cd) {
                if(TextUtils.isEmpty(curItem.epsd_id) || TextUtils.isEmpty(curItem.epsd_rslu_id)) {
                    result = true
                }
            }
        } else if (curItem is SSMContentsItem) {
            if("02" == curItem.synon_typ_cd) {
                if(TextUtils.isEmpty(curItem.epsd_id) || TextUtils.isEmpty(curItem.epsd_rslu_id)) {
                    result = true
                }
            }
        }

        LogUtil.info(LOG_TAG, "checkNotExistSelectEpisode() curItem : $curItem, result : $result")
        return result

    }

    /**
     * True when a Block or SSMContentsItem has tseq_orgnz_yn "N". Null or any other item type
     * gives false.
     */
    fun checkContinueSeries(curItem: Any?) : Boolean {
        if(curItem == null) {
            return false
        }

        var result = false
        if(curItem is Block) {
            LogUtil.info(LOG_TAG, "checkContinueSeries() EUXP 009 tseq_orgnz_yn : ${curItem.tseq_orgnz_yn}, ${"N" == curItem.tseq_orgnz_yn}")
            result = "N" == curItem.tseq_orgnz_yn
        } else if(curItem is SSMContentsItem) {
            LogUtil.info(LOG_TAG, "checkContinueSeries() EUXP 024 tseq_orgnz_yn : ${curItem.tseq_orgnz_yn}, ${"N" == curItem.tseq_orgnz_yn}")
            result = "N" == curItem.tseq_orgnz_yn
        }

        LogUtil.info(LOG_TAG, "checkContinueSeries() curItem : $curItem, result : $result")
        return result
    }

    /**
     * True for Block or SSMContentsItem with synon_typ_cd "02"; used as the first part of the skip
     * test in findNextEpisodeBlock.
     */
    private fun checkBlockSeason(selectItem: Any?) : Boolean {
        LogUtil.info(LOG_TAG, "checkBlockSeason() selectItem : $selectItem")

        if(selectItem is Block) {
            if ("02" == selectItem.synon_typ_cd) {
                return true
            }
        } else if(selectItem is SSMContentsItem) {
            if("02" == selectItem.synon_typ_cd) {
                return true
            }
        }

        return false
    }

    /**
     * True for "02" items whose cacbro_yn is "Y"; the check is the counterpart of
     * checkPlayItemBlock, which looks for "N".
     */
    fun checkCancelBlockItem(selectItem: Any) : Boolean {
        LogUtil.info(LOG_TAG, "checkCancelBlockItem() selectItem : $selectItem")
        if (selectItem is Block) {
            // 회차인 경우 cacbro_yn 매칭되면 미시청으로 체크
            if (selectItem.synon_typ_cd != null && "02" == selectItem.synon_typ_cd &&
                    selectItem.cacbro_yn != null && "Y" == selectItem.cacbro_yn) {
                return true
            }

        } else if(selectItem is SSMContentsItem) {
            //회차인 경우 cacbro_yn 매칭되면 미시청으로 체크
            if (selectItem.synon_typ_cd != null && "02" == selectItem.synon_typ_cd &&
                    selectItem.cacbro_yn != null && "Y" == selectItem.cacbro_yn) {
                return true
            }

        }

        return false
    }

    /**
     * True for "02" items whose cacbro_yn is "N"; such items are not skipped in
     * findNextEpisodeBlock.
     */
    private fun checkPlayItemBlock(selectItem: Any?) : Boolean {
        LogUtil.info(LOG_TAG, "checkPlayItemBlock() selectItem : $selectItem")
        if(selectItem is Block) {
            if("02" == selectItem.synon_typ_cd && selectItem.cacbro_yn != null && "N" == selectItem.cacbro_yn) {
                return true
            }
        } else if(selectItem is SSMContentsItem) {
            if("02" == selectItem.synon_typ_cd && selectItem.cacbro_yn != null && "N" == selectItem.cacbro_yn) {
                return true
            }
        }

        return false
    }


    /**
     * Resolves a block or play-list entry to a concrete episode through the EUXP010 request, and
     * the callback is only called when the request finishes. Block and SSMContentsItem entries
     * supply ids, title, vertical-or-horizontal poster and tseq_orgnz_yn. PlayItem entries supply
     * ids, title and both posters, with an empty resolution id. Any other entry reports noNextVod
     * at once.
     */
    fun findNextEpisodeBlockSeries(continueItem: NextVodItem, callback: NextPlayItemListener) {
        LogUtil.info(LOG_TAG, "findNextEpisodeBlockSeries() $continueItem")

        val nextItem: Any? = continueItem.nextItem
        val nextPosition: Int = continueItem.nextPosition

        var isMonthDead = false
        var isSeries: String? = null
        var srisId: String? = null
        var episodeId: String? = null
        var episodeResolutionId: String? = null
        var vodName: String? = null
        var posterImage : String? = null
        var subPosterImage : String? = null

        if (nextItem is SSMContentsItem) {
            episodeId = nextItem.epsd_id
            srisId = nextItem.sris_id
            episodeResolutionId = nextItem.epsd_rslu_id
            vodName = nextItem.title
            posterImage = if (nextItem.poster_filename_v != null) nextItem.poster_filename_v else nextItem.poster_filename_h
            isSeries = nextItem.tseq_orgnz_yn
            LogUtil.info(LOG_TAG, "findNextEpisodeBlockSeries#2 nextItem sub : ${nextItem.brcast_tseq_nm}, posterImage : $posterImage")
        } else if (nextItem is Block) {
            episodeId = nextItem.epsd_id
            srisId = nextItem.sris_id
            episodeResolutionId = nextItem.epsd_rslu_id
            vodName = nextItem.title
            posterImage = if (nextItem.poster_filename_v != null) nextItem.poster_filename_v else nextItem.poster_filename_h
            isSeries = nextItem.tseq_orgnz_yn
            LogUtil.info(LOG_TAG, "findNextEpisodeBlockSeries#1 nextItem sub : ${nextItem.brcast_tseq_nm}, posterImage : $posterImage")
        } else if (nextItem is PlayObject.PlayItem) {
            isMonthDead = true
            episodeId = nextItem.episodeId
            srisId = nextItem.seriesId
            episodeResolutionId = ""
            vodName = nextItem.title ?: ""
            posterImage = nextItem.poster_filename_v
            subPosterImage = nextItem.poster_filename_h
            LogUtil.info(LOG_TAG, "findNextEpisodeBlockSeries#3 nextItem title : ${nextItem.title}, posterImage : $posterImage")
        } else {
            callback.noNextVod()
            return
        }

        // Request type is "2" when no episode id is known and "1" otherwise.
        val type = if (TextUtils.isEmpty(episodeId)) "2" else "1"

        val euxp010 = IFRequestData.EUXP010(srisId, episodeId, episodeResolutionId, type, "", "")
        LogUtil.info(LOG_TAG, "findNextEpisodeBlockSeries() episodeId : $episodeId, srisId : $srisId")
        IFRequestManager.getInstance().requestEUXP010(euxp010, object : IFRequestCallBack {

            override fun onServerFailure(response: BaseResponseDto?, isForceUpdate: Boolean, isShowServerMessage: Boolean, t: Throwable?) {
                LogUtil.info(LOG_TAG, "requestEUXP010 res error : ${response?.result}")
                callback.noNextVod()
            }

            override fun onServerSuccess(response: BaseResponseDto?) {
                LogUtil.info(LOG_TAG, "requestEUXP010 res onResponse")
                val result = response as? ResponseEUXP_010
                val resultList = result?.contents?.series_info
                // Only result code "0000" with a non-empty series_info list counts as success;
                // anything else, including a response of another class, reports noNextVod.
                if (result == null || "0000" != result.result || resultList == null || AndroidUtil.isListEmpty(resultList)) {
                    callback.noNextVod()
                    return
                }

                LogUtil.info(LOG_TAG, "requestEUXP010 resultMessage:" + result.result + ", rowcnt:" + resultList.size)

                // 편성 종료 시리즈는 미시청 회차를 우선 선택
                var episodeItem: Any = resultList[0]
                // Default is the first returned episode. When the source item had tseq_orgnz_yn
                // "N", the first episode with cacbro_yn "N" is preferred; PlayItem sources never
                // set that value, so they always take the first.
                if ("N" == isSeries) {
                    for (item in resultList) {
                        if ("N" == item.cacbro_yn) {
                            episodeItem = item
                            break
                        }
                    }
                }

                // 월정액 리스트 아이템은 세로 포스터가 없으면 가로 포스터 사용
                val poster = if (isMonthDead && posterImage == null) subPosterImage else posterImage
                // The chosen episode is given the source title and poster. A series item from the
                // response is wrapped in BlockNextItem together with the series id, so the
                // receiver gets them in one object.
                if (episodeItem is Block) {
                    episodeItem.poster_filename_v = poster
                    episodeItem.title = vodName
                } else if (episodeItem is SSMContentsItem) {
                    episodeItem.poster_filename_v = poster
                    episodeItem.title = vodName
                } else if (episodeItem is ResponseEUXP_010.SSMSeriesItem) {
                    episodeItem = BlockNextItem(srisId, vodName, poster, episodeItem)
                }
                callback.findNextVod(episodeItem, nextPosition)
            }
        })
    }

    /**
     * Block next-item search. Without a matching current block it stops at once. In repeat mode it
     * replays the current series episode or the current block. Otherwise it continues a series
     * whose block has tseq_orgnz_yn "N", then moves to the next block found by
     * findNextEpisodeBlock.
     */
    fun findNextBlockVod(vodInfo: VODContentInfo, callback: NextPlayItemListener) {
        LogUtil.info(LOG_TAG, "findNextBlockVod()")

        val curEpisodeBlock = findCurEpisodeBlock(vodInfo)
        if(curEpisodeBlock == null) {
            LogUtil.info(LOG_TAG, "findNextBlockVod()#1-1")
            callback.noNextVod()
            return
        }

        var continueMode = STBAPIManager.getInstance().vodContinueMode
        if ("VOD_CURRENT" == continueMode) {
            //시리즈 판단 여부

            if (vodInfo.synopsis!!.isSeries && !AndroidUtil.isListEmpty(vodInfo.synopsis!!.seriesInfoList)) {
                val continueItem = getNextSeriesInfo(vodInfo.synopsis)
                if (continueItem != null) {
                    LogUtil.info(LOG_TAG, "findNextBlockVod()#1-2")

                    callback.findNextVod(continueItem.nextItem, vodInfo.mBlockInfo!!.index)
                    return
                }
            }


            // 현재 블록 반복 재생
            val curEpisodeBlock = findCurEpisodeBlock(vodInfo)
            if(curEpisodeBlock == null) {
                LogUtil.info(LOG_TAG, "findNextBlockVod()#1-3")

                callback.noNextVod(isSeries = false)
            } else {
                LogUtil.info(LOG_TAG, "findNextBlockVod()#1-4")

                callback.findNextVod(curEpisodeBlock.nextItem, curEpisodeBlock.nextPosition)
            }
            return
        }
        var curContinueBlock = false
        val seriesContinueList = checkContinueSeries(curEpisodeBlock.nextItem)
        LogUtil.info(LOG_TAG, "findNextBlockVod() #0-0 isSeries() : ${vodInfo.synopsis?.isSeries}, seriesContinueList : $seriesContinueList")

        // 시리즈 상품이고 시즌정보 구분값이 N인 경우
        if (vodInfo.synopsis?.isSeries == true && seriesContinueList) {
            curContinueBlock = true
        }

        LogUtil.info(LOG_TAG, "findNextBlockVod() #0-1 isSeries() : ${vodInfo.synopsis?.isSeries}, seriesContinueList : $seriesContinueList, curContinueBlock : $curContinueBlock")
        if (curContinueBlock) {
            val continueItem = getNextSeriesInfo(vodInfo.synopsis)
            LogUtil.info(LOG_TAG, "findNextBlockVod() #1 nextItem : $continueItem")
            if (continueItem != null) {
                callback.findNextVod(continueItem.nextItem, vodInfo.mBlockInfo?.index ?: 0)
                return
            }
        }

        // 다음 블록에서 시청 가능한 회차 탐색
        val nextItem = findNextEpisodeBlock(vodInfo)
        LogUtil.info(LOG_TAG, "findNextBlockVod() #2 nextItem : $nextItem")

        if (nextItem == null) {
            callback.noNextVod()
            return
        }

        val item = nextItem.nextItem
        // 다음화가 시즌인경우
        val nextSeriesContinueList = checkContinueSeries(item)
        val checkNotExistSelectEpisode = checkNotExistSelectEpisode(vodInfo, item)
        // A next block with tseq_orgnz_yn "N", or one lacking episode ids, is resolved through the
        // server when its synon_typ_cd is "02" and returned as is otherwise. Other blocks are
        // returned directly.
        if (nextSeriesContinueList || checkNotExistSelectEpisode) {
            if (item is Block) {
                LogUtil.info(LOG_TAG, "findNextBlockVod EUXP009 Block : ${(item as Block).synon_typ_cd}")
                if("02" == (item as Block).synon_typ_cd) {
                    // 회차 블록은 API를 호출해서 다음화 탐색
                    findNextEpisodeBlockSeries(nextItem, callback)
                } else {
                    LogUtil.info(LOG_TAG, "findNextBlockVod() #3 nextItem : $nextItem")

                    callback.findNextVod(item, nextItem.nextPosition)
                }
            } else if (item is SSMContentsItem) {
                LogUtil.info(LOG_TAG, "findNextBlockVod EUXP024 : ${(item as SSMContentsItem).synon_typ_cd}")
                if("02" == (item as SSMContentsItem).synon_typ_cd) {
                    // 회차 블록은 API를 호출해서 다음화 탐색
                    findNextEpisodeBlockSeries(nextItem, callback)
                } else {
                    LogUtil.info(LOG_TAG, "findNextBlockVod() #4 nextItem : $nextItem")

                    callback.findNextVod(item, nextItem.nextPosition)
                }
            } else {
                LogUtil.info(LOG_TAG, "findNextBlockVod() #6 nextItem : $nextItem")

                callback.noNextVod()
            }
        } else {
            LogUtil.info(LOG_TAG, "findNextBlockVod() #5 nextItem : $nextItem")

            callback.findNextVod(item, nextItem.nextPosition)
        }
    }

    /**
     * Same test as isLgsPreview without the clip case, except that BLOCK is read through
     * getVODPlayType() rather than playType. Null gives false.
     */
    fun checkPreviewMin(curInfo: VODContentInfo?) : Boolean{
        return curInfo?.let {
            (PlayType.PREVIEW_LIMIT == it.playType) ||
                    (it.getVODPlayType() == PlayType.BLOCK) && (it.mBlockInfo != null) && (it.mBlockInfo!!.blockPlayType == 2)
        } ?: false
    }

    /**
     * Formats whole seconds as zero-padded hours, minutes and seconds: 3725 gives "01:02:05"
     * through 3725/3600 = 1, 125/60 = 2 and 125%60 = 5.
     */
    fun changeHHMMSS(secTime: Int) : String {
        val resultTime: String = String.format("%02d:%02d:%02d",
                secTime / 3600,
                (secTime%3600) / 60,
                (secTime%3600) % 60)

        return resultTime
    }

    /**
     * Index of the entry with the same episode resolution id. Both no match and an empty list
     * return 0, which cannot be told apart from a match at the first entry.
     */
    fun findCornerIdx(list: ArrayList<CollectionInfo>?, nextItem: CollectionInfo): Int {
        if (AndroidUtil.isListEmpty(list)) return 0

        var findIdx = 0
        for (index in 0 until list!!.size) {
            if (list[index].episodeResolutionId == nextItem.episodeResolutionId) {
                findIdx = index
                break
            }
        }

        return findIdx
    }

    /**
     * True only when the main web fragment is a visible HomeFragment and the last web menu is
     * "PAYMENT".
     */
    fun checkPurchaseWebView(): Boolean {
        var isWebViewVisible = false
        val mainActivity = STBGlobal.getInstance().mainActivity
        val g2WebFragment = mainActivity?.let { UIControlManager.getInstance(it).getG2WebFragment() }
        if (mainActivity != null && g2WebFragment is HomeFragment) {
            isWebViewVisible = !g2WebFragment.isFragmentHidden
        }

        LogUtil.info(LOG_TAG, "checkFastChPurchase isWebViewVisible : $isWebViewVisible")

        if(isWebViewVisible) {
            val lastMenu = STBGlobal.getInstance().lastWebMenu
            LogUtil.info(LOG_TAG, "checkFastChPurchase lastMenu : $lastMenu")
            return lastMenu != null && "PAYMENT" == lastMenu
        }

        return false
    }

    /**
     * Returns the fast-channel entry at fastChIndex, or null when the synopsis or its channel list
     * is missing or empty.
     */
    fun getCurFastChVod(vodContentInfo: VODContentInfo?): FastChContentInfo? {
        if (vodContentInfo == null || vodContentInfo.synopsis == null || AndroidUtil.isListEmpty(
                vodContentInfo.synopsis!!.fastChContentList
            )
        ) {
            return null
        }

        val list = vodContentInfo.synopsis!!.fastChContentList
        val curIdx = vodContentInfo.synopsis!!.fastChIndex
        val resultItem = list[curIdx]

        LogUtil.info(
                LOG_TAG, "getCurFastChVod curIdx : " + vodContentInfo.synopsis!!.fastChIndex + ", nextIdx : " + curIdx
        )
        if (resultItem != null) {
            LogUtil.info(LOG_TAG, "getCurFastChVod episodeId : " + resultItem.epsdId)
        }

        return resultItem
    }

    /**
     * Next fast-channel entry with wrap-around: with 3 entries and fastChIndex 2 the next index 3
     * becomes 0. Returns null for a missing list or a null entry.
     */
    fun getNextFastChVod(vodContentInfo: VODContentInfo?): NextVodItem? {
        if (vodContentInfo == null || vodContentInfo.synopsis == null || AndroidUtil.isListEmpty(
                vodContentInfo.synopsis!!.fastChContentList
            )
        ) {
            return null
        }

        val list = vodContentInfo.synopsis!!.fastChContentList
        var nextIdx = vodContentInfo.synopsis!!.fastChIndex + 1
        nextIdx = if (list.size <= nextIdx) 0 else nextIdx
        val resultItem = list[nextIdx]

        LogUtil.info(
                LOG_TAG, "getNextFastChVod curIdx : " + vodContentInfo.synopsis!!.fastChIndex + ", nextIdx : " + nextIdx
        )
        var nextFastChItem: NextVodItem? = null
        if (resultItem == null) {
            LogUtil.info(LOG_TAG, "getNextFastChVod resultItem is null")
        } else {
            LogUtil.info(LOG_TAG, "getNextFastChVod episodeId : " + resultItem.epsdId)
            nextFastChItem = NextVodItem(resultItem, nextIdx)
        }

        return nextFastChItem
    }

    /**
     * Reports the next fast-channel queue entry, or noNextVod when there is none.
     */
    private fun nextFastChListVod(vodInfo: VODContentInfo, callback: NextPlayItemListener) {
        val nextItem = getNextFastChVod(vodInfo)
        if (nextItem != null) {
            callback.findNextVod(nextItem.nextItem, nextItem.nextPosition)
        } else {
            callback.noNextVod()
        }
    }

    /**
     * Decides asynchronously whether a fast-channel series may continue to its next episode. It
     * builds synopsis data from the current channel entry and asks FastChannelManager about the
     * next episode. The answer is stored in isFastChNextItemDirect, so later findNextPlayItem
     * calls take the direct branch without asking again.
     */
    private fun checkFastNextEpisode(vodInfo: VODContentInfo, callback: NextPlayItemListener) {
        var curChannelItem = getCurFastChVod(vodInfo)
        val fastChManager = FastChannelManager.getInstance()
        val vodSynopsisData = VodSynopsisData()

        if (curChannelItem != null) {
            vodSynopsisData.synopsisType = curChannelItem.synopTypCd
            vodSynopsisData.fastChContentInfo = fastChManager.findFCContentsItem(curChannelItem.menuId)
        }

        val continueItem = getNextSeriesInfo(vodInfo.synopsis)
        if(continueItem != null && continueItem.nextItem is SeriesInfo) {
            //비동기 처리를 위해 callback 실행
            val seriesId = (continueItem.nextItem as SeriesInfo).seriesId
            val episodeId = (continueItem.nextItem as SeriesInfo).episodeId
            fastChManager.playNextSeriesFastCh(
                seriesId,
                episodeId,
                vodSynopsisData
            ) { isFree ->
                LogUtil.info(
                        LOG_TAG, "checkFastCh result isFree : $isFree"
                )

                vodInfo.isFastChNextItemDirect = isFree
                // A free next episode is reported at the current channel index; otherwise the
                // channel queue advances.
                if(isFree) {
                    callback.findNextVod(continueItem.nextItem, vodInfo.synopsis!!.fastChIndex)
                } else {
                    nextFastChListVod(vodInfo, callback)
                }
            }
        } else {
            nextFastChListVod(vodInfo, callback)
        }
    }

    /**
     * Monthly block play-list search. A continuing series episode comes first, reported at the
     * current play-list index. Repeat mode replays the current entry. Otherwise it moves to the
     * next entry with wrap-around and stops when it returns to the start index.
     */
    fun getNextPlayList(vodInfo: VODContentInfo, callback: NextPlayItemListener) {
        val list = vodInfo.playList
        val startIndex = vodInfo.playStartIndex
        val curIndex = vodInfo.playListCurIndex
        if (AndroidUtil.isListEmpty(list)) {
            LogUtil.info(LOG_TAG, "getPNextPlayList() list is empty")
            callback.noNextVod()
            return
        }
        LogUtil.info(
                LOG_TAG, "getNextPlayList() list : " + list!!.size + ", startIndex : " + startIndex + ", curIndex: " + curIndex
        )

        var continueMode = STBAPIManager.getInstance().vodContinueMode

        // get next series info
        val nextSeriesItem = getNextSeriesInSetNext(vodInfo.synopsis)
        if (nextSeriesItem != null) {
            LogUtil.info(LOG_TAG, "getNextPlayList() continue series : " + nextSeriesItem.nextItem + ", index : " + curIndex)
            callback.findNextVod(nextSeriesItem.nextItem, curIndex)
            return
        }
        if ("VOD_CURRENT" == continueMode) { // 현재 회차 반복 모드
            if (list.size > curIndex) {
                if (list[curIndex] == null) {
                    callback.noNextVod()
                } else {
                    callback.findNextVod(list[curIndex], curIndex)
                }
            } else {
                callback.noNextVod()
            }
            return
        }

        // Example: 4 entries, start index 1, current index 0 gives next index 1, equal to the
        // start, so playback ends. Current index 3 wraps to 0.
        val nextIdx = if (curIndex == list.size - 1) 0 else curIndex + 1
        LogUtil.info(LOG_TAG, "getNextPlayList() nextIdx : $nextIdx")
        // 시작 포지션을 체크하여 다음인덱스가 같다면 재생종료
        if (nextIdx == startIndex) {
            LogUtil.info(LOG_TAG, "getNextPlayList() nextIdx == startIdx return.")
            callback.noNextVod()
            return
        }

        try {
            // A series entry is resolved to a concrete episode through the server lookup. Any
            // exception here, such as a failed cast, reports noNextVod.
            val continueItem = list[nextIdx] as PlayObject.PlayItem?
            LogUtil.info(LOG_TAG, "getNextPlayList result : $continueItem, nextIdx : $nextIdx")
            if (continueItem != null) {
                if (continueItem.isSeries) {
                    LogUtil.info(LOG_TAG, "getNextPlayList continueItem.isSeries")

                    findNextEpisodeBlockSeries(NextVodItem(continueItem, nextIdx), callback)

                } else {
                    callback.findNextVod(continueItem, nextIdx)
                }
            } else {
                callback.noNextVod()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.noNextVod()
        }
    }

    // 클립 리스트에서 주어진 아이템의 인덱스
    fun getNextEpisodeClipIndex(nextItem: SSMContentsItem?) : Int {
        var nextIdx = 0
        if(nextItem == null) {
            LogUtil.info(LOG_TAG, "getNextEpisodeClipIndex nextItem is null")
            return nextIdx
        }

        val contentsList = ClipManager.INSTANCE.getContentsList()
        contentsList?.let { list ->
            for(idx in 0 until list.size) {
                if(list[idx].epsd_id == nextItem.epsd_id) {
                    nextIdx = idx
                    break
                }
            }
        }
        LogUtil.info(LOG_TAG, "getNextEpisodeClipIndex nextIdx : $nextIdx")
        return nextIdx
    }
    /**
     * Next clip from ClipManager's list, used only when the playing clip came from a list. Repeat
     * mode returns the current clip at mClipInfo.index. Otherwise it moves one forward, wrapping
     * from the last clip to 0: with 3 clips and index 2 the result is clip 0.
     */
    fun callNextEpisodeClip(vodInfo: VODContentInfo?): NextVodItem? {
        if(vodInfo == null) return null
        if(vodInfo.mClipInfo == null) return null

        var nextItem : NextVodItem? = null
        var nextPosition = 0
        var nextClipInfo: SSMContentsItem? = null
        var continueMode = STBAPIManager.getInstance().vodContinueMode

        if ("VOD_CURRENT" == continueMode) {
            // 클립 리스트 정보가 없으면 종료, 있으면 현재 회차 반복
            if( !vodInfo.mClipInfo!!.isList ) {
                return null
            }

            var contentsList = ClipManager.INSTANCE.getContentsList()
            if (AndroidUtil.isListEmpty(contentsList)) {
                return null
            } else {
                if (contentsList.size > vodInfo.mClipInfo!!.index) {
                    nextClipInfo = contentsList.get(vodInfo.mClipInfo!!.index)
                    nextPosition = vodInfo.mClipInfo!!.index
                }

                if (nextClipInfo != null) {
                    nextItem = NextVodItem(nextClipInfo, nextPosition)
                }

                return nextItem
            }
        } else {
            // 클립 리스트 정보가 없으면 종료, 마지막 클립이면 처음으로
            if( !vodInfo.mClipInfo!!.isList ) {
                return null
            }

            var contentsList = ClipManager.INSTANCE.getContentsList()
            if (AndroidUtil.isListEmpty(contentsList)) {
                return null
            }

            val nextIdx = if (contentsList.size - 1 == vodInfo.mClipInfo!!.index) 0 else vodInfo.mClipInfo!!.index + 1
            // After the wrap this only triggers when the stored clip index points further past the
            // list end.
            if (nextIdx >= contentsList.size) {
                LogUtil.info(LOG_TAG, "getNextEpisodeClip() next clip item out of index")
                return null
            }

            nextClipInfo = contentsList.get(nextIdx)
            if (nextClipInfo == null) {
                LogUtil.info(LOG_TAG, "getNextEpisodeClip() next clip item is null.")
            } else {
                LogUtil.info(LOG_TAG, "getNextEpisodeClip() next clip item episodeId : ${nextClipInfo!!.epsd_id}")
                nextItem = NextVodItem(nextClipInfo, nextIdx)
            }

            return nextItem
        }
    }

    /**
     * True when the entry after currentContentIndex, wrapping to 0 and treating a null index as 0,
     * is the start index. Example: 4 items, current 3 and start 0 gives next index 0 and true.
     */
    fun isLastPreviewItem(playContentListInfo: PlayContentListInfo?, startIndex: Int): Boolean {
        if (playContentListInfo == null || AndroidUtil.isListEmpty(playContentListInfo.contentList)) {
            LogUtil.info(LOG_TAG, "playContentListInfo or contentList is null")
            return false
        }

        var nextIdx = playContentListInfo.currentContentIndex?.plus(1) ?: 0
        nextIdx = if (playContentListInfo.contentList.size <= nextIdx) 0 else nextIdx
        LogUtil.info(LOG_TAG, "isLastPreviewItem currentContentIndex : ${playContentListInfo.currentContentIndex}, nextIdx : $nextIdx, startIdx : $startIndex [${nextIdx == startIndex}]")

        return nextIdx == startIndex
    }

    /**
     * Reports play state to the external interface only for DEFAULT play mode; other modes and
     * null arguments send nothing.
     */
    fun responseVodPlay(playMode: PlayMode?, curPlayType: PlayType?, state: State) {
        if(playMode == null || curPlayType == null) return

        when(playMode) {
            PlayMode.DEFAULT -> {
                LogUtil.debug(LOG_TAG, "responseVodPlay state : $state, curPlayType: $curPlayType")
                SendInterfaceManager.getInstance().sendPlay(curPlayType, state)
            }
            else -> {}
        }

    }

    /**
     * Aborts a promotion play whose web UI is gone. It reports ERROR, clears the player's prepare
     * flag and re-checks the UI, then returns true so the caller stops. Returns false in all other
     * cases.
     */
    fun checkPromotionWebView(mainActivity: MainActivity, vodInfo: VODContentInfo?): Boolean {

        if(vodInfo == null) return false

        if(vodInfo.playMode == PlayMode.DEFAULT &&
                vodInfo.playType == PlayType.PROMOTION &&
                checkPromotionUiHidden(mainActivity)) {
            LogUtil.info(LOG_TAG, "VOD request ${vodInfo.playType} Web is Hidden, return.")

            VodPlayerUtils.getInstance().responseVodPlay(vodInfo.playMode, vodInfo.playType, State.ERROR)
            PlayerManager.getInstance(mainActivity).setPrepareVod(false)

            val uiControlManager = UIControlManager.getInstance(mainActivity)
            uiControlManager?.let {
                it.checkUI()
            }

            return true
        }

        return false
    }

    /**
     * Treats the UI as hidden when it is not visible, when there is no web fragment, when that
     * fragment is not a HomeFragment, or when the fragment is hidden.
     */
    fun checkPromotionUiHidden(mainActivity: MainActivity): Boolean {
        val uiControlManager = UIControlManager.getInstance(mainActivity)

        if (!uiControlManager.isUIVisibility()) return true

        val webFragment = uiControlManager.getG2WebFragment() ?: return true

        if (webFragment !is HomeFragment) return true

        if(webFragment.isFragmentHidden) return true

        return false
    }

    /**
     * An OTP is needed only for non-HLS plays whose content URL exists and lacks the "&oi="
     * parameter. APP_PROMOTION plays and null info never need one.
     */
    fun needOtp(vodInfo: VODContentInfo?): Boolean {
        if (vodInfo == null) return false

        if (vodInfo.playType === PlayType.APP_PROMOTION) {
            return false
        }

        // HLS가 아니고 재생 URL에 &oi= 파라미터가 없으면 OTP 필요
        var result = false

        var playUrl = vodInfo.paymentInfo.contentUrl
        if(!isHls(vodInfo) &&
                playUrl != null && !playUrl.contains("&oi=")) {
            result = true
        }
        LogUtil.info(LOG_TAG, "needOtp : $result")
        return result
    }

    /**
     * HLS is used only when the device supports it and both the HLS content URL and the license
     * URL are non-empty and start with "http"; that prefix also matches https.
     */
    fun isHls(contentInfo: VODContentInfo?): Boolean {
        if (contentInfo == null) return false

        if (isSupportHls()
                && !TextUtils.isEmpty(contentInfo.contentUrlHls) && !TextUtils.isEmpty(contentInfo.hlsLicenseUrl)) {

            LogUtil.info(LOG_TAG, "isHls supportHls true, url check")
            if(contentInfo.contentUrlHls.startsWith("http")
                && contentInfo.hlsLicenseUrl.startsWith("http")) {

                val result = true
                LogUtil.info(LOG_TAG, "isHls is $result")

                return result
            }
        }

        LogUtil.info(LOG_TAG, "isHls is false")
        return false
    }

    /**
     * Supported when the device's VOD source setting is exactly "HLS" or "RTSP_HLS".
     */
    fun isSupportHls(): Boolean {
        // get supported video source
        val arrVodSource = STBGlobal.getInstance().vodSourceSupport
        if (arrVodSource != null) {
            LogUtil.info(LOG_TAG, "isSupportHls vodSourceSupport : " + arrVodSource +
                    ", VOD_SRC_HLS : " + ("HLS" == arrVodSource) +
                    ", VOD_SRC_RTSP_HLS : " + ("RTSP_HLS" == arrVodSource))
            if ("HLS" == arrVodSource || "RTSP_HLS" == arrVodSource) {
                return true
            }
        }

        return false
    }

    /**
     * Swaps the URL scheme for the TV app, choosing one scheme for HLS and another for other
     * plays. Null or empty input returns null.
     */
    fun changeTvAppUrl(vodPlayUri: String?, isHls: Boolean): String? {
        if (vodPlayUri != null && !TextUtils.isEmpty(vodPlayUri)) {
            val orgUrl = vodPlayUri
            val result = changePlayUrl(orgUrl, if (isHls) "skbhttps" else "skbvod")
            LogUtil.info(LOG_TAG, "changeTvAppUrl() isHls : $isHls, result : $result")
            return result
        }

        LogUtil.info(LOG_TAG, "changeTvAppUrl() url is null or empty")
        return null
    }

    private fun changePlayUrl(fullUrl: String, changeScheme: String): String {
        val findStr = "://"
        var result = fullUrl
        val dotIndex = fullUrl.indexOf(findStr)
        if (dotIndex > 0) {
            val subUrl = fullUrl.substring(dotIndex)
            result = changeScheme + subUrl
        }

        return result
    }

    /**
     * Reads space-separated resolution codes from the set-top box, maps code 6 to 1, sorts the
     * codes as strings and grades the last one. Example: "6 2 9" becomes ["1","2","9"] and grades
     * as UHD. Empty input returns HD, and codes not listed leave HD.
     */
    fun checkSupportTvResolution(): Int {
        val sauArrResoluArr = STBAPIManager.getInstance().getSupportedResolution()
        var iSupportTv = VOD_RESULU_TYPE.HD
        if (TextUtils.isEmpty(sauArrResoluArr)) return iSupportTv

        val arr = sauArrResoluArr.split(" ")
        if (arr.isEmpty()) return iSupportTv

        val tempArray = ArrayList<String>()
        arr.forEach {
            tempArray.add(
                if ("6" == it) "1" else it
            )   // 해상도 6은 1로 처리
        }

        tempArray.sort()

        var result = if (tempArray.isNotEmpty()) tempArray[tempArray.size-1] else "0"
        LogUtil.info(LOG_TAG, "checkSupportTvResolution() arr : $sauArrResoluArr, result : $result")

        when (AndroidUtil.getIntValue(result, 1)) {
            1 -> {
                iSupportTv = VOD_RESULU_TYPE.HD
            }
            2, 3, 4, 5 -> {
                iSupportTv = VOD_RESULU_TYPE.FHD //1080p
            }
            7 -> {
                iSupportTv = VOD_RESULU_TYPE.FHD //1440p
            }
            8 -> {
                iSupportTv = VOD_RESULU_TYPE.FHD //2k quad hd
            }
            9 -> {
                iSupportTv = VOD_RESULU_TYPE.UHD //4k ultra hd
            }
            10 -> {
                iSupportTv = VOD_RESULU_TYPE.UHD //8k ultra hd
            }
        }

        return iSupportTv
    }

    /**
     * HDR support is true only when the set-top box value is exactly "true".
     */
    private fun checkSupportHdr() : Boolean {
        var isSupportHdr = false
        val isFourK = STBAPIManager.getInstance().getHDRTVSupportValue()
        isSupportHdr = ("true" == isFourK)
        return isSupportHdr
    }

    /**
     * True when content quality is above what the TV can show. The TV grade is raised to HDR only
     * for UHD TVs that also support HDR. Example: an FHD TV (25) with quality "30" gives true; an
     * HDR-capable UHD TV (35) with quality "35" gives false. Unparsable quality text passes HD as
     * the fallback value.
     */
    fun compareTvResolution(fgQuality: String): Boolean {
        var checkSupportTv = checkSupportTvResolution()

        // HDR 지원가능 TV인 경우 4k 이상일 경우에만 HDR(4k)로 처리.
        if(checkSupportTv == VOD_RESULU_TYPE.UHD && checkSupportHdr()) {
            checkSupportTv = VOD_RESULU_TYPE.HDR
        }

        val iFgQuality = AndroidUtil.getIntValue(fgQuality, VOD_RESULU_TYPE.HD)
        LogUtil.info(LOG_TAG, "compareTvResolution() iSupportTv : ${checkSupportTv}, iFgQuality : $iFgQuality")
        return checkSupportTv < iFgQuality
    }

    companion object {
        private const val LOG_TAG = "VODPlayerUtils"

        /**
         * Kotlin's default lazy is synchronized, so the shared instance is created once even if
         * several threads call getInstance first.
         */
        private val sInstance: VodPlayerUtils by lazy { VodPlayerUtils() }
        @JvmStatic
        fun getInstance(): VodPlayerUtils {
            return sInstance
        }
    }
}
