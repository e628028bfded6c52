/*
 * Coordinates an external ad app with this app over broadcasts and keeps the shared state that
 * decides who shows UI and who gets keys. startGoogleADService registers the receiver and
 * announces this app. After that, incoming rendering and event actions set the ad-playing and
 * key-use flags, each cleared by its own main-thread timer. setUiState counts home UI shows and
 * hides the ad UI when the home UI appears during an ad. consumeKey takes EXIT and OK keys only
 * while the ad plays and its UI is shown. destroy unregisters the receiver and resets all state.
 */
package com.evtavik.google.tv.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.global.STBGlobal

object GoogleAdUtil {
    const val TAG = "GoogleAdUtil"

    /**
     * These actions are sent explicitly to the ad app's receiver class.
     */
    private const val INTENT_GOOGLE_AD_APP_START = "com.evtavik.adui.action.start"
    private const val INTENT_GOOGLE_AD_HIDE = "com.evtavik.adui.action.hide"
    private const val INTENT_GOOGLE_AD_SHOW = "com.evtavik.adui.action.show"
    private const val INTENT_GOOGLE_AD_KEY = "com.evtavik.adui.action.key"

    /**
     * Actions the receiver's filter listens for from the ad side.
     */
    private const val INTENT_AD_UI_RENDERING_START = "tv.anypoint.AD_UI_RENDERING_START"
    private const val INTENT_AD_UI_RENDERING_STOP = "tv.anypoint.AD_UI_RENDERING_STOP"
    private const val INTENT_AD_UI_EVENT_START = "tv.anypoint.AD_UI_EVENT_START"
    private const val INTENT_AD_UI_EVENT_END = "tv.anypoint.AD_UI_EVENT_END"
    private const val INTENT_AD_APP_START = "tv.anypoint.ADAPP_START"

    /**
     * These are sent with sendApp false, so they go out with no target class.
     */
    private const val INTENT_TV_UI_RENDERING_START = "tv.anypoint.TV_UI_RENDERING_START"
    private const val INTENT_TV_UI_RENDERING_STOP = "tv.anypoint.TV_UI_RENDERING_STOP"

    const val EXTRA_KEY_PACKAGE_NAME = "EXTRA_KEY_PACKAGE_NAME"
    const val PACKAGE_GOOGLE_AD = "com.evtavik.adui"
    const val CLASS_GOOGLE_AD_RECEIVER = "com.evtavik.adui.GoogleAdReceiver"

    private var mIsUseKey = false
    private var mIsShowAdUi = false

    private var mIsAdPlaying = false
    /**
     * Derived from a counter, so two shows need two hides before the home UI counts as gone.
     */
    private val mIsShowHomeUi
        get() = showHomeUiCount > 0
    private var showHomeUiCount : Int = 0

    /**
     * Separate handlers let removeCallbacksAndMessages(null) cancel one timeout without cancelling
     * the other.
     */
    private val mUseKeyHandler = Handler(Looper.getMainLooper())
    private val mAdPlayHandler = Handler(Looper.getMainLooper())

    private val mAdBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            LogUtil.debug(TAG, "mAdBroadcastReceiver() intent : $intent")
            when (intent.action) {
                // While the home UI is shown, the ad UI stays hidden and a TV UI rendering start
                // is broadcast instead; the ad is still marked as playing.
                INTENT_AD_UI_RENDERING_START -> {
                    if (mIsShowHomeUi) {
                        sendBroadcast(INTENT_TV_UI_RENDERING_START, false)
                    } else {
                        showAdView()
                    }

                    mIsAdPlaying = true
                    // A new rendering start cancels the previous timeout. With
                    // AD_UI_RENDERING_DURATION 15000, the flag clears and the ad UI hides after 15
                    // s. A missing or 0 duration keeps it playing until RENDERING_STOP.
                    mAdPlayHandler.removeCallbacksAndMessages(null)
                    val duration = intent.extras?.getLong("AD_UI_RENDERING_DURATION", 0L) ?: 0L

                    if (duration > 0) {
                        mAdPlayHandler.postDelayed({
                            LogUtil.debug(TAG, "mAdPlayHandler() run")
                            mIsAdPlaying = false
                            hideAdView()
                        }, duration)
                    }

                }

                // Opens a window where OK is passed to the ad app. A DURATION of 5000 closes it
                // after 5 s; 0 or missing leaves it open until EVENT_END or RENDERING_STOP.
                INTENT_AD_UI_EVENT_START -> {
                    mIsUseKey = true
                    mUseKeyHandler.removeCallbacksAndMessages(null)
                    val duration = intent.extras?.getInt("DURATION", 0) ?: 0

                    if (duration > 0) {
                        mUseKeyHandler.postDelayed({
                            LogUtil.debug(TAG, "mUseKeyHandler() run")
                            mIsUseKey = false
                        }, duration.toLong())

                    }
                }

                INTENT_AD_UI_EVENT_END -> {
                    mUseKeyHandler.removeCallbacksAndMessages(null)
                    mIsUseKey = false

                }

                // Stop cancels both timers and clears both flags before hiding the ad UI.
                INTENT_AD_UI_RENDERING_STOP -> {
                    mAdPlayHandler.removeCallbacksAndMessages(null)
                    mIsAdPlaying = false

                    mUseKeyHandler.removeCallbacksAndMessages(null)
                    mIsUseKey = false

                    hideAdView()
                }
            }
        }
    }

    /**
     * Pass false on later calls to resend only the start broadcast without registering the
     * receiver again.
     */
    fun startGoogleADService(firstStart : Boolean = true) {
        LogUtil.debug(TAG, "startGoogleADService() called | firstStart : $firstStart")
        if(firstStart) {
            val filter = IntentFilter().apply {
                addAction(INTENT_AD_UI_RENDERING_START)
                addAction(INTENT_AD_UI_RENDERING_STOP)
                addAction(INTENT_AD_UI_EVENT_START)
                addAction(INTENT_AD_UI_EVENT_END)
                addAction(INTENT_AD_APP_START)
            }

            STBGlobal.instance.registerReceiver(mAdBroadcastReceiver, filter)
        }

        sendBroadcast(INTENT_GOOGLE_AD_APP_START)
    }

    /**
     * Sends the hide action only when the ad UI is marked shown, so repeated calls send at most
     * one hide.
     */
    @JvmStatic
    fun hideAdView() {
        LogUtil.debug(TAG,"hideAdView() called | mIsShowAdUi : $mIsShowAdUi")
        if (mIsShowAdUi) {
            mIsShowAdUi = false
            sendBroadcast(INTENT_GOOGLE_AD_HIDE)
        }

    }

    private fun showAdView() {
        LogUtil.debug(TAG, "showAdView() called")
        mIsShowAdUi = true
        sendBroadcast(INTENT_GOOGLE_AD_SHOW)
    }

    private fun injectKey() {
        LogUtil.debug(TAG, "injectKey() called")
        sendBroadcast(INTENT_GOOGLE_AD_KEY)
    }

    @JvmStatic
    fun consumeKey(keyType : eKeyEventType) : Boolean {
        if (mIsAdPlaying.not() || mIsShowAdUi.not()) {
            LogUtil.debug(TAG, "consumeKey() GoogleAd is not playing or UI is not show")
            return false
        }

        LogUtil.debug(TAG, "consumeKey() called | keyType : $keyType")
        if (eKeyEventType.EXIT == keyType || eKeyEventType.OK == keyType) {
            if (eKeyEventType.EXIT == keyType) {
                hideAdView()
                sendBroadcast(INTENT_TV_UI_RENDERING_START, false)
                return true
            } else {
                if (mIsUseKey && eKeyEventType.OK == keyType) {
                    injectKey()
                    return true
                }
            }
        }

        return false
    }

    @JvmStatic
    fun setUiState(isShow : Boolean) {
        LogUtil.debug(TAG, "setUiState() called | isShow : $isShow | mIsShowHomeUi : $mIsShowHomeUi | showHomeUiCount : $showHomeUiCount")

        if (isShow || showHomeUiCount != 0) {
            val addCount = if(isShow) {1} else {-1}
            showHomeUiCount += addCount

            // The TV UI start or stop broadcast only goes out while an ad is playing.
            if (mIsAdPlaying) {
                sendBroadcast(if(mIsShowHomeUi) {INTENT_TV_UI_RENDERING_START} else {INTENT_TV_UI_RENDERING_STOP}, false)
                // 구글 애드 광고가 플레이 중이고 홈 ui도 노출이 되어 있다면 구글 애드 UI 를 감춤
                if (mIsShowHomeUi) {
                    hideAdView()
                }
            }
        }

    }

    /**
     * With sendApp true, the intent targets the ad app's receiver class; otherwise it has no
     * target class. Only the app-start action carries this app's package name.
     */
    private fun sendBroadcast(action : String, sendApp: Boolean = true) {
        LogUtil.debug(TAG, "sendBroadcast() called | action : $action | sendApp : $sendApp")
        val intent = Intent(action)

        if(sendApp) {
            intent.setClassName(PACKAGE_GOOGLE_AD, CLASS_GOOGLE_AD_RECEIVER)
        }

        if(action == INTENT_GOOGLE_AD_APP_START) {
            intent.putExtra(EXTRA_KEY_PACKAGE_NAME, STBGlobal.PACKAGE_NAME)
        }
        STBGlobal.instance.sendBroadcast(intent)
    }

    fun destroy() {
        LogUtil.debug(TAG, "destroy() called")
        // hideAdView runs before the flags are reset, so a shown ad UI still gets its hide
        // broadcast; unregisterReceiver throws if the receiver was never registered.
        hideAdView()
        STBGlobal.instance.unregisterReceiver(mAdBroadcastReceiver)
        mIsUseKey = false
        mIsShowAdUi = false
        mIsAdPlaying = false
        showHomeUiCount = 0
    }

    @JvmStatic
    fun isShowAdUi() = mIsShowAdUi
}
