/*
 * Routes channel purchase and licensing work between the playing channel, a payment server helper
 * and the main activity. The single INSTANCE must receive init() first; until then the server and
 * activity references stay null, so requests and bundles are silently dropped. A purchase runs
 * from start() to PaymentServer, which hands results back through processProductInfo(), and the
 * companion flag marks one flow as running until endProcess() clears it. Separately,
 * checkNoLicenseChannel() runs one EUXP_003 lookup per call and reports a promotion join state
 * only if the same live channel is still on screen when the answer arrives.
 */
package com.evtavik.google.tv.payment

import android.os.Handler
import android.os.Message
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.externalModule.PaymentServer
import com.evtavik.google.tv.payment.others.PaymentInput
import com.evtavik.google.tv.payment.others.PaymentUtil
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.data.SSMDataManager
import com.evtavik.google.tv.server.iptv.ChannelPackInfo
import com.evtavik.google.tv.server.iptv.IPTVEnum
import com.evtavik.google.tv.server.xpg.SSMXPGUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_003
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

enum class Payment {

    INSTANCE;

    /**
     * State kept in the companion object is shared by every caller rather than held per flow, so
     * only one payment flow at a time is tracked.
     */
    companion object {
        private const val LOGD = "Payment"
        private var isOnPayment = false
        private var sOnPaymentClassName = ""

        fun isOnPayment(): Boolean = isOnPayment

        /**
         * Resets both the running flag and the recorded caller so that a later private start() can
         * begin again.
         */
        @JvmStatic
        fun endProcess() {
            LogUtil.debug(LOGD, "Payment end | $sOnPaymentClassName")
            isOnPayment = false
            sOnPaymentClassName = ""
        }
    }

    /**
     * Holds the pending license-check coroutine so that cancelcheckNoLicenseChannel() can stop it;
     * both server callbacks set it back to null.
     */
    internal var checkNoLicenseChanJob: Job? = null
    internal val gson: Gson = Gson()
    private var mActivity: MainActivity? = null
    private var mServerRequest: PaymentServer? = null

    /**
     * Must run before any request; each call replaces the activity and builds a new PaymentServer
     * bound to this instance.
     */
    fun init(activity: MainActivity) {
        mActivity = activity
        mServerRequest = PaymentServer(this)
    }

    /**
     * A channel that fails validation is ignored. A web-payment channel opens the purchase web
     * page; any other valid channel only reports a "default" join state with its sid, channel
     * number and name.
     */
    fun start(channelInfo: AVDvbService, seeingPath: SSMEnumData.eSeeingPathType?) {
        if (PaymentUtil.isChannelInfoValid(channelInfo, seeingPath)) {
            STBGlobal.getInstance().setClearVcsHistory(true)
            if (PaymentUtil.isWebPayment(channelInfo)) {
                purchaseWebView()
            } else {
                val sid = "${channelInfo.sid}"
                val ch = "${channelInfo.ch}"
                val name = "${channelInfo.name}"
                LogUtil.debug(LOGD, "start | $sid | $ch | $name")
                SendInterfaceManager.getInstance()
                    .sendSetChannelJoinState("default", "join", sid, ch, name, null)
            }
        }
    }

    private fun start(
        channelInfo: ChannelPackInfo.IPTVChannelInfo?,
        seeingPath: SSMEnumData.eSeeingPathType?,
        isChannelPack: Boolean
    ) {
        // Guards against a second flow while the flag is set; the duplicate call is logged and
        // dropped without any server request.
        if (isOnPayment) {
            LogUtil.debug(LOGD, "Already isOnPayment | $sOnPaymentClassName")
            return
        }
        isOnPayment = true
        // remember which class started the payment flow
        sOnPaymentClassName = Throwable().stackTrace[2].className
        LogUtil.debug(LOGD, "Payment start | $sOnPaymentClassName")

        val input = PaymentInput().apply {
            this.channelInfo = channelInfo
            this.seeingPath = seeingPath
            this.isChannelPack = isChannelPack
        }

        // The result comes back later through processProductInfo() with the same PaymentInput.
        mServerRequest?.requestProductInfo(input)
    }

    /**
     * Acts only on PURCHASED, and only that branch calls endProcess(). A channel pack shows an
     * "already subscribed" toast, while a single channel refreshes its license so that
     * LicenseCallback can retune it.
     */
    fun processProductInfo(input: PaymentInput) {
        val popupType = input.productInfo.m_oPopupType
        LogUtil.debug(LOGD, "processProductInfo | $popupType")

        if (popupType == IPTVEnum.PopupType.PURCHASED) {
            if (input.isChannelPack) {
                showToast("이미 가입 하신 채널 팩 입니다.")
            } else {
                val channelNumber = input.channelInfo.m_oChannelNoString
                requestLicenseRefresh(channelNumber)
            }
            endProcess()
        }
    }

    /**
     * Without scramble info no page opens. The current channel's sid is appended to the configured
     * URL only when a current channel exists; otherwise the bare URL is used.
     */
    private fun purchaseWebView() {
        val scrambleInfo = SSMDataManager.getInstance().scrambleInfo
        if (scrambleInfo == null) {
            LogUtil.debug(LOGD, "purchaseWebView | SSMPSSScrambleInfo is null")
            return
        }

        var url = scrambleInfo.url
        val curChanInfo = STBGlobal.getInstance().currentChannelInfo
        if (curChanInfo != null) {
            url += "&sid=${curChanInfo.sid}"
        } else {
            LogUtil.debug(LOGD, "purchaseWebView | curChanInfo is null. not appending sid.")
        }

        // The popup web view is shown with a dimmed background and reaches the activity through
        // processBundle().
        val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW).apply {
            putString("DATA_STRING_CALL_URL", url)
            putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
        }
        processBundle(bundle)
    }

    /**
     * Unlike start(), this sets no running flag, so it can be called at any time.
     */
    fun requestChannelPackList(
        channelInfo: ChannelPackInfo.IPTVChannelInfo?,
        seeingPath: SSMEnumData.eSeeingPathType?
    ) {
        val input = PaymentInput().apply {
            this.channelInfo = channelInfo
            this.seeingPath = seeingPath
        }
        mServerRequest?.requestChannelPackList(input)
    }

    /**
     * Wraps the channel number in a LicenseCallback so that a successful refresh tunes back to
     * that channel.
     */
    fun requestLicenseRefresh(chanNum: String) {
        LogUtil.debug(LOGD, "requestLicenseRefresh | $chanNum")
        requestLicenseRefresh(LicenseCallback(chanNum))
    }

    fun requestLicenseRefresh(callback: Handler.Callback?) {
        mServerRequest?.requestLicenseRefresh(callback)
    }

    /**
     * A bundle is dropped, with a log line, if it is null or if init() has not supplied an
     * activity. The type check below only picks which field to log.
     */
    fun processBundle(bundle: BaseBundle?) {
        if (bundle == null || mActivity == null) {
            LogUtil.debug(LOGD, "processBundle | $bundle | $mActivity")
            return
        }

        when (bundle) {
            is TransitionBundle -> LogUtil.debug(
                LOGD,
                "processBundle | ${bundle.fragmentType}"
            )
            is PlayBundle -> LogUtil.debug(
                LOGD,
                "processBundle | ${bundle.playType}"
            )
            else -> LogUtil.debug(LOGD, "processBundle | ${bundle.bundleType}")
        }

        mActivity?.processBundle(bundle)
    }

    fun showToast(msg: String?) {
        AndroidUtil.showToast(mActivity, msg)
    }

    fun requestChannelTune(
        channelNo: Int,
        isClearUi: Boolean
    ) {
        // Example: channel 7 becomes the string "7" before the bundle is built.
        requestChannelTune("$channelNo", isClearUi)
    }

    fun requestChannelTune(
        chanNum: String,
        isClearUi: Boolean
    ) {
        LogUtil.debug(LOGD, "requestChannelTune | $chanNum | $isClearUi")

        // Builds a live-play bundle flagged as coming from another app and allowed to retry. The
        // rating check stays on, and isClearUi decides whether the live GUI is hidden.
        val bundle = PlayBundle(PlayBundle.ePlayType.LIVE).apply {
            putString("DATA_STRING_CHANNEL_NUMBER", chanNum)
            putBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", false)
            putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", isClearUi)
            putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true)
            putBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", true)
        }
        processBundle(bundle)
    }

    fun checkNoLicenseChannel(sid: String) {
        if (mActivity == null) {
            return
        }

        // Runs in the activity's lifecycleScope, so the job is cancelled when that activity's
        // lifecycle is destroyed. A new call overwrites the stored job reference without
        // cancelling the earlier one.
        checkNoLicenseChanJob = mActivity!!.lifecycleScope.launch(block = {
            val reqDto = createRequestDto(sid)

            ServerRequest.INSTANCE.request(reqDto, object : ServerResponse {
                override fun onResponse(data: BaseResponseDto?) {
                    handleResponse(sid, data)
                    checkNoLicenseChanJob = null
                }

                override fun onFailure(
                    errDto: BaseResponseDto?,
                    isGwErr: Boolean,
                    isSSLErr: Boolean,
                    t: Throwable?
                ) {
                    LogUtil.info(
                        LOGD,
                        "checkNoLicenseChannel. onFailure. result: ${errDto?.result}, " +
                        "isGwErr: $isGwErr, isSSLErr: $isSSLErr, dto: ${gson.toJson(errDto)}"
                    )
                    checkNoLicenseChanJob = null
                }
            })
        })
    }

    /**
     * Fills the request with the box ID held in memory, the SPOTV menu service code and the sid to
     * check.
     */
    private fun createRequestDto(sid: String): RequestEUXP_003 = RequestEUXP_003().apply {
        stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        menu_stb_svc_id.mValue = SSMXPGUtil.getEuxpSpotvPocCode(true)
        svc_id.mValue = sid
    }

    /**
     * Discards the response unless playback is live and full screen, a DTO arrived and the current
     * channel still has the requested sid. Example: a check for sid "101" whose answer lands after
     * the viewer switched to "205" is dropped.
     */
    private fun handleResponse(sid: String?, dto: BaseResponseDto?) {
        if (STBGlobal.getInstance().currentPlayerType != PlayerManager.MediaType.LIVE) {
            LogUtil.info(LOGD, "checkNoLicenseChannel. currentPlayerType is not LIVE")
            return
        }

        if (mActivity == null) {
            return
        }

        if (!PlayerManager.getInstance(mActivity).isFullScreen) {
            LogUtil.info(LOGD, "checkNoLicenseChannel. isFullScreen is false")
            return
        }

        LogUtil.info(LOGD, "checkNoLicenseChannel. onResponse. $dto")

        if (dto == null) {
            LogUtil.info(LOGD, "checkNoLicenseChannel. data is null")
            return
        }

        val curChanInfo = STBGlobal.getInstance().currentChannelInfo
        if (curChanInfo == null) {
            LogUtil.info(LOGD, "checkNoLicenseChannel. curChanInfo is null")
            return
        }

        val curChanSid = "${curChanInfo.sid}"
        if (curChanSid != sid) {
            LogUtil.info(LOGD, "checkNoLicenseChannel. curChanSid($curChanSid) != sid($sid)")
            return
        }

        processSuccessResponse(dto, curChanSid, curChanInfo)
    }

    private fun processSuccessResponse(
        euxp003: BaseResponseDto,
        sid: String,
        curChanInfo: AVDvbService
    ) {
        LogUtil.info(LOGD, "checkNoLicenseChannel. result:. ${euxp003.result}")

        // Only the result code "0000" goes on; any other code is logged and ignored.
        if (euxp003.result != "0000") {
            LogUtil.info(
                LOGD,
                "checkNoLicenseChannel. response is not success. ${euxp003.result}"
            )
            return
        }

        val ch = "${curChanInfo.ch}"
        val name = curChanInfo.name
        // Reports a "promotion" join for the current channel and sends the whole response,
        // serialized to JSON, as the last argument.
        SendInterfaceManager.getInstance().sendSetChannelJoinState(
            "promotion", "join", sid, ch, name, gson.toJson(euxp003).toString()
        )
    }

    /**
     * Receives the result of a license refresh for one channel number; only code 15201 causes a
     * retune, with the UI cleared.
     */
    inner class LicenseCallback(var channelNum: String) : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                15201 -> {
                    LogUtil.info(LOGD, "mLicenseRefreshHandler | OK")
                    requestChannelTune(channelNum, true)
                }

                15202 -> {
                    LogUtil.info(LOGD, "mLicenseRefreshHandler | ERROR ${msg.what}")
                }

                15203 -> {
                    LogUtil.info(LOGD, "mLicenseRefreshHandler | ERROR ${msg.what}")
                }

                else -> {
                    // do nothing
                }
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // still runs after this callback.
            return false
        }

    }

    /**
     * Safe to call when no check is pending; cancelling stops the coroutine, and the field is
     * cleared at once.
     */
    fun cancelcheckNoLicenseChannel() {
        checkNoLicenseChanJob?.cancel()
        checkNoLicenseChanJob = null
    }

}
