/*
 * Routes global hardware key events to a KeyEventManager, dropping events that arrive late and
 * telling short presses from long ones. One lazily created instance is shared; init gives it an
 * activity and a manager. Until that activity implements STBGlobalKeyController, onGlobalKeyEvent
 * returns false and does nothing. On DOWN it records the code and time of the first press of a key
 * and tells onKeyDown whether the press is new. On UP it measures how long the key was held and
 * calls onKeyUp with a long-press flag, and sendGlobalKeyEvent feeds a synthetic DOWN/UP pair
 * through this same path.
 */
package com.evtavik.google.tv.global

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ScreenSaverUtil
import com.evtavik.google.tv.common.util.TvTypeManager
import com.evtavik.google.tv.controller.KeyEventManager

class STBGlobalKeyManager private constructor() {

    private val LOGD = "STBGlobalKeyManager"

    private var mKeyEventManager: KeyEventManager? = null
    private var mActivity: Activity? = null
    /**
     * The code and eventTime of the press being tracked; a time of 0 means no press is tracked,
     * and it is reset on a matching UP or when a stale UP is dropped.
     */
    private var mGlobalKeyDownCode = 0
    private var mGlobalKeyDownTime = 0L

    interface STBGlobalKeyController {
        fun getLastDownKeyEventTime(): Long
    }

    private var mSTBGlobalKeyController: STBGlobalKeyController? = null
        private set(value) {
            field = value
        }

    /**
     * Must run before events are handled; if the activity does not implement
     * STBGlobalKeyController, the controller field keeps its earlier value (null at first) and
     * every event is rejected.
     */
    fun init(activity: Activity?, keyEventManager: KeyEventManager?) {
        LogUtil.info(LOGD, "init() called")
        mActivity = activity
        if (mActivity is STBGlobalKeyController) {
            mSTBGlobalKeyController = mActivity as STBGlobalKeyController
        }
        mKeyEventManager = keyEventManager
    }

    fun sendGlobalKeyEvent(keyCode: Int) {
        // Synthesizes a DOWN first, then an UP, each stamped with the current uptime so neither is
        // rejected as too old.
        for (i in 0..1) {
            val downTime = SystemClock.uptimeMillis()
            val event = when (i) {
                0 -> {
                    KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0)
                }
                1 -> {
                    KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, keyCode, 0)
                }
                else -> {
                    null
                }
            }

            onGlobalKeyEvent(keyCode, event)
        }
    }

    fun onGlobalKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        var newKey = false
        var result = false

        if (mSTBGlobalKeyController == null) {
            LogUtil.info(LOGD, "onGlobalKeyEvent() is not initialized")
            return false
        }

        // While the TV type change popup is shown, every key except POWER is dropped with false,
        // before the staleness check.
        if (TvTypeManager.isShowChangePopup() && KeyEvent.KEYCODE_POWER != keyCode) {
            LogUtil.info(LOGD, "onGlobalKeyEvent() return show TvTypeChangePopup")
            return result
        }

        val action = event!!.action

        val lastDownKeyEventTime = mSTBGlobalKeyController!!.getLastDownKeyEventTime()
        // Events delivered later than the allowed delay are dropped
        val tooOld: Boolean
        // Example: an event for key code 10429 whose eventTime is 2100 ms before now is too old
        // (2100 > 2000), while for keys not listed the limit is 686 ms.
        val maxDelay = when (event.keyCode) {
            10424 -> 1800
            10429 -> 2000
            else  -> 686
        }.toLong()
        val delta = SystemClock.uptimeMillis() - event.eventTime
        // An event with a zero eventTime or downTime is never counted as too old; pairs from
        // sendGlobalKeyEvent carry the current uptime, so their delta is near 0.
        tooOld = event.eventTime != 0L && event.downTime != 0L && delta > maxDelay
        // A stale UP still gets through when its downTime equals the controller's last down time,
        // so the release of a press the activity saw is not lost; dropped events return true.
        if (tooOld && (lastDownKeyEventTime != event.downTime || event.action != KeyEvent.ACTION_UP)) {
            if (event.action == KeyEvent.ACTION_UP) {
                mGlobalKeyDownTime = 0
            }
            LogUtil.info(LOGD, "onReceive() DELAYED_KEY_TIMEOUT key blocked | delayTime : $delta | keycode : ${event.keyCode}")
            if (delta > 3000) {
                LogUtil.info(LOGD, "onReceive() over 3 secs key blocked.(${delta / 1000} seconds delay)")
            }
            return true
        }

        if (action == KeyEvent.ACTION_DOWN) {
            // Repeated DOWNs of the same key keep the first press time, so the later UP measures
            // the whole hold; a different key code restarts tracking.
            if (mGlobalKeyDownTime == 0L || mGlobalKeyDownCode != keyCode) {
                mGlobalKeyDownCode = keyCode
                mGlobalKeyDownTime = event.eventTime
                newKey = true
            }
            result = mKeyEventManager!!.onKeyDown(keyCode, newKey)
        } else {
            ScreenSaverUtil.hideScreenSaver()
            // Example: mute pressed at 1000 and released at 6500 gives 5500 > 5000, so
            // onKeyUp(keyCode, true); other keys need over 1500 ms, and shorter holds fall through
            // to onKeyUp(keyCode, false).
            if (mGlobalKeyDownTime != 0L && mGlobalKeyDownCode == keyCode) {
                val duration = event.eventTime - mGlobalKeyDownTime
                mGlobalKeyDownTime = 0L
                if (keyCode == KeyEvent.KEYCODE_MUTE || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    if (duration > 5000L) {
                        return mKeyEventManager!!.onKeyUp(keyCode, true)
                    }
                } else {
                    if (duration > 1500L) {
                        return mKeyEventManager!!.onKeyUp(keyCode, true)
                    }
                }
            }
            result = mKeyEventManager!!.onKeyUp(keyCode, false)
        }
        return result
    }

    companion object {
        /**
         * Every caller shares this instance and its tracked press state.
         */
        val instance: STBGlobalKeyManager
            get() = INSTANCE
        private val INSTANCE by lazy { STBGlobalKeyManager() }
    }
}
