/*
 * Drives one VOD playback attempt described by a PlayObject through a chain of asynchronous steps
 * and reports the outcome to an optional listener. play() validates the ids and gets a synopsis,
 * either the cached one or a fresh request. processSynopsis applies mode- and type-specific
 * options and runs the age check. checkAvailable then picks a path by play type, which may fetch
 * direct-view data through prepare and processDirectView. Product data is fetched next, and
 * checkDirectPlay decides whether to start at once, resume, or show a continue popup, ending in
 * requestVodPlay. Every step reads and writes the same PlayObject, so each step depends on fields
 * the earlier ones filled. Outcomes go through sendPlayManagerState, which clears the player's
 * prepare flag for NONE and FAILED and may show an error toast.
 */
package com.evtavik.google.tv.player.manager

import android.text.TextUtils
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.synopsis.util.SynopsisUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager.ReceiveInterfaceListener
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext313
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext402
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.payment.vod.PlayContents
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.PromotionType2
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.payment.vod.VODPaymentInput
import com.evtavik.google.tv.payment.vod.VODPaymentUtil
import com.evtavik.google.tv.payment.vod.YN_RECENT
import com.evtavik.google.tv.payment.vod.observeOnce
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.vod.VodPlayerDataUtils
import com.evtavik.google.tv.popupFragment.vod.VodContinue
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_016
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_024
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY003
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD013
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501

/**
 * Nothing is returned between steps. Each step leaves its result in the PlayObject given here
 * (synopsis, directView, playContent, productInfo, option fields) and then calls the next step,
 * often from inside a network or interface callback.
 */
class PlayManager(playObject: PlayObject, listener: PlayManagerListener?) {

    /**
     * Counts how many times checkAvailable has restarted play() because
     * PlayUtils.checkCancelEpisode returned true. On the 11th increment the count exceeds 10 and
     * the attempt ends with FAILED/FAIL. It is a public var, so callers can read or reset it
     * between attempts.
     */
    var checkCancelCount = 0

    private val mPlayObj: PlayObject = playObject

    /**
     * Receives every state this manager reports, together with the manager and its PlayObject.
     * STARTED is sent from requestVodPlay just before the play bundle is handed over. NONE is sent
     * when the rights option is "right". FAILED is sent with one of the Reason strings, or with
     * none.
     */
    interface PlayManagerListener {
        fun state(state: Int, reason: String?, playManager: PlayManager, playObject: PlayObject?)

        object State {
            const val NONE = 0
            const val STARTED = 1
            const val FAILED = 2
        }

        /**
         * FAIL is the only reason that can trigger the generic error toast. NO_WATCH_RIGHT comes
         * from the contentNoRightOption values "fail" and "synopsis". PURCHASE_EXIT and
         * PURCHASE_CANCEL come from the purchase result strings "exit" and "fail". CANCEL_CONTENTS
         * comes from checkAvailable, and USER_CANCEL comes from age-check failures or from
         * unrecognised age-check results.
         */
        object Reason {
            const val NO_WATCH_RIGHT = "NO_WATCH_RIGHT"
            const val PURCHASE_EXIT = "PURCHASE_EXIT"
            const val PURCHASE_CANCEL = "PURCHASE_CANCEL"
            const val CANCEL_CONTENTS = "CANCEL_CONTENTS"
            const val USER_CANCEL = "USER_CANCEL"
            const val FAIL = "FAIL"
        }
    }

    private val mListener: PlayManagerListener? = listener

    /**
     * Public entry point. It first rejects a search type whose required id is empty. It then
     * reuses mPlayObj.synopsis only when its epsd_id equals episodeId; if both are null they also
     * compare equal and the cached synopsis is reused. Otherwise it requests a new synopsis, and
     * both paths continue in processSynopsis.
     */
    fun play() {
        LogUtil.info(TAG, "play playType: ${mPlayObj.playType}")

        // The SRIS_EPSD search needs an episodeId and EPSD_RSLU needs an episodeResolutionId. If
        // one is missing the attempt fails at once with FAIL, which shows the error toast because
        // hideToast is left false.
        if(SEARCH_TYPE.SRIS_EPSD == mPlayObj.searchType) {
            if (mPlayObj.episodeId.isNullOrEmpty()) {
                LogUtil.info(TAG, "play invalid parameter searchType: ${mPlayObj.searchType}")
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
                return
            }
        }

        if(SEARCH_TYPE.EPSD_RSLU == mPlayObj.searchType) {
            if (mPlayObj.episodeResolutionId.isNullOrEmpty()) {
                LogUtil.info(TAG, "play invalid parameter searchType: ${mPlayObj.searchType}")
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
                return
            }
        }

        // The two branches differ only in the yn_recent flag. BLOCK requests the synopsis with
        // YN_RECENT.C, while every other play type uses the default YN_RECENT.N from
        // requestSynopsis.
        when(mPlayObj.playType) {
            PlayType.BLOCK -> {
                val episodeId = mPlayObj.synopsis?.contents?.epsd_id
                if (mPlayObj.synopsis != null && episodeId == mPlayObj.episodeId) {
                    processSynopsis(mPlayObj.synopsis!!)
                } else {
                    requestSynopsis(
                        mPlayObj.searchType,
                        mPlayObj.seriesId,
                        mPlayObj.episodeId,
                        mPlayObj.episodeResolutionId,
                        yn_recent = YN_RECENT.C
                    )
                }
            }
            else -> {
                val episodeId = mPlayObj.synopsis?.contents?.epsd_id
                if (mPlayObj.synopsis != null && episodeId == mPlayObj.episodeId) {
                    processSynopsis(mPlayObj.synopsis!!)
                } else {
                    requestSynopsis(
                        mPlayObj.searchType,
                        mPlayObj.seriesId,
                        mPlayObj.episodeId,
                        mPlayObj.episodeResolutionId
                    )
                }
            }
        }
    }

    /**
     * Called after the age check has passed, either from passCheckAgeLimit or from the
     * corner-group response, and also directly for ENDING_SYNOPSIS. It chooses how to obtain
     * playable content. The when branches are tried in order, so the type checks come before
     * isFreeContent and fromWeb. For example, a free TRAILER takes the trailer branch, not the
     * free-content branch.
     */
    private fun checkAvailable() {
        LogUtil.info(TAG, "checkAvailable")
        //시청권리선택
        val isCheckOptionRight = mPlayObj.option.checkOption == "right"
        // The cancelled-episode redirect is skipped when checkOption is "right". Otherwise a true
        // result from PlayUtils.checkCancelEpisode sends control back into play() with whatever
        // ids mPlayObj now holds. That restarts the synopsis lookup and the age check for the new
        // episode.
        if(!isCheckOptionRight && PlayUtils.checkCancelEpisode(mPlayObj)) {
            // 10회를 넘게 체크하면 fail
            checkCancelCount++
            if (checkCancelCount > 10) {
                LogUtil.info(TAG, "checkAvailable checkCancelCount: $checkCancelCount")
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
                return
            }
            // With all three ids empty no further lookup is possible, so the attempt ends with
            // CANCEL_CONTENTS after a dedicated toast. Passing hideToast true has no visible
            // effect here, because only FAIL shows the generic toast.
            if(mPlayObj.seriesId.isNullOrEmpty() &&
                mPlayObj.episodeId.isNullOrEmpty() &&
                mPlayObj.episodeResolutionId.isNullOrEmpty()) {
                LogUtil.info(TAG, "checkAvailable checkCancelEpisode last item")
                // 해지 0회차 콘텐츠
                AndroidUtil.showToast(
                    STBGlobal.getInstance().mainActivity,
                    STBGlobal.getInstance().mainActivity?.getString(R.string.v_playbar_this_content_is_cancelled)
                )
                sendPlayManagerState(
                    PlayManagerListener.State.FAILED,
                    PlayManagerListener.Reason.CANCEL_CONTENTS, true
                )
                return
            }
            // play() re-runs the whole chain. A new synopsis is requested unless the cached one
            // already matches episodeId, and the count above caps how often this loop can repeat.
            LogUtil.info(TAG, "checkAvailable this episode is cancel program next episodeId: ${mPlayObj.synopsis?.contents?.epsd_id}")
            // 다음 회차로 다시 재생
            play()
            return
        }

        // Every branch below dereferences the synopsis with !!, so a null synopsis has to stop the
        // flow here.
        if (mPlayObj.synopsis == null) {
            sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            return
        }

        LogUtil.info(TAG, "checkAvailable isFreeContent: ${mPlayObj.isFreeContent}")

        when {
            // TRAILER and SPECIAL need PlayUtils.setTrailerPlayInfo to succeed. When the purchase
            // state is still unknown (isPurchased() returns null), a PAY003 response is fetched
            // and stored as directView. Purchased is then set from isFreeContent or isDirectView,
            // and the product request follows. A known purchase state goes straight to
            // requestProductInfo.
            mPlayObj.playType == PlayType.TRAILER || mPlayObj.playType == PlayType.SPECIAL -> {
                val isTrailerInfo = PlayUtils.setTrailerPlayInfo(mPlayObj)
                if (isTrailerInfo) {
                    if (mPlayObj.data.isPurchased() == null) {
                        observeOnce(
                            PlayServer.requestSCSPAY003(
                                mPlayObj.synopsisType,
                                mPlayObj.synopsis!!
                            )
                        ) { result ->
                            mPlayObj.directView = result.get() as ResponseSCS_PAY003?
                            mPlayObj.data.setPurchased(mPlayObj.isFreeContent || mPlayObj.isDirectView)
                            requestProductInfo()
                        }
                    } else {
                        requestProductInfo()
                    }
                } else {
                    sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
                }
            }

            // The DEFAULT promotion goes through prepare, with its rights and age handling and its
            // content selection. TRAILER and PREVIEW build playContent straight from the synopsis
            // and skip prepare. Any other promotion type matches the empty else, so no state is
            // reported to the listener.
            mPlayObj.playType == PlayType.PROMOTION -> {
                when(mPlayObj.promotionType) {
                    PromotionType2.DEFAULT -> {
                        prepare()
                    }
                    PromotionType2.TRAILER -> {
                        mPlayObj.playContent = getTrailerContent()
                        requestProductInfo()
                    }
                    PromotionType2.PREVIEW -> {
                        mPlayObj.playContent = getPreviewContent()
                        requestProductInfoPreview()
                    }
                    else -> {}
                }
            }

            // PREVIEW_LIMIT selects content with the directView already held, which may be null,
            // and then uses the preview product request instead of the HLS one.
            mPlayObj.playType == PlayType.PREVIEW_LIMIT -> {
                val isContent = setPlayContent(mPlayObj, mPlayObj.synopsis!!, mPlayObj.directView)
                if (isContent) {
                    requestProductInfoPreview()
                } else {
                    sendPlayManagerState(
                        PlayManagerListener.State.FAILED,
                        PlayManagerListener.Reason.FAIL
                    )
                }
            }

            // BLOCK always requests a fresh PAY003 response, even when a directView is already
            // stored. It passes purchased false, so a missing right leads to the purchase or
            // no-right handling.
            mPlayObj.playType == PlayType.BLOCK -> {
                requestDirectView(mPlayObj.synopsis, false)
            }

            // Free content fetches PAY003 only when no directView is cached, and keeps the
            // response only when its result is "0000". prepare runs in either case, so a failed
            // request still proceeds, with directView left null. The fromWeb branch below follows
            // the same pattern.
            mPlayObj.isFreeContent -> {
                if (mPlayObj.directView == null) {
                    observeOnce(
                        PlayServer.requestSCSPAY003(
                            mPlayObj.synopsisType,
                            mPlayObj.synopsis!!
                        )
                    ) { result ->
                        val returnVal = result?.get() as ResponseSCS_PAY003?
                        if ("0000" == returnVal?.result && result.get() != null) {
                            mPlayObj.directView = result.get() as ResponseSCS_PAY003?
                        }
                        prepare()
                    }
                } else {
                    prepare()
                }
            }

            mPlayObj.fromWeb -> {
                if (mPlayObj.directView == null) {
                    observeOnce(
                        PlayServer.requestSCSPAY003(
                            mPlayObj.synopsisType,
                            mPlayObj.synopsis!!
                        )
                    ) { result ->
                        val returnVal = result?.get() as ResponseSCS_PAY003?
                        if ("0000" == returnVal?.result && result.get() != null) {
                            mPlayObj.directView = result.get() as ResponseSCS_PAY003?
                        }
                        prepare()
                    }
                } else {
                    prepare()
                }
            }

            else ->
                requestDirectView(mPlayObj.synopsis, false)
        }
    }

    /**
     * Public. It has three outcomes. With checkOption "right" it reports NONE without choosing
     * content. With delayAdultCheck it sends the postponed age check and continues from the
     * listener. Otherwise it goes straight to processPrepare.
     */
    fun prepare() {
        LogUtil.info(TAG, "prepare")

        // One-shot handler for the age-check reply. It calls unregisterReceiveInterfaceListener
        // for the command before acting, and only command 314 is handled. The result may arrive as
        // a ReceiveIfNext402.Info or as a plain String. Any other object leaves the result as "",
        // which falls through to USER_CANCEL.
        val listener = ReceiveInterfaceListener { cmd: Int, obj: Any? ->
            ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(cmd)
            when (cmd) {
                314 -> {
                    var result = ""
                    if(obj is ReceiveIfNext402.Info) {
                        result = obj.result
                    }
                    else if(obj is String) {
                        result = obj
                    }
                    when (result) {
                        "success" -> {
                            // 성인인증 성공시 시청차수값을 저장
                            if(AndroidUtil.getIntValue(mPlayObj.synopsis?.contents?.wat_lvl_cd) > AndroidUtil.getIntValue(mPlayObj.option.checkedWatchLevel, -1)) {
                                // The stored level is only ever raised, and getIntValue receives
                                // -1 as the second argument for it. For example, a stored "12"
                                // with a content wat_lvl_cd of "19" becomes "19", while a stored
                                // "19" is kept for "15" content. ignorePreviousWatchLevel later
                                // uses this value to skip the popup.
                                mPlayObj.option.checkedWatchLevel =
                                    mPlayObj.synopsis?.contents?.wat_lvl_cd
                            }
                            processPrepare()
                            return@ReceiveInterfaceListener
                        }
                        "notApplicable" -> {
                            //인증대상이 아니면 재생
                            processPrepare()
                            return@ReceiveInterfaceListener
                        }
                        "already" -> {
                            // 이미 성인인증이 되어있으면 재생
                            processPrepare()
                            return@ReceiveInterfaceListener
                        }
                        "fail" -> {
                            //성인인증 실패
                            sendPlayManagerState(
                                PlayManagerListener.State.FAILED,
                                PlayManagerListener.Reason.USER_CANCEL
                            )
                            return@ReceiveInterfaceListener
                        }
                        else -> {}
                    }
                    // Reached only for result strings other than the four handled above. These are
                    // reported as USER_CANCEL, like an explicit "fail".
                    sendPlayManagerState(
                        PlayManagerListener.State.FAILED,
                        PlayManagerListener.Reason.USER_CANCEL
                    )
                }
            }
        }

        //시청권리선택
        val isCheckOptionRight = mPlayObj.option.checkOption == "right"
        // The rights-selection option stops the flow before content selection. It reports NONE
        // with no reason and hideToast set, which also clears the player's prepare flag through
        // sendPlayManagerState.
        if(isCheckOptionRight) {
            sendPlayManagerState(
                PlayManagerListener.State.NONE,
                null, true
            )
        } else if(mPlayObj.option.delayAdultCheck) {
            // 성인인증
            SendInterfaceManager.getInstance().sendCheckAgeLimit(
                mPlayObj.synopsis?.contents?.wat_lvl_cd ?: "0", mPlayObj.option.checkedWatchLevel ?: "",
                listener
            )
        } else {
            processPrepare()
        }
    }

    /**
     * Selects the playable content and fetches the product information. It first records
     * isDiscountPackage from the synopsis and directView. BLOCK items whose blockType is
     * "oceanBlock" or "preview" go straight to requestProductInfo. Every other case first loads
     * the next episode's synopsis, because that result can clear isDiscountPackage.
     */
    private fun processPrepare()
    {
        LogUtil.info(TAG, "processPrepare")

        mPlayObj.isDiscountPackage = isNextSeriesTotalSalePurchase(mPlayObj.synopsis, mPlayObj.directView)
        LogUtil.info(TAG, "prepare isDiscountPackage " + mPlayObj.isDiscountPackage)

        // Relies on the synopsis set by processSynopsis. A false result means no content was
        // chosen, or the play-bar guard in setPlayContent refused the episode, and both end in
        // FAIL.
        val isContent = setPlayContent(mPlayObj, mPlayObj.synopsis!!, mPlayObj.directView)
        if(isContent)
        {
            LogUtil.info(TAG, "prepare setPlayContent success")

            if (mPlayObj.playType == PlayType.BLOCK && mPlayObj.blockInfo?.blockType == "oceanBlock") {
                LogUtil.info(TAG, "prepare setPlayContent ocean block")
                requestProductInfo()
            } else if (mPlayObj.playType == PlayType.BLOCK && mPlayObj.blockInfo?.blockType == "preview") {
                LogUtil.info(TAG, "prepare setPlayContent ocean block")
                requestProductInfo()
            } else {
                observeOnce(
                    PlayUtils.getNextSynopsis(mPlayObj.synopsis!!)
                ) { euxp_ ->
                    mPlayObj.synopsisNext = euxp_
                    // The discount flag is re-checked only when the next episode is not the last
                    // one. The series type is inverted: sris_typ_cd "01" gives type "02", and
                    // anything else, null included, gives "01". For example, "01" leads to
                    // isFree(true, "02", next), and a true result clears isDiscountPackage.
                    if (mPlayObj.isDiscountPackage && !VODPaymentUtil.isLast(false, euxp_)) {
                        val type = if (mPlayObj.synopsisNext?.contents?.sris_typ_cd == "01") "02" else "01"
                        if (VODPaymentUtil.isFree("02" == type, type, mPlayObj.synopsisNext)) {
                            mPlayObj.isDiscountPackage = false
                        }
                    }
                    // The product request follows whether or not the discount flag changed, and
                    // the next synopsis stays in synopsisNext for later steps.
                    requestProductInfo()
                }
            }
        } else
        {
            LogUtil.info(TAG, "prepare setPlayContent fail")
            sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
        }
    }
    /**
     * Accepts the EUXP_010 response only when its result is "0000" and contents is non-null.
     * Anything else, including an observed null, ends in FAIL. cwCallId defaults to "" and
     * yn_recent to N; only BLOCK passes C.
     */
    private fun requestSynopsis(
        searchType : SEARCH_TYPE,
        seriesId: String?,
        episodeId: String?,
        episodeResolutionId: String?,
        cwCallId: String? = "",
        yn_recent: YN_RECENT = YN_RECENT.N
    ) {
        LogUtil.info(TAG, "requestSynopsis episodeId: $episodeId, yn_recent: $yn_recent")
        observeOnce(PlayServer.requestSynopsis(seriesId, episodeId, episodeResolutionId, searchType, cwCallId, yn_recent)) { result ->
            val returnVal = result?.get() as ResponseEUXP_010?
            if ("0000" == returnVal?.result && result.get() != null && (result.get() as ResponseEUXP_010?)?.contents != null) {
                processSynopsis(result.get() as ResponseEUXP_010)
            } else {
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            }
        }
    }

    /**
     * Stores the synopsis and applies the setup that depends on play mode and play type. It then
     * runs or skips the age check, and the flow continues in passCheckAgeLimit. The
     * ENDING_SYNOPSIS mode returns early and calls checkAvailable directly, without the age check
     * further down.
     */
    private fun processSynopsis(synopsis: ResponseEUXP_010)
    {
        LogUtil.info(TAG, "processSynopsis episodeId: ${synopsis.contents?.epsd_id}")
        mPlayObj.synopsis = synopsis
        // Age-limited content fails quietly, with hideToast set. A non-null findPreview result
        // selects the TRAILER promotion from index 0. Failing that, a non-null findExample result
        // selects PREVIEW with a start time. With neither available the attempt fails quietly.
        if (mPlayObj.playMode == PlayMode.ENDING_SYNOPSIS) {

            if (SynopsisUtil.checkAgeLimit(mPlayObj.synopsis)) {
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL, true)
                return
            }

            if (SynopsisUtil.findPreview(mPlayObj.synopsis) == null) {
                if (SynopsisUtil.findExample(mPlayObj.synopsis) == null) {
                    sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL, true)
                    return
                } else {
                    mPlayObj.promotionType = PromotionType2.PREVIEW
                    mPlayObj.option.useStartTime = true
                    // Only the first resolution entry supplies the opening time tag and the
                    // preview length. When the list is null or empty, the start is "0" and the
                    // preview length "180".
                    if (mPlayObj.synopsis?.contents?.epsd_rslu_info != null && mPlayObj.synopsis!!.contents.epsd_rslu_info.size > 0) {
                        mPlayObj.option.startTime = mPlayObj.synopsis?.contents?.epsd_rslu_info!![0]?.openg_tmtag_tmsc
                        mPlayObj.previewTime = mPlayObj.synopsis?.contents?.epsd_rslu_info!![0].preview_time
                    } else {
                        mPlayObj.option.startTime = "0"
                        mPlayObj.previewTime = "180"
                    }
                }
            } else {
                mPlayObj.promotionType = PromotionType2.TRAILER
                mPlayObj.data.startIndex = "0"
                mPlayObj.data.index = "0"
            }
            // Hiding the continue popup keeps this mode from offering a resume. ENDING_SYNOPSIS is
            // also on checkDirectPlay's direct-play list, so playback starts at startTime when
            // useStartTime is set, and at 0 otherwise.
            mPlayObj.option.hideContinue = true
            checkAvailable()
            return
        }

        when(mPlayObj.playType) {
            // A CORNER replaces the corner list with the synopsis corners and picks the item
            // matching cornerId. The item's from/to time tags become the start and end times.
            // Nothing is created here, so without an existing cornerInfo no times are set.
            PlayType.CORNER -> {
                mPlayObj.option.hideContinue = true
                val cornerInfo = synopsis.contents.corners
                if (mPlayObj.cornerInfo != null) {
                    mPlayObj.cornerInfo?.cornerList = cornerInfo
                    mPlayObj.cornerInfo?.selectedCornerItem = PlayUtils.getSelectedCornerItem(
                        mPlayObj,
                        cornerInfo,
                        mPlayObj.cornerInfo!!.cornerId
                    )
                }
                val selectedCornerItem = mPlayObj.cornerInfo?.selectedCornerItem
                if (mPlayObj.cornerInfo != null && selectedCornerItem != null) {
                    mPlayObj.option.useStartTime = true
                    mPlayObj.option.startTime = selectedCornerItem.tmtag_fr_tmsc
                    mPlayObj.option.endTime = selectedCornerItem.tmtag_to_tmsc
                }
            }
            // The first corner whose cnr_id equals cornerId supplies groupId. If none matches,
            // groupId keeps its previous value, and requestCornerGroupId fails later when that
            // value is empty.
            PlayType.CORNER_GROUP -> {
                mPlayObj.option.hideContinue = true
                val cornerInfo = synopsis.contents?.corners
                if (cornerInfo != null) {
                    for (corner in cornerInfo) {
                        if (corner.cnr_id == mPlayObj.cornerInfo?.cornerId) {
                            mPlayObj.cornerInfo?.groupId = corner.cnr_grp_id
                            break
                        }
                    }
                }
            }
            // A CLIP records the synopsis's orgn_epsd_id in blockInfo, which only happens when
            // blockInfo already exists.
            PlayType.CLIP -> {
                mPlayObj.blockInfo?.episodeId = synopsis.contents.orgn_epsd_id
            }
            else -> {}
        }

        // Same parsing as the listener in prepare, but the outcome goes to passCheckAgeLimit.
        // "success" passes adultFlag true, while "notApplicable" and "already" pass false. Inside
        // the lambda, this still refers to this PlayManager.
        val listener = ReceiveInterfaceListener { cmd: Int, obj: Any? ->
            ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(cmd)
            when (cmd) {
                314 -> {
                    var result = ""
                    if(obj is ReceiveIfNext402.Info) {
                        result = obj.result
                    }
                    else if(obj is String) {
                        result = obj
                    }
                    when (result) {
                        "success" -> {
                            // 성인인증 성공
                            passCheckAgeLimit(this, true)
                            return@ReceiveInterfaceListener
                        }
                        "notApplicable" -> {
                            //인증대상이 아니면 재생
                            passCheckAgeLimit(this, false)
                            return@ReceiveInterfaceListener
                        }
                        "already" -> {
                            // 이미 성인인증이 되어있으면 재생
                            passCheckAgeLimit(this, false)
                            return@ReceiveInterfaceListener
                        }
                        "fail" -> {
                            //성인인증 실패
                            sendPlayManagerState(
                                PlayManagerListener.State.FAILED,
                                PlayManagerListener.Reason.USER_CANCEL
                            )
                            return@ReceiveInterfaceListener
                        }
                        else -> {}
                    }
                    sendPlayManagerState(
                        PlayManagerListener.State.FAILED,
                        PlayManagerListener.Reason.USER_CANCEL
                    )
                }
            }
        }

        // The popup is skipped when the age limit is ignored, when the check is delayed until
        // prepare or processDirectView, or when the stored level already covers this content. The
        // object's own adultFlag is carried over only for an ignored limit on a web request; every
        // other skip passes false.
        if (mPlayObj.option.ignoreAgeLimit || mPlayObj.option.delayAdultCheck || ignorePreviousWatchLevel(mPlayObj)) {
            LogUtil.info(TAG, "passCheckAgeLimit ignoreAgeLimit: ${mPlayObj.option.ignoreAgeLimit}")
            if (mPlayObj.option.ignoreAgeLimit && mPlayObj.fromWeb) {
                passCheckAgeLimit(this, mPlayObj.adultFlag)
            } else {
                passCheckAgeLimit(this, false)
            }
        } else {
            SendInterfaceManager.getInstance().sendCheckAgeLimit(
                synopsis.contents?.wat_lvl_cd ?: "0",
                mPlayObj.option.checkedWatchLevel ?: "",
                listener
            )
        }
    }

    /**
     * Every call in this class passes the current instance as manager. It raises the stored watch
     * level and stores adultFlag. CORNER_GROUP then resolves its corner group first, filling
     * seriesId from the synopsis if it is empty, and reaches checkAvailable from that response.
     * Every other type goes to checkAvailable directly.
     */
    private fun passCheckAgeLimit(manager: PlayManager, adultFlag: Boolean) {
        LogUtil.info(TAG, "passCheckAgeLimit adultFlag: $adultFlag")

        // 인증 통과시 시청차수값을 저장
        if(AndroidUtil.getIntValue(manager.mPlayObj.synopsis?.contents?.wat_lvl_cd) > AndroidUtil.getIntValue(manager.mPlayObj.option.checkedWatchLevel, -1)) {
            manager.mPlayObj.option.checkedWatchLevel = manager.mPlayObj.synopsis?.contents?.wat_lvl_cd
        }
        manager.mPlayObj.adultFlag = adultFlag
        if(manager.mPlayObj.playType == PlayType.CORNER_GROUP) {
            if(manager.mPlayObj.seriesId.isNullOrEmpty()) {
                manager.mPlayObj.seriesId = manager.mPlayObj.synopsis?.contents?.sris_id
            }
            manager.requestCornerGroupId(
                manager.mPlayObj.cornerInfo?.groupId,
                manager.mPlayObj.seriesId
            )
        } else {
            manager.checkAvailable()
        }
    }

    /**
     * Fetches the PAY003 direct-view data for the synopsis. A response with result "0000" goes to
     * processDirectView along with purchased. That flag is true only on the re-check made after a
     * successful purchase.
     */
    private fun requestDirectView(synopsis: ResponseEUXP_010?, purchased: Boolean) {
        LogUtil.info(TAG, "requestDirectView")

        if (synopsis == null) {
            sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            return
        }

        observeOnce(PlayServer.requestSCSPAY003(mPlayObj.synopsisType, synopsis)) { result ->
            val returnVal = result?.get() as ResponseSCS_PAY003?
            if ("0000" == returnVal?.result && result.get() != null) {
                processDirectView(result.get() as ResponseSCS_PAY003, purchased)
            } else
            {
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            }
        }
    }

    /**
     * Stores the response and branches on mPlayObj.isDirectView. When it is true, playback
     * continues through prepare, after an age check if one was delayed. When it is false, the flow
     * depends on whether this call is a post-purchase re-check and on contentNoRightOption.
     */
    private fun processDirectView(response: ResponseSCS_PAY003, purchased: Boolean)
    {
        LogUtil.info(TAG, "processDirectView purchased: $purchased")

        mPlayObj.directView = response
        if (mPlayObj.isDirectView) {
            LogUtil.info(TAG, "processDirectView call play")

            // Unlike the listener in prepare, a "success" here also sets adultFlag true before
            // raising the stored watch level. The outcomes then continue into prepare or end in
            // USER_CANCEL.
            val listener = ReceiveInterfaceListener { cmd: Int, obj: Any? ->
                ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(cmd)
                when (cmd) {
                    314 -> {
                        var result = ""
                        if(obj is ReceiveIfNext402.Info) {
                            result = obj.result
                        }
                        else if(obj is String) {
                            result = obj
                        }
                        when (result) {
                            "success" -> {
                                // 성인인증 성공시 시청차수값을 저장
                                mPlayObj.adultFlag = true
                                if(AndroidUtil.getIntValue(mPlayObj.synopsis?.contents?.wat_lvl_cd) > AndroidUtil.getIntValue(mPlayObj.option.checkedWatchLevel, -1)) {
                                    mPlayObj.option.checkedWatchLevel =
                                        mPlayObj.synopsis?.contents?.wat_lvl_cd
                                }
                                prepare()
                                return@ReceiveInterfaceListener
                            }
                            "notApplicable" -> {
                                //인증대상이 아니면 재생
                                prepare()
                                return@ReceiveInterfaceListener
                            }
                            "already" -> {
                                // 이미 성인인증이 되어있으면 재생
                                prepare()
                                return@ReceiveInterfaceListener
                            }
                            "fail" -> {
                                //성인인증 실패
                                sendPlayManagerState(
                                    PlayManagerListener.State.FAILED,
                                    PlayManagerListener.Reason.USER_CANCEL
                                )
                                return@ReceiveInterfaceListener
                            }
                            else -> {}
                        }
                        sendPlayManagerState(
                            PlayManagerListener.State.FAILED,
                            PlayManagerListener.Reason.USER_CANCEL
                        )
                    }
                }
            }

            // With a delayed age check, the popup is skipped only when the stored level is at
            // least the content level. Without a delayed check, prepare runs at once.
            if(mPlayObj.option.delayAdultCheck) {
                if (ignorePreviousWatchLevel(mPlayObj)) {
                    prepare()
                } else {
                    SendInterfaceManager.getInstance().sendCheckAgeLimit(
                        mPlayObj.synopsis?.contents?.wat_lvl_cd ?: "0", mPlayObj.option.checkedWatchLevel ?: "",
                        listener
                    )
                }
            } else {
                prepare()
            }
        } else {
            // A re-check that still reports no right after a purchase ends in FAIL. Without this
            // check, the purchase flow below would start again on every re-check.
            if (purchased) {
                LogUtil.info(TAG, "processDirectView error")
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
                return
            }

            if (mPlayObj.option.contentNoRightOption == "default") {
                LogUtil.info(TAG, "processDirectView need purchase")

                //시청권리선택
                val isCheckOptionRight = mPlayObj.option.checkOption == "right"
                if(isCheckOptionRight) {
                    sendPlayManagerState(
                        PlayManagerListener.State.NONE,
                        null, true
                    )
                } else {
                    // Purchase reply for command 313. "success" and "already" fall through to
                    // clear directView and re-request PAY003 with purchased true. "exit" and
                    // "fail" map to PURCHASE_EXIT and PURCHASE_CANCEL. Any other result string
                    // returns without reporting a state, and a reply that is not an IF313Info
                    // fails with FAIL.
                    val listener = ReceiveInterfaceListener { cmd: Int, obj: Any? ->
                        ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(cmd)
                        if (cmd == 313) {
                            when (obj) {
                                is ReceiveIfNext313.IF313Info -> {
                                    LogUtil.info(
                                        TAG,
                                        "processDirectView ReceiveInterfaceListener result: ${obj.result}"
                                    )
                                    when (obj.result) {
                                        "success",
                                        "already" -> {}
                                        "exit" -> {
                                            sendPlayManagerState(
                                                PlayManagerListener.State.FAILED,
                                                PlayManagerListener.Reason.PURCHASE_EXIT
                                            )
                                            return@ReceiveInterfaceListener
                                        }
                                        "fail" -> {
                                            sendPlayManagerState(
                                                PlayManagerListener.State.FAILED,
                                                PlayManagerListener.Reason.PURCHASE_CANCEL
                                            )
                                            return@ReceiveInterfaceListener
                                        }
                                        else -> return@ReceiveInterfaceListener
                                    }
                                    mPlayObj.directView = null
                                    if (mPlayObj.playType == PlayType.BLOCK && mPlayObj.blockInfo != null) {
                                        // After a purchase the block play type moves on: 1 becomes
                                        // 0 and 2 becomes 3. Any other value is left as it is.
                                        if (mPlayObj.blockInfo!!.blockPlayType == 1 ||
                                            mPlayObj.blockInfo!!.blockPlayType == 2
                                        ) {
                                            if(mPlayObj.blockInfo!!.blockPlayType == 1) {
                                                mPlayObj.blockInfo!!.blockPlayType = 0
                                            } else {
                                                mPlayObj.blockInfo!!.blockPlayType = 3
                                            }
                                        }
                                    }
                                    // A purchase made from the PREVIEW_LIMIT_PURCHASED type
                                    // records SSMEnumData.eSeeingPathType.ETC as the seeing path
                                    // before the direct view is checked again.
                                    if (mPlayObj.playType == PlayType.PREVIEW_LIMIT_PURCHASED) {
                                        mPlayObj.seeingPath = SSMEnumData.eSeeingPathType.ETC
                                    }
                                    requestDirectView(mPlayObj.synopsis, true)
                                }
                                else -> {
                                    sendPlayManagerState(
                                        PlayManagerListener.State.FAILED,
                                        PlayManagerListener.Reason.FAIL
                                    )
                                }
                            }
                        }
                    }
                    PlayUtils.requestPurchase(mPlayObj, listener)
                }
            } else {
                LogUtil.info(TAG, "processDirectView contentNoRightOption: ${mPlayObj.option.contentNoRightOption}")
                // Options other than "default" are handled here. "fail" reports NO_WATCH_RIGHT
                // quietly. The two fallback options play a trailer or a preview instead, and
                // "synopsis" opens the web app's synopsis menu. Any other value matches no branch,
                // and nothing is reported.
                when (mPlayObj.option.contentNoRightOption) {
                    "fail" -> {
                        sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.NO_WATCH_RIGHT, true)
                    }
                    "previewToTrailer", "trailerToPreview" -> {
                        // setPlayContentPreview creates blockInfo if it is missing and sets
                        // blockPlayType to 1 when it picks a trailer and 2 when it picks a
                        // preview. The non-null checks below therefore see those values whenever
                        // it returns true.
                        val isPreviewPlay = setPlayContentPreview()
                        if (isPreviewPlay) {
                            //preview play
                            if (mPlayObj.blockInfo != null && mPlayObj.blockInfo?.blockPlayType == 1) {
                                //trailer
                                requestProductInfo()
                            } else if (mPlayObj.blockInfo != null && mPlayObj.blockInfo?.blockPlayType == 2) {
                                //preview
                                requestProductInfoPreview()

                                // The preview window comes from the first resolution entry. For
                                // example, an opening tag of "120" with a preview_time of "180"
                                // gives startTime "120" and endTime "300".
                                if(mPlayObj.synopsis?.contents?.epsd_rslu_info != null) {
                                    val preview = mPlayObj.synopsis?.contents?.epsd_rslu_info?.get(0)
                                    if(preview != null) {
                                        mPlayObj.option.useStartTime = true
                                        mPlayObj.option.startTime = preview.openg_tmtag_tmsc
                                        val endTime = AndroidUtil.getIntValue(preview.openg_tmtag_tmsc) + AndroidUtil.getIntValue(preview.preview_time)
                                        mPlayObj.option.endTime = endTime.toString()
                                    }
                                }

                            } else {
                                LogUtil.info(TAG, "processDirectView invalid blockPlayType")
                                sendPlayManagerState(
                                    PlayManagerListener.State.FAILED,
                                    PlayManagerListener.Reason.FAIL, true
                                )
                            }
                        } else {
                            LogUtil.info(TAG, "processDirectView empty preview")
                            sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL, true)
                        }
                    }
                    "synopsis" -> {
                        // NO_WATCH_RIGHT is not FAIL, so no error toast appears before the web-app
                        // synopsis menu is opened with the same search type and ids.
                        sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.NO_WATCH_RIGHT)

                        val ipidData = SendIfNext301(SendIfNext301.MenuType.synopsis)
                        ipidData.search_type = mPlayObj.searchType.value
                        ipidData.sris_id = mPlayObj.seriesId
                        ipidData.epsd_id = mPlayObj.episodeId
                        ipidData.epsd_rslu_id = mPlayObj.episodeResolutionId
                        SendInterfaceManager.getInstance().moveWebAppMenu(ipidData)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other requests, this one uses a ServerResponse callback rather than observeOnce.
     * An empty groupId fails before any request is made. Only an EUXP_016 response updates the
     * group list, the selected corner and its time window before checkAvailable continues; any
     * other response type or a failure ends in FAIL.
     */
    private fun requestCornerGroupId(groupId: String?, seriesId: String?) {
        LogUtil.info(TAG, "requestCornerGroupId")
        if (groupId.isNullOrEmpty()) {
            LogUtil.info(TAG, "requestCornerGroupId invalid parameter")
            sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            return
        }
        PlayServer.requestCornerGroup(groupId, seriesId, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                LogUtil.info(TAG, "requestCornerGroupId corner group success")
                if (dto is ResponseEUXP_016) {
                    mPlayObj.cornerInfo?.cornerGroupList = dto.corners
                    if (mPlayObj.cornerInfo != null) {
                        mPlayObj.cornerInfo?.selectedCornerItem = PlayUtils.getSelectedCornerItem(
                            mPlayObj,
                            dto.corners,
                            mPlayObj.cornerInfo!!.cornerId
                        )
                    }
                    val selectedCornerItem = mPlayObj.cornerInfo?.selectedCornerItem
                    if (mPlayObj.cornerInfo != null && selectedCornerItem != null) {
                        mPlayObj.option.useStartTime = true
                        mPlayObj.option.startTime = selectedCornerItem.tmtag_fr_tmsc
                        mPlayObj.option.endTime = selectedCornerItem.tmtag_to_tmsc
                    }
                    checkAvailable()
                } else {
                    sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
                }
            }

            override fun onFailure(
                dto: BaseResponseDto?,
                isGwErr: Boolean,
                isSslErr: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(TAG, "requestCornerGroupId corner group failure")
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            }
        })
    }

    /**
     * Needs the playContent chosen earlier and fails at once without it. A PRD501 response with
     * result "0000" is stored as productInfo and wrapped in an "HLS" payment input. The first
     * PROD_INFO entry and its first PROD_DTL entry are used; missing or empty lists leave those
     * fields unset. The when statement has only an else branch, so its body runs for every play
     * type.
     */
    private fun requestProductInfo() {
        LogUtil.info(TAG, "requestProductInfo")
        if (mPlayObj.playContent == null) {
            LogUtil.info(TAG, "requestProductInfo playContent is empty")
            sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            return
        }

        observeOnce(PlayServer.requestProductHls( mPlayObj)) { result ->
            val returnVal = result.get() as ResponseSCS_PRD501?
            if ("0000" == returnVal?.result && result.get() != null) {
                LogUtil.info(TAG, "requestProductInfo request product hls success")
                val response = result.get() as ResponseSCS_PRD501?
                response?.let {
                    mPlayObj.productInfo = it
                    val vodPaymentInput = VODPaymentInput("HLS")
                    vodPaymentInput.mHLSContentInfo = it
                    when (mPlayObj.playType) {
                        else -> {
                            vodPaymentInput.mHLSContentItem = it.CTS_INFO
                            if (it.PROD_INFO != null && it.PROD_INFO.size > 0) {
                                vodPaymentInput.mHLSProductItem = it.PROD_INFO[0]
                                if (vodPaymentInput.mHLSProductItem.PROD_DTL != null && vodPaymentInput.mHLSProductItem.PROD_DTL.size > 0) {
                                    vodPaymentInput.mHLSDetailItem = vodPaymentInput.mHLSProductItem.PROD_DTL[0]
                                }
                            }
                        }
                    }
                    checkDirectPlay(vodPaymentInput)
                }
            } else
            {
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            }
        }
    }

    /**
     * Preview counterpart of requestProductInfo, using the PRD013 response. The input type is
     * "RTSP" only when CTS_INFO exists with an empty HLS_CNT_URL. A null CTS_INFO or any non-empty
     * URL gives "HLS".
     */
    private fun requestProductInfoPreview() {
        LogUtil.info(TAG, "requestProductInfoPreview")

        if (mPlayObj.playContent == null) {
            LogUtil.info(TAG, "requestProductInfoPreview playContent is empty")
            sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            return
        }

        observeOnce(PlayServer.requestProductPreview( mPlayObj)) { result ->
            val returnVal = result.get() as ResponseSCS_PRD013?
            if ("0000" == returnVal?.result && result.get() != null) {
                LogUtil.info(TAG, "requestProductInfoPreview request product success")
                val response = result.get() as ResponseSCS_PRD013?
                response?.let {
                    mPlayObj.productInfoPreview = it
                    val vodPaymentInput = if (it.CTS_INFO != null && TextUtils.isEmpty(it.CTS_INFO.HLS_CNT_URL)) {
                        VODPaymentInput("RTSP")
                    } else {
                        VODPaymentInput("HLS")
                    }

                    vodPaymentInput.mPreviewInfo = it
                    vodPaymentInput.mPreviewContentInfo = it.CTS_INFO
                    checkDirectPlay(vodPaymentInput)
                }
            } else {
                LogUtil.info(TAG, "requestProductInfoPreview request product fail")
                sendPlayManagerState(PlayManagerListener.State.FAILED, PlayManagerListener.Reason.FAIL)
            }
        }
    }

    /**
     * Decides how playback starts. Direct play starts at once, at the option start time or 0.
     * Otherwise an explicit option start time is used through processVodContinue, and failing that
     * the saved watch time is fetched from the server.
     */
    private fun checkDirectPlay(paymentInput: VODPaymentInput) {
        var isDirectPlay = false

        LogUtil.info(TAG, "checkDirectPlay() " +
                "playType : ${mPlayObj.playType}, " +
                "hideContinue: ${mPlayObj.option.hideContinue}, " +
                "useStartTime : ${mPlayObj.option.useStartTime}, " +
                "startTime : ${mPlayObj.option.startTime}")

        // These types and modes never show the continue popup. DEFAULT qualifies only with
        // PlayOption.NEXT; DEFAULT without NEXT falls through to the other checks.
        if (mPlayObj.playMode == PlayMode.ENDING_SYNOPSIS ||
            mPlayObj.playType == PlayType.PROMOTION ||
            (mPlayObj.playType == PlayType.DEFAULT && mPlayObj.playOption == PlayOption.NEXT) ||
            mPlayObj.playType == PlayType.CLIP ||
            mPlayObj.playType == PlayType.SPECIAL ||
            mPlayObj.playType == PlayType.CORNER_GROUP ||
            mPlayObj.playType == PlayType.TRAILER ||
            mPlayObj.playType == PlayType.PREVIEW_LIMIT
        ) {
            isDirectPlay = true
        } else if(mPlayObj.playType == PlayType.BLOCK && mPlayObj.blockInfo != null &&
                (mPlayObj.blockInfo!!.blockPlayType == 1 || mPlayObj.blockInfo!!.blockPlayType == 2)
        ) {
            isDirectPlay = true
        } else if(mPlayObj.playType == PlayType.BLOCK && mPlayObj.blockInfo != null &&
            mPlayObj.playOption == PlayOption.NEXT && mPlayObj.option.hideContinue
        ) {
            // For a hidden-continue NEXT block, direct play needs continueMode "VOD_CURRENT" or a
            // blockType other than "none". A null blockType counts as other than "none".
            isDirectPlay = (mPlayObj.option.continueMode == "VOD_CURRENT" || mPlayObj.blockInfo!!.blockType != "none")
        }

        LogUtil.info(TAG, "checkDirectPlay() isDirectPlay : $isDirectPlay")

        if (isDirectPlay) {
            requestVodPlay(paymentInput, if(mPlayObj.option.useStartTime) AndroidUtil.getIntValue(mPlayObj.option.startTime, 0) else 0)
        } else {
            // An explicit start time skips the ME024 lookup. That time becomes watchTime in
            // processVodContinue with no rate, so the rate is computed from the total time.
            if (mPlayObj.option.useStartTime && !TextUtils.isEmpty(mPlayObj.option.startTime)) {
                processVodContinue(paymentInput, mPlayObj.option.startTime)
            } else {
                checkContinueTime(paymentInput)
            }
        }
    }

    /**
     * Public. STARTED goes to the listener before the content info is converted and handed to the
     * main activity as a VOD_REQUEST bundle. STARTED does not touch the prepare flag. With no main
     * activity the bundle is dropped after STARTED has been sent.
     */
    fun requestVodPlay(paymentInput: VODPaymentInput, startTime: Int = 0) {
        LogUtil.info(TAG, "requestVodPlay() startTime : $startTime")

        sendPlayManagerState(PlayManagerListener.State.STARTED)

        var vodContentInfo = VodPlayerDataUtils.convertVodContentInfo(
            mPlayObj,
            paymentInput,
            startTime
        )

        val playBundle = PlayBundle(PlayBundle.ePlayType.VOD_REQUEST)
        playBundle.putObject("DATA_OBJECT_REQUEST_VOD_NATIVE", vodContentInfo)
        STBGlobal.getInstance().mainActivity?.processBundle(playBundle)
    }

    /**
     * Opens the resume popup over a dimmed background. The popup's listener starts playback
     * through requestVodPlay at the time it reports, and a null payment input is ignored without
     * any state. runOnUiThread lets this run on the UI thread even when it is reached from a
     * network callback.
     */
    private fun popupVodContinue(continueInfo: VodContinue.VodContinueInfo) {
        LogUtil.info(TAG, "popupVodContinue() $continueInfo")

        val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_VOD_CONTINUE)
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
        bundle.putObject("DATA_BUNDLE_OBJECT_VOD_CONTINUE_DATA", continueInfo)
        bundle.putObject("DATA_BUNDLE_OBJECT_VOD_CONTINUE_LISTENER",
            object : VodContinue.VodContinueListener {
                override fun continueNextVod(paymentInput: VODPaymentInput?, playObject: PlayObject?, startTime: Int) {
                    if (paymentInput != null) {
                        requestVodPlay(paymentInput, startTime)
                    }
                }
            })

        STBGlobal.getInstance().mainActivity?.let { activity ->
            activity.runOnUiThread {
                activity.processBundle(bundle)
            }
        }
    }

    /**
     * A successful ME024 reply supplies the saved watch time and rate and marks them as server
     * times. On failure, playback starts at option.startTime only for a mobile-TV request that has
     * one, and at "0" otherwise.
     */
    private fun checkContinueTime(paymentInput: VODPaymentInput) {
        LogUtil.info(TAG, "checkContinueTime")

        observeOnce(PlayServer.requestMe024(mPlayObj)) { result ->
            val returnVal = result.get() as ResponseME_024?
            if ("0000" == returnVal?.result && result.get() != null) {
                val response = result.get() as ResponseME_024?
                response?.let {
                    processVodContinue(paymentInput, it.watch_time, it.watch_rt, true)
                }
            } else {
                processVodContinue(paymentInput, if(mPlayObj.isFromMobileTv && mPlayObj.option.startTime != null) mPlayObj.option.startTime else "0")
            }
        }
    }

    /**
     * watchTime and watchRt arrive as strings and are parsed. endTime is the first resolution's
     * ending time tag, read before the contents null check. When contents is missing, playback
     * starts at 0. The total time is in seconds: play_time, or else play_tms_val times 60, never
     * below 1 so the rate division cannot divide by zero. For example, play_tms_val "50" gives a
     * total of 3000.
     */
    private fun processVodContinue(paymentInput: VODPaymentInput, watchTime: String? = null, watchRt: String? = null, useMetvTime: Boolean = false) {
        var watchTime = AndroidUtil.getIntValue(watchTime, 0)
        var watchRate = AndroidUtil.getIntValue(watchRt, 0)
        val endTime = AndroidUtil.getIntValue(mPlayObj.synopsis?.contents?.epsd_rslu_info?.get(0)?.endg_tmtag_tmsc ?: "0", 0)
        if (mPlayObj.synopsis?.contents == null) {
            LogUtil.info(TAG, "processVodContinue#4")
            requestVodPlay(paymentInput)
            return
        }
        var totalTime = (if (mPlayObj.synopsis!!.contents.play_time != null) {
            AndroidUtil.getIntValue(mPlayObj.synopsis!!.contents.play_time)
        } else {
            AndroidUtil.getIntValue(mPlayObj.synopsis!!.contents.play_tms_val) * 60
        }).coerceAtLeast(1)

        LogUtil.info(TAG, "processVodContinue() watchTime : $watchTime, totalTime : $totalTime, rate : $watchRt")

        // 시청시간이 전체시간을 1분 미만으로 넘으면 전체시간을 시청시간으로 맞춤
        if(watchTime > totalTime && watchTime - totalTime < 60) {
            totalTime = watchTime
        }

        // A missing or zero rate is derived from the times. For example, 1500 of 3000 seconds
        // gives 50. The cast truncates, so 2999 of 3000 gives 99.
        if(watchRt == null || watchRate == 0) {
            watchRate = ((watchTime.toDouble()/totalTime)*100).toInt()
        }

        LogUtil.info(TAG, "processVodContinue#1 watchTime: $watchTime, watchRate: $watchRate, totalTime: $totalTime, " +
                "hideContinue : ${mPlayObj.option.hideContinue}, useStartTime : ${mPlayObj.option.useStartTime}, endTimeTag : $endTime, " +
                "seamless : ${mPlayObj.option.seamless}")

        // The popup appears only when continue is not hidden and some time was watched. Near the
        // end, meaning a rate of at least 95 or an ending tag between 1 and watchTime, the popup
        // shows the full time at 100. For example, an ending tag of 2900 with a watchTime of 2950
        // counts as finished.
        if (!mPlayObj.option.hideContinue && watchTime != 0) {
            if (watchRate >= 95 || (endTime in 1..watchTime)) {
                watchTime = totalTime
                watchRate = 100
            }
            val info = VodContinue.VodContinueInfo(mPlayObj.synopsis?.contents?.title ?: "", watchTime, watchRate, totalTime)
            info.payment = paymentInput
            info.playObj = mPlayObj
            LogUtil.info(TAG, "processVodContinue#3 watchTime: $watchTime, watchRate: $watchRate, totalTime: $totalTime, " +
                    "hideContinue : ${mPlayObj.option.hideContinue}, useStartTime : ${mPlayObj.option.useStartTime}, endTimeTag : $endTime")
            popupVodContinue(info)
        } else {
            // Without the popup, a finished item restarts at 0. Otherwise only a hidden-continue
            // BLOCK adjusts the start. "oceanBlock" and "preview" just enable useStartTime with
            // the current watchTime, and any other block with a positive watchTime stores it as
            // startTime and turns on seamless.
            if (watchRate >= 95 || (endTime in 1..watchTime)) {
                watchTime = 0
            } else {
                if (mPlayObj.playType == PlayType.BLOCK && mPlayObj.option.hideContinue) {
                    if(mPlayObj.playType == PlayType.BLOCK && mPlayObj.blockInfo?.blockType == "oceanBlock") {
                        mPlayObj.option.useStartTime = true
                    } else if(mPlayObj.playType == PlayType.BLOCK && mPlayObj.blockInfo?.blockType == "preview") {
                        mPlayObj.option.useStartTime = true
                    } else if (watchTime > 0) {
                        mPlayObj.option.useStartTime = true
                        mPlayObj.option.startTime = watchTime.toString()
                        mPlayObj.option.seamless = true
                    }
                }
            }

            // ME024 시청시간으로 시작하면 seamless 설정
            if (mPlayObj.option.useStartTime && !mPlayObj.option.seamless && useMetvTime && watchTime > 0) {
                mPlayObj.option.seamless = true
            }
            LogUtil.info(TAG, "processVodContinue#2 watchTime: $watchTime, watchRate: $watchRate, totalTime: $totalTime, " +
                    "hideContinue : ${mPlayObj.option.hideContinue}, useStartTime : ${mPlayObj.option.useStartTime}, endTimeTag : $endTime, " +
                    "seamless : ${mPlayObj.option.seamless}")

            // watchTime is used only when useStartTime is set. Otherwise playback starts at 0 even
            // if ME024 returned a saved time.
            if(mPlayObj.option.useStartTime) {
                requestVodPlay(paymentInput, watchTime)
            } else {
                requestVodPlay(paymentInput, 0)
            }
        }
    }

    /**
     * Picks one playable content for the synopsis. The candidate list depends on synopsisType:
     * "01" and "02" use VODPaymentUtil.getPurchaseList for web requests, with false and true
     * respectively, and the snippet or season helpers otherwise. Any other type finds nothing.
     * Returns true only when a content was stored in playObject.playContent.
     */
    private fun setPlayContent(playObject: PlayObject, synopsisInfo: ResponseEUXP_010, directViewInfo: ResponseSCS_PAY003?): Boolean {
        LogUtil.debug(TAG, "setPlayContent")
        val usePlayContentSnippetList = when (playObject.synopsisType) {
            "01" -> {
                if (playObject.fromWeb) {
                    LogUtil.debug(TAG, "setPlayContent prdPrcId: ${playObject.prdPrcId}")
                    VODPaymentUtil.getPurchaseList(playObject, synopsisInfo, false)
                } else {
                    getUsePlayContentSnippet(synopsisInfo, directViewInfo)
                }
            }
            "02" -> {
                if (playObject.fromWeb) {
                    LogUtil.debug(TAG, "setPlayContent prdPrcId: ${playObject.prdPrcId}")
                    VODPaymentUtil.getPurchaseList(playObject, synopsisInfo, true)
                } else {
                    // The season path needs directViewInfo; without it no content is found.
                    if (directViewInfo != null) getUsePlayContentSeason(synopsisInfo, directViewInfo) else null
                }
            }
            else -> null
        }

        if (usePlayContentSnippetList.isNullOrEmpty()) {
            LogUtil.debug(TAG, "setPlayContent did not find playable contents")
        } else {
            // A single candidate is used without comparing its episode. With several, the first
            // one whose epsdId equals the synopsis epsd_id is chosen, and if none matches the
            // result is null.
            val directViewOneView = if (usePlayContentSnippetList.size == 1) {
                usePlayContentSnippetList[0]
            } else {
                usePlayContentSnippetList.find { it.epsdId == synopsisInfo.contents.epsd_id }
            }

            // Choosing, from the play bar, the episode that is already current shows a popup and
            // returns false without touching playContent. processPrepare then reports FAIL for it.
            if (playObject.isSelectedFromPlayBar && directViewOneView?.epsdId == STBGlobal.getInstance().episodeID) {
                AndroidUtil.showLitePopup(
                    STBGlobal.getInstance(),
                    null,
                    STBGlobal.getInstance().getString(R.string.dialog_vod_current_series_content2, "콘텐츠", "콘텐츠")
                )
                return false
            }

            // A null match is stored as well, clearing any earlier playContent before false is
            // returned.
            playObject.playContent = directViewOneView
            LogUtil.debug(TAG, "setPlayContent result prdPrcId: ${playObject.playContent?.prdPrcId}")

            return directViewOneView != null
        }
        return false
    }

    /**
     * Wraps the item found by findTrailerItem in a PlayContents that carries the item's resolution
     * id, price id and RTSP URL, with "0" in the fifth position. Returns null when no trailer item
     * qualifies.
     */
    private fun getTrailerContent() : PlayContents? {
        val preview = findTrailerItem(
            mPlayObj.synopsis,
            mPlayObj.fromWeb,
            mPlayObj.option.contentNoRightOption,
            mPlayObj.prdPrcId,
            mPlayObj.episodeResolutionId)

        return if(preview != null) {
            PlayContents("", preview.epsd_rslu_id, preview.prd_prc_id, "", "0", "", "")
                .apply {
                    this.rtspContentUrl = preview.rtsp_cnt_url
                }
        } else {
            null
        }
    }

    /**
     * Same as getTrailerContent but built from findPreviewItem, so the price id is left empty and
     * the resolution id is matched without a price id.
     */
    private fun getPreviewContent() : PlayContents? {
        val preview = findPreviewItem(
            mPlayObj.synopsis,
            mPlayObj.fromWeb,
            mPlayObj.option.contentNoRightOption,
            mPlayObj.episodeResolutionId)

        return if(preview != null) {
            PlayContents("", preview.epsd_rslu_id, "", "", "0", "", "")
                .apply {
                    this.rtspContentUrl = preview.rtsp_cnt_url
                }
        } else {
            null
        }
    }
    /**
     * Serves the two fallback options. "trailerToPreview" tries a trailer first and
     * "previewToTrailer" a preview first. blockPlayType records which kind was chosen, 1 for
     * trailer and 2 for preview. When both lookups fail, it still holds the fallback's value and
     * false is returned. Any other option stores a null playContent.
     */
    private fun setPlayContentPreview() : Boolean
    {
        if(mPlayObj.blockInfo == null) {
            mPlayObj.blockInfo = PlayObject.BlockInfo()
        }

        var content : PlayContents? = null
        if(mPlayObj.option.contentNoRightOption == "trailerToPreview") {
            content = getTrailerContent()
            if(content == null) {
                // preview play
                content = getPreviewContent()
                mPlayObj.blockInfo?.blockPlayType = 2
            } else {
                mPlayObj.blockInfo?.blockPlayType = 1
            }
        } else  if(mPlayObj.option.contentNoRightOption == "previewToTrailer") {
            content = getPreviewContent()
            if(content == null) {
                // trailer play
                content = getTrailerContent()
                mPlayObj.blockInfo?.blockPlayType = 1
            } else {
                mPlayObj.blockInfo?.blockPlayType = 2
            }
        }
        mPlayObj.playContent = content

        return content != null
    }

    /**
     * Single exit for reporting states. NONE and FAILED clear the player's prepare flag, while
     * STARTED leaves it unchanged. The generic error toast appears only for FAILED with FAIL when
     * hideToast is false. The listener is called for every state value, including unrecognised
     * ones.
     */
    private fun sendPlayManagerState(state: Int, reason: String? = null, hideToast: Boolean = false) {
        LogUtil.info(TAG, "sendPlayManagerState state: $state, reason: $reason")
        when (state) {
            PlayManagerListener.State.NONE -> {
                setPrepareVod(false)
            }
            PlayManagerListener.State.STARTED -> {}
            PlayManagerListener.State.FAILED -> {
                setPrepareVod(false)
                if(PlayManagerListener.Reason.FAIL == reason) {
                    if(!hideToast) {
                        AndroidUtil.showToast(STBGlobal.getInstance(), R.string.a_vod_player_error_string)
                    }
                }
            }
        }

        mListener?.state(state, reason, this, mPlayObj)
    }

    /**
     * Every call in this class passes false. Nothing happens when the main activity is null.
     */
    private fun setPrepareVod(isPrepared: Boolean) {
        STBGlobal.getInstance().mainActivity?.let {
            PlayerManager.getInstance(it).setPrepareVod(isPrepared)
        }
    }

    companion object {
        private const val TAG = "PlayManager"
        /**
         * Returns the first matching entry of the synopsis's preview list, or null. For a web
         * request with the "default" option, the price id must match, and the resolution id must
         * match too when one is given. With no price id nothing matches. Otherwise the first entry
         * with a non-empty resolution id and a play_tms_val that parses as an Int wins, so an
         * entry with "abc" is skipped.
         */
        fun findTrailerItem(euxp010: ResponseEUXP_010? = null,
                            fromWeb: Boolean = false,
                            contentNoRightOption: String? = null,
                            prdPrcId: String? = null,
                            epsdRsluId: String? = null): ResponseEUXP_010.SSMPreview? {
            var content: ResponseEUXP_010.SSMPreview? = null
            euxp010?.contents?.preview?.let { trailers ->
                for (t in trailers) {
                    val condition = if (fromWeb && contentNoRightOption == "default") {
                        if (!prdPrcId.isNullOrEmpty() && !epsdRsluId.isNullOrEmpty()) {
                            (prdPrcId == t.prd_prc_id) && (epsdRsluId == t.epsd_rslu_id)
                        } else if (!prdPrcId.isNullOrEmpty()) {
                            LogUtil.debug(TAG, "getTrailerContent episodeResolutionId is null")
                            (prdPrcId == t.prd_prc_id)
                        } else {
                            false
                        }
                    } else {
                        !t.epsd_rslu_id.isNullOrEmpty() &&
                                t.play_tms_val.toIntOrNull() != null
                    }

                    if (condition) {
                        content = t
                        break
                    }
                }
            }
            return content
        }

        /**
         * Returns the first matching resolution entry, or null. A web request with the "default"
         * option needs an exact resolution-id match; a null epsdRsluId therefore matches only an
         * entry whose id is also null. In all other cases the first entry with a non-empty
         * resolution id wins.
         */
        fun findPreviewItem(euxp010: ResponseEUXP_010?,
                            fromWeb: Boolean = false,
                            contentNoRightOption: String? = null,
                            epsdRsluId: String? = null): ResponseEUXP_010.SSMSynopsisEpsdItemGSON? {
            var content: ResponseEUXP_010.SSMSynopsisEpsdItemGSON? = null
            euxp010?.contents?.epsd_rslu_info?.let { previews ->
                for (t in previews) {
                    val condition = if (fromWeb && contentNoRightOption == "default") {
                        (t.epsd_rslu_id == epsdRsluId)
                    } else {
                        !t.epsd_rslu_id.isNullOrEmpty()
                    }
                    if (condition) {
                        content = t
                        break
                    }
                }
            }
            return content
        }
    }

    /**
     * Lets the age popup be skipped when the level already checked covers this content. Both
     * values have to be non-empty, otherwise the result is false. For example, a stored "19"
     * against a content level of "15" gives true, while a stored "12" against "15" gives false and
     * the popup is shown.
     */
    private fun ignorePreviousWatchLevel(playObject: PlayObject): Boolean {
        //최초인증전에는 인증팝업으로 진행
        if(playObject.option.checkedWatchLevel.isNullOrEmpty() ||
            playObject.synopsis?.contents?.wat_lvl_cd.isNullOrEmpty()) {
            LogUtil.info(TAG, "ignorePreviousWatchLevel parameter is null or empty")
            return false
        }

        //최초 시청차수가 다음화 시청차수보다 작은 경우 인증팝업으로 진행
        LogUtil.info(TAG, "ignorePreviousWatchLevel checkedWatchLevel: ${playObject.option.checkedWatchLevel}, wat_lvl_cd: ${playObject.synopsis?.contents?.wat_lvl_cd}")
        return ((playObject.option.checkedWatchLevel?.toInt() ?: 0) >= (playObject.synopsis?.contents?.wat_lvl_cd?.toInt() ?: 0))
    }
}
