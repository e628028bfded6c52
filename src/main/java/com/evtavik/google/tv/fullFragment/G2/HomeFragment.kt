/*
 * Hosts a home screen drawn by a VcsHomePresenter onto a GL texture view, and runs a
 * picture-in-picture live player that interface messages start and stop. Lifecycle, key and bundle
 * events are forwarded to the presenter, and mIsHideCs keeps its pause and resume calls
 * alternating. Teardown goes through destroyHomeFragment and clearVcsHomeFragment from several
 * lifecycle callbacks, and the mIsRemove and mIsDestroyHome flags make their one-time parts run
 * once. The PIP id and service id are shared state read by the four listeners built in
 * initPipListener. onActivityCreated must create the presenter before initLayout and
 * processBundle, because both reach it through mPresenter.
 */
package com.evtavik.google.tv.fullFragment.G2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import com.sk.vcs.view.VcsGlTextureView
import com.evtavik.btv.framework.avcontrol.AVControlManager
import com.evtavik.btv.framework.navigator.DvbServiceManager
import com.evtavik.btv.framework.network.NetworkManager
import com.evtavik.btv.framework.property.PropertyManager
import com.evtavik.btv.framework.system.SystemManager
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.ResultBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ScrambleUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext205
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext221
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.externalModule.TVPay
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.LivePlayer
import com.evtavik.google.tv.player.PIPManager
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.config.ServerGlobal

import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

import org.json.JSONObject

/**
 * Acts as the presenter's view contract and as a back-key observer; most contract methods either
 * report fragment state or pass the call on to mPresenter.
 */
class HomeFragment: BaseFragment(), VcsHomeContract.View, KeyEventObservable.KeyEventObserver {
    /**
     * Groups the two string values used to turn the PIP on or off.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PipControlType {
        companion object {
            const val TURN_ON       = "TURN_ON"
            const val TURN_OFF      = "TURN_OFF"
        }
    }
    var loadingFinishFlag = true
    var receiveStbInfo = true

    private val LOGD = "HomeFragment"
    /**
     * Message codes passed to the presenter's cancelMessage on resume and show, so pending
     * messages with these codes are dropped when the screen comes back.
     */
    private val EVENT_VCS_GET_HISTORY_PAUSE = 0x66
    private val EVENT_VCS_FRAGMENT_PAUSE    = 0x67

    private var mPresenter: VcsHomePresenter?  = null
    /**
     * True once the presenter has been paused; fragmentOnPause and onResumeFragment are only
     * called when this flag changes, so the presenter never gets two pauses or two resumes in a
     * row.
     */
    private var mIsHideCs = false

    /**
     * Set by the first destroyHomeFragment call so key release and PIP cleanup happen once;
     * getVcsPlayerState returns 0 while it is set, and onActivityCreated clears it again.
     */
    private var mIsRemove = false
    /**
     * Makes clearVcsHomeFragment restore global state only once, even though onDestroyView,
     * onDestroy and onDetach all call it.
     */
    private var mIsDestroyHome = false
    /**
     * 0 means no PIP window is active; it holds the id returned by PIPManager.set until the PIP is
     * stopped or found scrambled.
     */
    private var mCurrentPipId                       : Int = 0
    /**
     * -1 means no PIP channel; the retry and resume listeners replay this service id.
     */
    private var mCurrentPipServiceId                : Int = -1

    /**
     * The PIP listeners are created once and reused across plays, so the same instances can later
     * be unregistered; clearPipData drops them.
     */
    private var mPlayerCallbackPip                  : BtvMediaPlayer.PlayerCallback? = null
    private var mProgramChangePip                   : LivePlayer.ProgramChange? = null

    private var mActivityResumeListener             : UIControlManager.ActivityResumeListener? = null
    private var onRetryToPlay                       : PIPManager.OnRetryToPlay? = null

    var webView: WebView? = null
    var container  : RelativeLayout? = null

    private fun showHomeLoading() {
        val activity = STBGlobal.getInstance().getMainActivity()
        activity?.showHomeLoading("")
    }

    private fun hideHomeLoading() {
        val activity = STBGlobal.getInstance().getMainActivity()
        activity?.hideHomeLoading()
    }

    /**
     * Resets the teardown flags so a reattached fragment can be torn down again, then builds the
     * layout and listeners before handling the incoming transition bundle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stays false until the presenter reports a frame through setVcsFirstFrame.
        VcsHomeData.getInstance().receiveFirstFrame = false
        mIsDestroyHome = false
        mIsRemove = false
        // The presenter survives view recreation and is only replaced after onDetach nulls it.
        if (mPresenter == null) {
            mPresenter = VcsHomePresenter(this)
            LogUtil.info(LOGD, "initLayout() mPresenter is set")
        }

        hideHomeLoading()
        initLayout()
        initPipListener()
        // transitionBundle comes from BaseFragment; a null bundle is ignored inside processBundle.
        processBundle(transitionBundle)
    }

    /**
     * Each early return leaves mIsHideCs unchanged, so a paused presenter stays paused. The
     * pending pause messages are cancelled before the external-exit check, so they are dropped
     * even when the presenter is not resumed.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.debug(LOGD, "onResume() mIsHideCs : $mIsHideCs")
        if (activity == null || !isAdded) {
            LogUtil.debug(LOGD, "onResume() isAdded is false or activity is null")
            return
        }
        // Only resumes when the UI controller reports G2_WEB as the current fragment; otherwise
        // another fragment is on top.
        if (TransitionBundle.eFragmentType.G2_WEB != UIControlManager.getInstance((activity as MainActivity)).getCurrentFragmentType()) {
            LogUtil.debug(LOGD, "onResume() CS is not curFragment")
            return
        }
        if (isFragmentHidden) {
            LogUtil.debug(LOGD, "onResume() isFragmentHidden() is true")
            return
        }
        mPresenter?.let {
            it.cancelMessage(EVENT_VCS_FRAGMENT_PAUSE)
            it.cancelMessage(EVENT_VCS_GET_HISTORY_PAUSE)
        }
        if (STBGlobal.getInstance().isExternalExit()) {
            LogUtil.debug(LOGD, "onResume() isExternalExit is true")
            return
        }
        if (mIsHideCs) {
            mPresenter?.onResumeFragment()
            mIsHideCs = false
        }
    }

    /**
     * Only the first pause after a resume reaches the presenter; later pauses, or a pause after
     * onForwardPopupFragment, are skipped because mIsHideCs is already true.
     */
    override fun onPause() {
        super.onPause()
        LogUtil.info(LOGD, "onPause() mIsHideCs : $mIsHideCs")
        if (!mIsHideCs) {
            mPresenter?.fragmentOnPause()
            mIsHideCs = true
        }
    }

    /**
     * Works like onResume but skips the current-fragment check, and registers the back-key
     * observers again because onHideFragment released them.
     */
    override fun onShowFragment() {
        super.onShowFragment()
        LogUtil.info(LOGD, "onShowFragment() mIsHideCs : $mIsHideCs")
        if (STBGlobal.getInstance().isExternalExit()) {
            LogUtil.debug(LOGD, "onShowFragment() isExternalExit is true")
            return
        }
        initKey()
        mPresenter?.let {
            it.cancelMessage(EVENT_VCS_FRAGMENT_PAUSE)
            it.cancelMessage(EVENT_VCS_GET_HISTORY_PAUSE)
        }
        if (mIsHideCs) {
            mPresenter?.onResumeFragment()
            mIsHideCs = false
        }
    }

    /**
     * The presenter is paused only when the new fragment is full UI and is not POPUP_WEBVIEW.
     * Back-key observing is released in every case.
     */
    override fun onForwardPopupFragment(
        isFullUi: Boolean,
        newFragmentType: TransitionBundle.eFragmentType?
    ) {
        super.onForwardPopupFragment(isFullUi, newFragmentType)
        if (isFullUi && newFragmentType != null && newFragmentType != TransitionBundle.eFragmentType.POPUP_WEBVIEW) {
            LogUtil.info(LOGD, "onForwardPopupFragment() mIsHideCs : $mIsHideCs")
            if (!mIsHideCs) {
                mPresenter?.fragmentOnPause()
                mIsHideCs = true
            }
        }
        releaseKey()
    }
    override fun onHideFragment() {
        super.onHideFragment()
        releaseKey()
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.fragmentOnStop()
    }

    /**
     * POPUP_KEY defaults to -1, which matches neither branch. A TVPay result forwards its code,
     * message and sequence number; a TVPoint result forwards empty strings. Either way, the base
     * class still gets the bundle afterwards.
     */
    override fun onResultBundle(bundle: ResultBundle?) {
        if (bundle != null) {
            val popupKey = bundle.getInteger("POPUP_KEY", -1)
            LogUtil.info(LOGD, "onResultBundle | key " + popupKey)
            val dataStringType = bundle.getString("DATA_STRING_TYPE")
            if (popupKey == TVPay.BUNDLE_KEY_TVPAY) {
                val paymentObj = bundle.getObject("BUNDLE_KEY_TVPAY_OBJECT")
                // Only a TVPay.Return object is forwarded; any other object under this key is
                // ignored.
                if (paymentObj is TVPay.Return) {
                    LogUtil.info(LOGD, "onResultBundle | $paymentObj")
                    SendInterfaceManager.getInstance().sendShowPopup(dataStringType, true, paymentObj.resultCode, paymentObj.resultMessage, paymentObj.seqNo)
                }
            } else if (popupKey == TVPay.BUNDLE_KEY_TVPOINT) {
                LogUtil.info(LOGD, "onResultBundle | sendOpenPopupTvCommerce TVPoint")
                SendInterfaceManager.getInstance().sendShowPopup(dataStringType, true, "", "", "")
            }
        }
        super.onResultBundle(bundle)
    }

    override fun onRemoveFragment() {
        destroyHomeFragment("onRemoveFragment")
        super.onRemoveFragment()
    }

    /**
     * Tears down, clears a leftover POPUP_DUMMY fragment through a clear command, and checks for
     * payment cancellation 100 ms later on the main thread.
     */
    override fun onDestroyView() {
        destroyHomeFragment("onDestroyView")
        clearVcsHomeFragment()
        val activity = STBGlobal.getInstance().getMainActivity()
        if (activity != null && UIControlManager.getInstance(activity).isExistFragment(TransitionBundle.eFragmentType.POPUP_DUMMY)) {
            val popupClearBundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
            popupClearBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_DUMMY)
            activity.processBundle(popupClearBundle)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            // The activity is fetched again inside the delayed task because it may be gone by the
            // time the task runs.
            val activity = STBGlobal.getInstance().getMainActivity()
            if (activity != null) {
                activity.checkPaymentCancel()
            }
        }, 100)
        super.onDestroyView()
    }

    /**
     * Repeats the teardown so it still happens if onDestroyView was skipped; the guard flags stop
     * the one-time parts from running twice.
     */
    override fun onDestroy() {
        destroyHomeFragment("onDestroy")
        clearVcsHomeFragment()
        STBGlobal.getInstance().setClearVcsHistory(false)
        super.onDestroy()
    }

    /**
     * Runs last in the teardown chain, so the presenter is cleared and dropped only after every
     * earlier destroy call has used it.
     */
    override fun onDetach() {
        destroyHomeFragment("onDetach")
        clearVcsHomeFragment()
        STBGlobal.getInstance().setClearVcsHistory(false)
        if (mPresenter != null) {
            LogUtil.info(LOGD, "mPresenter is not null. reset")
            mPresenter!!.clear()
            mPresenter = null
        }
        super.onDetach()
    }

    /**
     * Key release and PIP cleanup run only on the first call. The presenter's stop, cancel and
     * destroy player calls run on every call while a presenter exists.
     */
    private fun destroyHomeFragment(fromMenu: String) {
        LogUtil.info(LOGD, "destroyHomeFragment() fromMenu : $fromMenu, mIsRemove : $mIsRemove,  mCurrentPipId : $mCurrentPipId, mPresenter is null ? ${(mPresenter == null)}")

        if (!mIsRemove) {
            mIsRemove = true
            releaseKey()
            clearPipData()
        }

        mPresenter?.let {
            it.stopVcsPlayer()
            it.cancelDelay()
            it.destroyVcsPlayer()
        }
    }

    /**
     * Returns shared state to its non-home values. Setting the web volume state to "None" makes
     * isFullUi return false. The main player is put back to full size if it was resized. The
     * notice and captions are shown again only when the last web menu was a live schedule page.
     */
    private fun clearVcsHomeFragment() {
        LogUtil.info(LOGD, "clearVcsHomeFragment() mIsDestroyHome : $mIsDestroyHome")
        if (!mIsDestroyHome) {
            mIsDestroyHome = true
            val activity = STBGlobal.getInstance().getMainActivity()
            if (activity != null) {
                UIControlManager.getInstance(activity).setWebVolumeState("None")
                STBAPIManager.getInstance().restoreStashHearingImpaired()
                if (!PlayerManager.getInstance(activity).checkFullSizePlayer()) {
                    PlayerManager.getInstance(activity).setFullSizeMainPlayer()
                }
                val lastWebMenu = STBGlobal.getInstance().getLastWebMenu()
                if ("LIVE_SCHEDULE" == lastWebMenu || "LIVE_SCHEDULE_POPULAR" == lastWebMenu) {
                    PlayerManager.getInstance(activity).showClosedCaption()
                    showLiveNotice()
                }
            }
            ReceiveInterfaceManager.getInstance().setBatteryNoti(false)
            STBGlobal.getInstance().setChannelPromotionPage(false)
            VcsHomeData.getInstance().receiveFirstFrame = false

            val global = STBGlobal.getInstance()
            global.setIsAvailableDCA(true)
            global.setIsAvailableRedKey(false)
            global.setIsAvailableGreenKey(true)
            releaseKey()
        }
    }

    /**
     * Stops the PIP only when an id was allocated (> 0) and removes the resume listener first, so
     * a later activity resume cannot restart it. mCurrentPipId itself is not reset here.
     */
    private fun clearPipData() {
        LogUtil.info(LOGD, "clearPipData()")
        val activity = STBGlobal.getInstance().getMainActivity()
        if (activity != null && mActivityResumeListener != null) {
            UIControlManager.getInstance(activity).removeActivityResumeListener(mActivityResumeListener!!)
        }

        if (mCurrentPipId > 0) {
            PIPManager.getInstance().stop(mCurrentPipId)
        }

        if (mActivityResumeListener != null) {
            mActivityResumeListener = null
        }

        mProgramChangePip?.let {
            mProgramChangePip = null
        }

        onRetryToPlay?.let {
            onRetryToPlay = null
        }

        mPlayerCallbackPip?.let {
            mPlayerCallbackPip = null
        }
    }

    /**
     * Returns false for "On" or "None" in any letter case, and true for any other value. For
     * example, "off" or a null state gives true, and "ON" gives false. With no main activity it
     * returns false.
     */
    override fun isFullUi(): Boolean {
        val activity = STBGlobal.getInstance().getMainActivity() ?: return false
        val webVolumeState = UIControlManager.getInstance(activity).getWebVolumeState()
        return if (("On".equals(webVolumeState, ignoreCase = true) || ("None".equals(webVolumeState, ignoreCase = true)))) false else true
    }

    override fun getViewResourceID() = R.layout.f_home
    override fun getRootView(): ViewGroup? = null
    override fun getLogTag() = LOGD

    /**
     * Returns 0 after removal or without a presenter, so callers never reach a destroyed player.
     */
    fun getVcsPlayerState(): Int {
        return if (mIsRemove || mPresenter == null) 0 else mPresenter!!.getVcsPlayerState()
    }

    /**
     * Ignores null bundles and does nothing during an external exit. Only acts when
     * BUNDLE_PROCESS_OBJECT is a JSONObject. The command defaults to 0 and force-connect defaults
     * to false. Only a TransitionBundle resets the home data first; result and command bundles
     * continue with the current data.
     */
    private fun processBundle(bundle: BaseBundle?) {
        if (bundle == null) {
            return
        }

        if (STBGlobal.getInstance().isExternalExit()) {
            LogUtil.debug(LOGD, "processBundle() isExternalExit is true")
            return
        }
        if (bundle is TransitionBundle || bundle is ResultBundle || bundle is CommandBundle) {
            val procBundleCmd = bundle.getInteger("BUNDLE_PROCESS_COMMAND", 0)
            val forceConnect = bundle.getBoolean("BUNDLE_FORCE_CONNECT", false)
            val processObj = bundle.getObject("BUNDLE_PROCESS_OBJECT")
            if (processObj is JSONObject) {
                if (bundle is TransitionBundle) {
                    mPresenter?.initHomeData()
                }
                mPresenter?.nextProcessBundle(procBundleCmd, processObj, forceConnect)
            }
        }
    }

    /**
     * Sends the three known bundle types to processBundle; any other BaseBundle subtype is
     * dropped.
     */
    private fun processReceiveBundle(bundle: BaseBundle?) {
        if (bundle == null) {
            return
        }
        if (bundle is TransitionBundle) {
            processBundle(bundle as TransitionBundle)
        } else if (bundle is ResultBundle) {
            processBundle(bundle as ResultBundle)
        } else if (bundle is CommandBundle) {
            processBundle(bundle as CommandBundle)
        }
    }

    override fun onReceiveBundle(bundle: BaseBundle) {
        LogUtil.info(LOGD, "onReceiveBundle() $bundle")
        processReceiveBundle(bundle)
    }

    /**
     * Only receives the BACK key down and up events registered in initKey, and only while they
     * stay registered.
     */
    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        if (keyBundle != null) {
            mPresenter?.onKeyEvent(keyBundle)
        }
    }

    /**
     * The casts throw if the layout lacks either view. container is always set, but initCsp is
     * skipped when there is no main activity, so the presenter is then left without a surface.
     */
    override fun initLayout() {
        val glTextureView = findViewById(R.id.vcs_gl_texture_view) as VcsGlTextureView
        container = findViewById(R.id.f_vcs_alpha_home_root_layout) as RelativeLayout
        val activity = STBGlobal.getInstance().getMainActivity()
        if (activity != null) {
            mPresenter?.initCsp(activity, glTextureView, container!!)
        }
        initKey()
    }

    /**
     * Each listener is created only when its field is null, so calling this again after
     * clearPipData rebuilds the ones that were dropped.
     */
    override fun initPipListener() {
        if (mActivityResumeListener == null) {
            mActivityResumeListener = createActivityResumeListener()
        }
        if (mProgramChangePip == null) {
            mProgramChangePip = createProgramChangeListener()
        }
        if (onRetryToPlay == null) {
            onRetryToPlay = createOnRetryToPlay()
        }
        if (mPlayerCallbackPip == null) {
            mPlayerCallbackPip = createPipPlayerCallback()
        }
    }

    /**
     * Codes 90000 and 90001 produce no toast. Any other code is posted to the main looper so this
     * can be called from any thread; for example, 40007 shows the decode-error text followed by "
     * 40007".
     */
    override fun showCspError(code: Int) {
        val fragment = this
        if (code != 90000 && code != 90001) {
            val msg = createErrorMessage(code)
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    AndroidUtil.showToast(fragment.getActivity(), msg)
                }
            })
        }
    }

    private fun createErrorMessage(errorCode: Int): String {
        return if (errorCode == 40007) {
            getString(R.string.vcs_error_msg_decode_error) + " " + errorCode
        } else (
                getString(R.string.vcs_error_default_error) + " " + errorCode)
    }

    override fun isFragmentAdded() = isAdded
    override fun fragmentHiddenState() = isFragmentHidden
    override fun isFragmentResumed() = isResumed
    override fun isFragmentRemoved() = mIsRemove
    override fun requestFocus() {
        mPresenter?.requestFocus()
    }

    /**
     * If the current channel is not a VOD channel, there is no activity, or a sleep process is
     * running, the fragment just finishes. On a VOD channel with no VOD info, it either tunes the
     * default live channel (when the previous channel is black-listed) or runs the live back-key
     * handling. VOD info that is neither fast-channel nor block also runs the back-key handling.
     * Fast-channel or block VOD falls through to onFinish.
     */
    override fun finishVcsFragment() {
        LogUtil.info(LOGD, "finishVcsFragment()")
        val activity = STBGlobal.getInstance().getMainActivity()
        val channelInfo = STBGlobal.getInstance().getCurrentChannelInfo()
        var needDestroy = true
        if (channelInfo == null || channelInfo.getChannelType() != LivePlayer.VOD_CHANNEL || activity == null || activity.getIsSleepProcess()) {
            needDestroy = true
        } else {
            val vodInfo = STBGlobal.getInstance().getCurrentVODContentInfo()
            if (vodInfo == null) {
                val preChannelInfo = PlayerManager.getInstance(activity).getPrevChannelInfo()
                if (preChannelInfo != null && TVSManager.getInstance().isBlackChannelInfo(preChannelInfo.getSid())) {
                    destroyHomeFragment("finishVcsFragment#0")
                    LogUtil.info(LOGD, "finishVcsFragment previous channel is block channel")
                    // A negative configured default channel id falls back to
                    // LivePlayer.DEFAULT_CHANNEL_SERVICE_ID; for example, -1 becomes that
                    // constant.
                    var lastKbsLiveId = ServerGlobal.getInstance().getDefaultChannelInfo()
                    if (lastKbsLiveId < 0) {
                        lastKbsLiveId = LivePlayer.DEFAULT_CHANNEL_SERVICE_ID
                    }
                    val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
                    playBundle.putString("DATA_STRING_SERVICE_ID", lastKbsLiveId.toString() + "")
                    // needDestroy is cleared so the fragment is not finished by onFinish after the
                    // live channel has been requested.
                    sendBundle(playBundle)
                    needDestroy = false
                }
                if (needDestroy) {
                    destroyHomeFragment("finishVcsFragment#1")
                    LogUtil.info(LOGD, "finishVcsFragment processLivePlayerBackKey #1")
                    PlayerManager.getInstance(activity).processLivePlayerBackKey()
                    needDestroy = false
                }
            } else if (PlayMode.FAST_CHANNEL != vodInfo.playMode && PlayType.BLOCK != vodInfo.playType) {
                destroyHomeFragment("finishVcsFragment#2")
                LogUtil.info(LOGD, "finishVcsFragment processLivePlayerBackKey #2")
                PlayerManager.getInstance(activity).processLivePlayerBackKey()
                needDestroy = false
            }
        }

        if (needDestroy) {
            destroyHomeFragment("finishVcsFragment#3")
            onFinish()
        }
    }

    /**
     * The code is appended as " (C <code>)" only when it is non-empty. For example, "12" yields
     * the base error text followed by " (C 12)".
     */
    override fun showVcsErrorToast(code: String) {
        val activity = STBGlobal.getInstance().getMainActivity()
        if (activity != null) {
            var text = activity.resources.getString(R.string.a_vod_player_error_string)
            if (!TextUtils.isEmpty(code)) {
                text = text + " (C " + code + ")"
            }
            AndroidUtil.showToast(activity, text, 3000)
        }
    }

    /**
     * Registers for BACK key down and up only; releaseKey removes this observer with a single
     * call.
     */
    override fun initKey() {
        LogUtil.info(LOGD, "initKey()")
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this)
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.BACK, this)
    }

    override fun releaseKey() {
        LogUtil.info(LOGD, "releaseKey()")
        KeyEventObservable.getInstance().removeObserver(this)
    }

    override fun cancelGetHistory() {
        mPresenter?.cancelGetHistory()
    }
    fun getCurrentPipId() = 0
    /**
     * Full size restores the main player and shows the live notice. Any other size parses the four
     * strings with AndroidUtil.getIntValue, resizes the player to that rectangle and hides the
     * notice.
     */
    override fun processResizeMainPlayer(resizeInfo: ReceiveIfNext221.Info) {
        var resultResize = false
        val activity = STBGlobal.getInstance().getMainActivity()
        if (resizeInfo.isFullSize) {
            PlayerManager.getInstance(activity).setFullSizeMainPlayer()
            resultResize = false
        }else{
            var x = AndroidUtil.getIntValue(resizeInfo.x)
            var y = AndroidUtil.getIntValue(resizeInfo.y)
            var width = AndroidUtil.getIntValue(resizeInfo.width)
            var height = AndroidUtil.getIntValue(resizeInfo.height)
            resultResize = PlayerManager.getInstance(activity).resizeMainPlayer(x, y, width, height)
        }
        if (resizeInfo.isFullSize) {
            showLiveNotice()
        } else {
            hideLiveNotice()
        }
        LogUtil.info(LOGD, "processResizeMainPlayer() resultResize : $resultResize")
    }

    /**
     * Picks the notice id by player type: the live channel's sid (or -1 when there is no channel
     * info), fixed ids for VOD and promotion home, and -1 for any other type. It then asks
     * MainActivity to check the notice.
     */
    private fun showLiveNotice() {
        LogUtil.info(LOGD, "showLiveNotice() call")
        val playMediaType = STBGlobal.getInstance().getCurrentPlayerType()
        val channelInfo = STBGlobal.getInstance().getCurrentChannelInfo()
        var noticeServiceId = -1
        when (playMediaType) {
            PlayerManager.MediaType.LIVE -> noticeServiceId = if (channelInfo != null) channelInfo.getSid() else -1
            PlayerManager.MediaType.VOD -> noticeServiceId = 10000
            PlayerManager.MediaType.PROMOTION_HOME -> noticeServiceId = 10001
            else -> {}
        }
        val activity = if (getActivity() is MainActivity) getActivity() as MainActivity? else null
        activity?.checkNotice(noticeServiceId)
    }

    private fun hideLiveNotice() {
        LogUtil.info(LOGD, "hideLiveNotice() call")
        val activity = if (getActivity() is MainActivity) getActivity() as MainActivity? else null
        activity?.hideNotice()
    }

    /**
     * Parses the string as a float and rounds it, so "12.5" gives 13 and "7.4" gives 7. Null,
     * empty or unparsable input gives 0, because any exception, including NaN in roundToInt, is
     * swallowed.
     */
    private fun changeStringToInt(valueStr: String?): Int {
        var tempValue = 0
        try {
            if (TextUtils.isEmpty(valueStr)) {
                tempValue = 0
            } else {
                tempValue = valueStr!!.toFloat().roundToInt()
            }
        } catch (e: Exception) {
        }
        return tempValue
    }

    /**
     * playState "0" starts a PIP, "1" stops it, and any other value is reported back as "FAIL".
     * Coordinates that fail to parse become 0.
     */
    override fun processPlayPip(item: ReceiveIfNext205.Info) {
        LogUtil.info(LOGD, "processPlayPip info serviceId : ${item.serviceId}, x: ${item.x}, y : ${item.y}, width : ${item.width}, height : ${item.height}")
        var serviceId = changeStringToInt(item.serviceId)
        var x = changeStringToInt(item.x)
        var y = changeStringToInt(item.y)
        var width = changeStringToInt(item.width)
        var height = changeStringToInt(item.height)
        LogUtil.info(LOGD, "processPlayPip x :" + x + ", y : " + y + ", width : " + width + ", height : " + height)
        if ("0" == item.playState) {
            val params = RelativeLayout.LayoutParams(width, height)
            params.leftMargin = x
            params.topMargin = y

            // Hearing-impaired settings are stashed while the PIP plays and restored on stop, on a
            // scrambled program, or in clearPipData.
            STBAPIManager.getInstance().stashHearingImpaired()

            // The window id from set becomes the key for later stop, clear and replay calls.
            mCurrentPipId = PIPManager.getInstance().set(x, y, width, height)
            mCurrentPipServiceId = serviceId
            PIPManager.getInstance().playLiveTV(mCurrentPipId, mCurrentPipServiceId, mPlayerCallbackPip, mProgramChangePip, false, true, true)
            PIPManager.getInstance().setOnRetryToPlay(onRetryToPlay)
        } else if ("1" == item.playState) {
            STBAPIManager.getInstance().restoreStashHearingImpaired()
            // The resume listener is removed and the ids reset, so neither a later activity resume
            // nor clearPipData restarts or stops this PIP again.
            PIPManager.getInstance().stop(mCurrentPipId, true)
            val activity = STBGlobal.getInstance().getMainActivity()
            if (activity != null && mActivityResumeListener != null) {
                UIControlManager.getInstance(activity).removeActivityResumeListener(mActivityResumeListener!!)
            }
            mCurrentPipId = 0
            mCurrentPipServiceId = -1
            hideScrambleView()
        } else {
            SendInterfaceManager.getInstance().playPip("FAIL")
        }
    }

    override fun setVcsFirstFrame(isReceive: Boolean) {
        VcsHomeData.getInstance().receiveFirstFrame = isReceive
    }

    /**
     * Reports PIP player events back through playPip: "STOP" on stop, "FAIL" on error, and "PLAY"
     * on info extra 20008.
     */
    private fun createPipPlayerCallback(): BtvMediaPlayer.PlayerCallback? {
        return object : BtvMediaPlayer.PlayerCallback {
            override fun onStart() {
                LogUtil.info(LOGD, "PlayerCallbackPip onStart")
            }

            override fun onStop() {
                LogUtil.info(LOGD, "PlayerCallbackPip onStop")
                SendInterfaceManager.getInstance().playPip("STOP")
            }

            override fun onCompletion() {}
            override fun onError(what: Int, extra: Int) {
                LogUtil.info(LOGD, "PlayerCallbackPip onError what : $what, extra : $extra")
                SendInterfaceManager.getInstance().playPip("FAIL")
                // 590: gateway error reported by the live player
                if (what == 590) {
                    HttpGwErrorCheck.checkGwErrorNoToast(extra.toString())
                }
            }

            override fun onInfo(what: Int, extra: Int) {
                LogUtil.info(LOGD, "PlayerCallbackPip onInfo what : $what, extra : $extra")
                // The resume listener is only registered once playback reports this info code.
                // Removing it first keeps a single registration if the event arrives again.
                if (extra == 20008) {
                    LogUtil.info(LOGD, "PlayerCallbackPip onInfo extra is 20008")
                    val activity = STBGlobal.getInstance().getMainActivity()
                    if (activity != null && mActivityResumeListener != null) {
                        UIControlManager.getInstance(activity).removeActivityResumeListener(mActivityResumeListener!!)
                        UIControlManager.getInstance(activity).addActivityResumeListener(mActivityResumeListener!!)
                    }
                    SendInterfaceManager.getInstance().playPip("PLAY")
                }
            }

            override fun onSeekComplete() {}
            override fun onPlayerTimeInfo(currentTimeMilliSec: Int, totalTimeMilliSec: Int) {}
        }
    }

    /**
     * Replays the current PIP id and service and then registers itself again, so each retry stays
     * armed for the next failure.
     */
    private fun createOnRetryToPlay(): PIPManager.OnRetryToPlay? {
        return object : PIPManager.OnRetryToPlay {
            override fun onRetryToPlay() {
                PIPManager.getInstance().playLiveTV(mCurrentPipId, mCurrentPipServiceId, mPlayerCallbackPip, mProgramChangePip, false, true, true)
                PIPManager.getInstance().setOnRetryToPlay(this)
            }
        }
    }

    /**
     * Reports "PROGRAM_CHANGE" on every change. If the new program is scrambled while a PIP is
     * active, it stops and clears the window, restores hearing-impaired settings, resets the ids,
     * drops the resume listener and reports "SCRAMBLED".
     */
    private fun createProgramChangeListener(): LivePlayer.ProgramChange? {
        return LivePlayer.ProgramChange { serviceId ->
            LogUtil.info(LOGD, "ProgramChange onProgramChange serviceId: $serviceId")
            SendInterfaceManager.getInstance().playPip("PROGRAM_CHANGE")
            val programInfo = ScrambleUtil.getCurrentProgramInfo(serviceId)
            val scrambleType = ScrambleUtil.checkLiveScramble(serviceId, programInfo, false, true, true)
            if (scrambleType != ScrambleUtil.eSCRAMBLE_TYPE.NONE && mCurrentPipId != 0) {
                LogUtil.info(LOGD, "ProgramChange onProgramChange scrambled pip stop and clear")
                STBAPIManager.getInstance().restoreStashHearingImpaired()
                PIPManager.getInstance().stop(mCurrentPipId)
                PIPManager.getInstance().clear(mCurrentPipId)
                mCurrentPipId = 0
                mCurrentPipServiceId = -1
                val activity = STBGlobal.getInstance().getMainActivity()
                if (activity != null && mActivityResumeListener != null) {
                    UIControlManager.getInstance(activity).removeActivityResumeListener(mActivityResumeListener!!)
                }
                SendInterfaceManager.getInstance().playPip("SCRAMBLED")
            }
        }
    }

    /**
     * Restarts the PIP after an activity resume only when the surface was destroyed, the resume
     * did not come from the home key, and both a PIP id and a service id are set.
     */
    private fun createActivityResumeListener(): UIControlManager.ActivityResumeListener? {
        return object : UIControlManager.ActivityResumeListener {
            override fun onResume(isSurfaceDestroyed: Boolean, isFromHomeKey: Boolean) {
                LogUtil.info(LOGD, "ActivityResumeListener onResume isSurfaceDestroyed : $isSurfaceDestroyed, fromHomeKey : $isFromHomeKey")
                if (isSurfaceDestroyed && !isFromHomeKey && mCurrentPipId != 0 && mCurrentPipServiceId != -1) {
                    PIPManager.getInstance().playLiveTV(mCurrentPipId, mCurrentPipServiceId, mPlayerCallbackPip, mProgramChangePip, false, true, true)
                    PIPManager.getInstance().setOnRetryToPlay(onRetryToPlay)
                }
            }
        }
    }

    /* ************************************
        * wrap webview
    * ************************************* */
    fun sendJavascript(script: String?) {
    }

    fun requestDestroyWebView(create: Boolean) {
    }

    fun sendWakeUp() {
    }

    fun sendKeyCodePound(keyCode: Int) {
    }

    fun getWebView_2(): View? {
        return null
    }

    fun getVisibilityScrambleView(): Boolean {
        return false
    }

    fun hideScrambleView() {
    }

    fun isExistPipInfo(): Boolean {
        return false
    }

    /**
     * Returns false until initLayout has assigned container.
     */
    fun hasFocus(): Boolean {
        return if (container != null) {
            container!!.hasFocus()
        } else false
    }

    companion object {
        fun isGoogleWebView(): Boolean {
            return false
        }

        fun getSearchMode(): Boolean {
            return false
        }

        /* ************************************
            * wrap xwalk
        * ************************************* */
        fun initCommon() {
        }

        @JvmStatic
        fun setXWalkExtensionManager(
            avControlManager: AVControlManager?,
            propertyManager: PropertyManager?,
            networkManager: NetworkManager?,
            tvSystem: SystemManager?,
            dvbServiceManager: DvbServiceManager?
        ) {
        }
    }
}
