/*
 * Runs a free VOD or fast-channel play request through a chain of steps. freePlayStep1 checks the
 * synopsis, and freePlayStep2 picks the episode to play. freePlayStep3 stores that pick,
 * freePlayStep4 applies the viewing-rating gate, and playPrivate fetches HLS play info and sends a
 * VOD_REQUEST bundle to the main activity. The gate keeps its state in lastCheckRating, which is
 * shared by every caller of the single companion instance. That value is passed to
 * VODPaymentUtil.isNeedRatingCheck alongside each new rating code. When a check is needed, a
 * password popup opens through a TransitionBundle, and its result reaches the caller's listener
 * through a post to the main-thread handler.
 */
package com.evtavik.google.tv.payment.vod

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.vod.VodPlayerDataUtils
import com.evtavik.google.tv.player.vod.VodPlayerUtils
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.player.vod.data.eVODPlayerState
import com.evtavik.google.tv.popupFragment.PopupCallKey.POPUP_RETURN
import com.evtavik.google.tv.popupFragment.PopupPasswordAuth.OnReturnAuthInfoListener
import com.evtavik.google.tv.popupFragment.PopupPasswordAuth.eAUTH_POPUP_TYPE
import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501
import java.util.Random

class VODPayment {
    /**
     * A value of -1 means no rating is on record. Otherwise it holds the integer level from the
     * last confirmed popup or adult-flagged play, and it goes back to -1 whenever a popup ends
     * without CONFIRM.
     */
    var lastCheckRating = -1
    /**
     * Bound to the main looper so that popup results reach listeners on the UI thread, after the
     * callback has updated the rating state.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * True whenever lastCheckRating holds anything above the -1 reset value.
     */
    val isPassedCheckRating get() = lastCheckRating > -1
    fun resetLastCheckRating() {
        lastCheckRating = -1
    }

    /**
     * Public entry point for free play. When synopsis contents are missing, it clears the player
     * manager's prepare flag and stops there.
     */
    fun freePlayStep1(
        synopType: String,
        directViewInfo: ResponseSCS_PAY001?,
        input: VodSynopsisData,
        isSeasonWatchAll: Boolean
    ) {
        LogUtil.debug(
            LOGD,
            "freePlayStep1 | $synopType | $directViewInfo | $input | $isSeasonWatchAll"
        )

        val synopsisInput = input.synopsisInfo
        // The safe call covers both a null synopsisInfo and null contents.
        if (synopsisInput?.contents == null) {
            LogUtil.debug(LOGD, "play | synopsisInput is null")
            setPrepareVod(false)
            return
        }

        freePlayStep2(
            synopType,
            synopsisInput,
            directViewInfo,
            input,
            isSeasonWatchAll
        )
    }

    /**
     * Type "01" picks candidates with the snippet helper. Type "02" uses the season helper with
     * the preview flag and watch-all option. Any other type gives null and ends the chain without
     * playing.
     */
    private fun freePlayStep2(
        synopType: String,
        synopsisInput: ResponseEUXP_010,
        directViewInfo: ResponseSCS_PAY001?,
        data: VodSynopsisData,
        isSeasonWatchAll: Boolean
    ) {
        val usableContents = if (synopType == "01") {
            VODPaymentUtil.getUsablePlayContentSnippet(
                synopsisInput,
                directViewInfo,
                data
            )
        } else if (synopType == "02") {
            VODPaymentUtil.getUsablePlayContentSeason(
                synopsisInput,
                directViewInfo,
                data.playInfo?.isPreview ?: false,
                isSeasonWatchAll
            )
        } else {
            null
        }

        if (usableContents == null) {
            LogUtil.debug(LOGD, "freePlayStep2. #1. empty contents")
            return
        }

        // Purchase ppm ids are set on the same data object that later steps receive, so they
        // travel with the play request.
        data.ppmIds = VODPaymentUtil.getPurchasePpm(synopsisInput, directViewInfo)

        val mainActivity = STBGlobal.getInstance()
        // The same-episode guard below applies only when play was started from the play bar.
        val checkState = data.playInfo?.isFromPlayBar ?: false
        LogUtil.debug(LOGD, "freePlayStep2 | $data | $usableContents | $checkState")
        // With one candidate, that entry is used. With several, the entry whose epsdId equals the
        // synopsis epsd_id is chosen. For example, a ten-episode season list yields only the
        // matching episode, and no match means nothing plays.
        if (usableContents.size == 1) {
            val contents = usableContents[0]

            if (contents == null) {
                LogUtil.debug(LOGD, "freePlayStep2. #2. empty contents")
                return
            }

            if (checkState) {
                val newChannelID = contents.epsdId ?: ""
                val curChannelID = mainActivity.getEpisodeID()
                // Asking again for the episode that is already playing shows a popup instead. A
                // null or empty new id never counts as a match, so that case always goes on.
                if (newChannelID.isNotEmpty() && newChannelID == curChannelID) {
                    AndroidUtil.showLitePopup(
                        mainActivity,
                        null,
                        mainActivity.getString(
                            R.string.dialog_vod_current_series_content2,
                            "\ucf58\ud150\uce20",
                            "\ucf58\ud150\uce20"
                        )
                    )
                    return
                }
            }

            freePlayStep3(data, contents)
        } else {
            // The safe call skips null entries in the list instead of failing on them.
            val contents = usableContents.firstOrNull {
                it?.epsdId == synopsisInput.contents.epsd_id
            }

            if (contents == null) {
                LogUtil.debug(LOGD, "freePlayStep2. #3. empty contents")
                return
            }

            if (checkState) {
                val newChannelID = contents.epsdId
                val curChannelID = mainActivity.getEpisodeID()
                if (!TextUtils.isEmpty(newChannelID) && newChannelID == curChannelID) {
                    AndroidUtil.showLitePopup(
                        mainActivity,
                        null,
                        mainActivity.getString(
                            R.string.dialog_vod_current_series_content2,
                            "\ucf58\ud150\uce20",
                            "\ucf58\ud150\uce20"
                        )
                    )
                    return
                }
            }

            freePlayStep3(data, contents)
        }
    }

    /**
     * Any exception is printed and swallowed, so the caller gets no signal that play failed.
     */
    private fun freePlayStep3(
        data: VodSynopsisData,
        playContents: PlayContents
    ) = try {
        data.playContents = playContents
        freePlayStep4(data)
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    private fun freePlayStep4(data: VodSynopsisData) = try {
        // A missing watch level is treated as "0".
        val watchLvl = data.synopsisInfo?.contents?.wat_lvl_cd ?: "0"
        val isNeedRatingCheck = isNeedRatingCheck(watchLvl)
        LogUtil.debug(
            LOGD,
            "freePlayStep4 | $data adultFlag: ${data.playInfo?.adultFlag
                ?: false}, isNeedRatingCheck: $isNeedRatingCheck, watchLvl: $watchLvl"
        )
        // Content already flagged adult is taken as cleared. Its level is recorded as checked and
        // stored in lastCheckRating, and play goes ahead with no popup.
        if (data.playInfo?.adultFlag == true) {
            data.playInfo?.mAgeChecked = watchLvl
            val level = AndroidUtil.getIntValue(watchLvl)
            lastCheckRating = level
            playPrivate(data)
        } else {
            // The adult flag is overwritten with whether a check is needed, so later readers of
            // playInfo, such as playPrivate's log, see the gate's decision.
            data.playInfo?.adultFlag = isNeedRatingCheck

            if (isNeedRatingCheck) {
                // Only CONFIRM goes on to play. CANCEL, EXT or any other result drops the request
                // with no further action here.
                checkRating(data) {
                    when (it) {
                        POPUP_RETURN.CONFIRM -> {
                            data.playInfo?.mAgeChecked = watchLvl
                            playPrivate(data)
                        }
                        POPUP_RETURN.CANCEL, POPUP_RETURN.EXT -> {

                        }
                        else -> {}
                    }
                }
            } else {
                playPrivate(data)
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    fun previewPlayStep1(epsdRsluId: String?) {
        if (TextUtils.isEmpty(epsdRsluId)) {
            LogUtil.debug(LOGD, "previewPlayStep1 epsdRsluId is empty")
        }
    }

    /**
     * Works out the start offset, then asks FastChannelManager for HLS play info. The result
     * arrives through a callback, which builds the content info and hands it to requestPlay.
     */
    private fun playPrivate(synopsisInput: VodSynopsisData) {
        LogUtil.debug(LOGD, "playPrivate | type: ${synopsisInput.type}")
        val vodSourceSupport =
            STBGlobal.getInstance().vodSourceSupport
        vodSourceSupport?.let { listOf("HLS", "RTSP_HLS").contains(it) }

        val fastChannelManager = FastChannelManager.getInstance()
        val fastChPlayType =
            synopsisInput.playInfo?.fastChPlayType ?: FastChannelManager.FastChPlayType.NONE
        val isSeries = synopsisInput.playInfo?.playOption == PlayOption.NEXT
        var startTime =
            0
        // Only WEB and CHANNEL_ZAPPING play types get a random start point.
        val needRandom = fastChPlayType in listOf(
            FastChannelManager.FastChPlayType.WEB,
            FastChannelManager.FastChPlayType.CHANNEL_ZAPPING
        )
        // The start defaults to the first resolution entry's opening tag in seconds. With
        // randomness on, it becomes (ending tag minus opening tag) times a factor from 0.10 to
        // 0.69, since nextInt(60) gives 0 to 59. For example, opening 100 and ending 1100 give a
        // start between 100 and 690.
        synopsisInput.synopsisInfo.contents.epsd_rslu_info?.first()?.run {
            startTime = openg_tmtag_tmsc.toFloatOrNull()?.toInt() ?: 0
            if (needRandom) {
                startTime = (
                    (endg_tmtag_tmsc.toFloatOrNull()?.toInt()
                        ?: 0) - startTime).times(((10 + Random().nextInt(60)) / 100f)).toInt()
            }
        }
        val adultFlag = synopsisInput.playInfo?.adultFlag ?: false
        LogUtil.debug(
            LOGD,
            "playPrivate. startTime: $startTime isSeries: $isSeries playType: $fastChPlayType needRandom: $needRandom, adultFlag: $adultFlag"
        )
        // The observer fires once. A null response is only logged, and nothing plays.
        fastChannelManager.requestHLSPlayInfo(synopsisInput).observeOnce { result ->
            (result.get() as ResponseSCS_PRD501?)?.run {
                val vodInputParams = VODPaymentInput("HLS")
                vodInputParams.mHLSContentInfo = this
                vodInputParams.mHLSContentItem = CTS_INFO
                // Only the first product, and that product's first detail, are used. Each is left
                // unset when its list is empty.
                if (PROD_INFO != null && PROD_INFO.isNotEmpty()) {
                    vodInputParams.mHLSProductItem = PROD_INFO[0]
                    if (vodInputParams.mHLSProductItem.PROD_DTL != null && vodInputParams.mHLSProductItem.PROD_DTL.isNotEmpty()) {
                        vodInputParams.mHLSDetailItem = vodInputParams.mHLSProductItem.PROD_DTL[0]
                    }
                }
                val vodContentInfo =
                    VodPlayerDataUtils.convertFastChVodContentsInfo(synopsisInput, vodInputParams, startTime)
                requestPlay(fastChannelManager, vodContentInfo)
            } ?: run {
                LogUtil.debug(LOGD, "empty scsprd501")
            }
        }
    }

    /**
     * Wraps the content info in a VOD_REQUEST bundle for the main activity held by
     * FastChannelManager. If that activity is null, nothing is dispatched.
     */
    private fun requestPlay(manager: FastChannelManager, info: VODContentInfo) {
        val play = PlayBundle(
            PlayBundle.ePlayType.VOD_REQUEST
        )
        play.putObject("DATA_OBJECT_REQUEST_VOD_NATIVE", info)
        manager.mainActivity?.processBundle(play)
    }

    /**
     * Missing synopsis contents are reported at once as CANCEL, with no popup. Otherwise the call
     * delegates using the series-check flag, which defaults to false.
     */
    fun checkRating(
        data: VodSynopsisData,
        listener: OnReturnAuthInfoListener?
    ) {
        val contents = data.synopsisInfo?.contents
        if (contents == null) {
            listener?.onReturn(POPUP_RETURN.CANCEL)
            return
        }
        checkRating(
            contents.wat_lvl_cd,
            data.playInfo?.isSeriesCheckRating ?: false,
            listener
        )
    }

    /**
     * A null code maps as "0". The resulting rating code is compared against lastCheckRating, so a
     * confirmed level can let later checks skip the popup.
     */
    fun isNeedRatingCheck(watLvCd: String?): Boolean {
        val ratingCode = VODPaymentUtil.getRatingCode(watLvCd ?: "0")

        // check require
        return VODPaymentUtil.isNeedRatingCheck(
            ratingCode,
            lastCheckRating
        )
    }

    /**
     * With a null listener, nothing happens at all. When no check is needed, CONFIRM is returned
     * on the calling thread. Otherwise VOD playback is paused, fastChPopupAuth is set, and the
     * password popup opens.
     */
    fun checkRating(
        watLvCd: String?,
        isShowFrag: Boolean,
        listener: OnReturnAuthInfoListener?
    ) {
        if (listener == null) {
            return
        }
        val isNeedRatingCheck =
            isNeedRatingCheck(watLvCd)
        LogUtil.debug(LOGD, "checkRating | $watLvCd | $isNeedRatingCheck")
        if (isNeedRatingCheck) {
            // The listener's hash code serves as the popup's request key.
            val key = listener.hashCode()
            LogUtil.debug(LOGD, "checkRating ShowFragment | $isShowFrag")

            // Pause VOD playback while the rating popup is shown
            val currentPlayerType = STBGlobal.getInstance().currentPlayerType
            if (currentPlayerType != null && currentPlayerType.name.contains("VOD")) {
                STBGlobal.getInstance().mainActivity?.processBundle(
                    PlayBundle(
                        PlayBundle.ePlayType.VOD_CHILD_PAUSE
                    )
                )
            }
            // Stays true while the popup is open. The callback clears it after handling, even when
            // that handling throws.
            VodPlayerUtils.getInstance().fastChPopupAuth = true
            val ratingCode = VODPaymentUtil.getRatingCode(watLvCd ?: "0")

            openLimitPopup(key, ratingCode) { type ->
                try {
                    LogUtil.debug(LOGD, "checkRating result. type | $type")
                    if (type == POPUP_RETURN.CONFIRM) {
                        // Records the confirmed level, so isNeedRatingCheck compares later
                        // requests against it.
                        lastCheckRating = AndroidUtil.getIntValue(ratingCode.code)
                    } else {
                        // Any non-confirm result clears the prepare flag, resumes or stops the VOD
                        // player, and finally resets lastCheckRating to -1.
                        val mainActivity = STBGlobal.getInstance().mainActivity
                        if (mainActivity != null) {
                            PlayerManager.getInstance(mainActivity).setPrepareVod(false)
                        }

                        val playerType = STBGlobal.getInstance().currentPlayerType
                        // For results other than CANCEL and EXT, a started player gets
                        // VOD_CHILD_START. A player that is not started gets VOD_STOP unless it is
                        // in PLAY_VOD_STATE. CANCEL and EXT resume a VOD player with
                        // VOD_CHILD_START.
                        if (type != POPUP_RETURN.CANCEL && type != POPUP_RETURN.EXT) {
                            if (playerType != null && playerType.name.contains("VOD")) {
                                if (PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).playbackState == BtvMediaPlayer.PlaybackState.Started) {
                                    STBGlobal.getInstance().mainActivity?.processBundle(
                                        PlayBundle(
                                            PlayBundle.ePlayType.VOD_CHILD_START
                                        )
                                    )
                                } else {
                                    val contentInfo = STBGlobal.getInstance()
                                        .currentVODContentInfo
                                    LogUtil.info(
                                        LOGD,
                                        "checkRating, contentInfo state : " + contentInfo?.vodState
                                    )
                                    if (contentInfo?.vodState != eVODPlayerState.PLAY_VOD_STATE) {
                                        STBGlobal.getInstance().mainActivity?.processBundle(
                                            PlayBundle(
                                                PlayBundle.ePlayType.VOD_STOP
                                            )
                                        )
                                    }
                                }
                            }
                        } else if (playerType != null && playerType.name.contains("VOD")) {
                            STBGlobal.getInstance().mainActivity?.processBundle(
                                PlayBundle(
                                    PlayBundle.ePlayType.VOD_CHILD_START
                                )
                            )
                        }
                        resetLastCheckRating()
                    }
                    // Posting means the listener runs after this callback has finished, including
                    // the fastChPopupAuth reset below.
                    handler.post {
                        listener.onReturn(type)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                VodPlayerUtils.getInstance().fastChPopupAuth = false
            }
        } else {
            listener.onReturn(POPUP_RETURN.CONFIRM)
            VodPlayerUtils.getInstance().fastChPopupAuth = false
        }
    }

    /**
     * Builds a dimmed adult password-auth popup that hides the calling fragment and carries the
     * rating code and result listener. If the main activity is null, the popup never opens and the
     * listener is never called.
     */
    private fun openLimitPopup(
        requestCode: Int,
        ratingCode: eRATING_CODE,
        listener: OnReturnAuthInfoListener
    ) {
        val tb = TransitionBundle(
            TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH
        )
        tb.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
        tb.putObject("STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE", eAUTH_POPUP_TYPE.ADULT)
        tb.putObject("POPUP_KEY", requestCode)
        tb.putBoolean("DATA_BOOLEAN_IS_ADULT", false)
        tb.putBoolean("DATA_BOOLEAN_HIDE_CALLER_FRAGMENT", true)
        tb.putObject("POPUP_RATING_CODE", ratingCode)
        tb.putObject("DATA_OBJECT_POPUP_RESULT_INTERFACE", listener)

        STBGlobal.getInstance().mainActivity?.processBundle(tb)
    }

    /**
     * Does nothing when no main activity is available.
     */
    private fun setPrepareVod(isPrepared: Boolean) {
        STBGlobal.getInstance().mainActivity?.let {
            PlayerManager.getInstance(it).setPrepareVod(isPrepared)
        }
    }

    /**
     * Every caller gets the same object, so they all share lastCheckRating and the handler.
     */
    companion object {
        private const val LOGD = "VODPayment"
        private val instance = VODPayment()

        @JvmStatic
        fun getInstance(): VODPayment = instance
    }
}
