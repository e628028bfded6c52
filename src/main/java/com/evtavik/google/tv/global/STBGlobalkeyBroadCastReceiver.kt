/*
 * Receives global-button broadcasts, takes out the KeyEvent, remaps it with
 * BtvKeyEvent.changeKeyEvent and hands it to STBGlobalKeyManager. Filtering runs in a coroutine on
 * the Default dispatcher. Before boot completes only a few keys pass, and POWER brings the main
 * activity to the front when there is none. Channel up and down keys are always dropped. On the
 * first DOWN of a key it sends a key log and updates the VOD pause screen, then the manager call
 * is launched on the Main dispatcher.
 */
package com.evtavik.google.tv.global

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.evtavik.btv.framework.core.BtvKeyEvent
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.player.vod.VodPlayerPauseScreenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class STBGlobalkeyBroadCastReceiver : BroadcastReceiver() {
    private val LOGD = "STBGlobalkeyBroadCastReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.debug(LOGD, "onReceive() [before] CoroutineScope")
        // The work is launched asynchronously, so onReceive returns without waiting for it.
        val coroutineScope:CoroutineScope = CoroutineScope(Dispatchers.Default)
        coroutineScope.launch {
            LogUtil.debug(LOGD, "onReceive() [after] CoroutineScope")
            // This is a value comparison, so it matches any action string with the same text as
            // the literal.
            if (intent.action == "android.intent.action.GLOBAL_BUTTON") {
                val extras = intent.extras
                if (extras == null) {
                    LogUtil.debug(LOGD, "onReceive() bundle is null")
                    return@launch
                }
                var event: KeyEvent = (extras["android.intent.extra.KEY_EVENT"] as KeyEvent?)
                    ?: run {
                        LogUtil.debug(LOGD, "onReceive() event is null")
                        return@launch
                    }
                event = BtvKeyEvent.changeKeyEvent(event)
                val keyCode = event.keyCode
                val action = event.action

                if (!STBGlobal.instance.isBootCompleted()) {
                    LogUtil.info(LOGD, "onReceive() keyCode : $keyCode, isBootCompleted is false")
                    // Before boot, POWER with no main activity brings it to the front and stops;
                    // POWER with an existing activity reaches the next check and is dropped there.
                    if (STBGlobal.instance.getMainActivity() == null && keyCode == KeyEvent.KEYCODE_POWER) {
                        LogUtil.debug(LOGD, "onReceive() activity is not found. bring to front")
                        STBGlobal.instance.bringToFrontMainActivity()
                        return@launch
                    }
                    // Before boot, only KEYCODE_VOLUME_MUTE and key code 10422 get past this
                    // point.
                    if (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != 10422) {
                        LogUtil.debug(LOGD, "onReceive() isBootCompleted is false")
                        return@launch
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                    LogUtil.debug(LOGD, "onReceive() CHANNEL_UP/DOWN key ignore.")
                    return@launch
                }
                when (action) {
                    KeyEvent.ACTION_DOWN -> {
                        LogUtil.debug(LOGD, "onReceive() keyCode : $keyCode, action : KeyEvent.ACTION_DOWN")
                        // A repeatCount of 0 limits key logging and pause-screen handling to the
                        // first DOWN of a held key, while repeats still reach the manager.
                        if (event.repeatCount == 0) {
                            MenuNavigationData.getInstance().sendKeyLog(keyCode)
                            pauseScreenSaverCheck(keyCode)
                        }
                    }
                    KeyEvent.ACTION_UP -> {
                        LogUtil.debug(LOGD, "onReceive() keyCode : $keyCode, action : KeyEvent.ACTION_UP")
                    }
                    else -> {
                        LogUtil.debug(LOGD, "onReceive() keyCode : $keyCode, action : KeyEvent.ACTION_MULTIPLE")
                    }
                }

                // DOWN, UP and every other action are forwarded on the main thread, and the
                // manager's return value is ignored.
                CoroutineScope(Dispatchers.Main).launch {
                    val keyEvent = event as KeyEvent?
                    STBGlobalKeyManager.instance.onGlobalKeyEvent(keyCode, keyEvent)
                }
            }
        }
    }

    /**
     * Mute keys refresh the VOD pause screen, while search and key codes 10386 and 10424 close it,
     * passing false; other keys change nothing.
     */
    private fun pauseScreenSaverCheck(keyCode: Int) {
        LogUtil.info(LOGD, "pauseScreenSaverCheck [$keyCode]")

        when (keyCode) {
            KeyEvent.KEYCODE_MUTE, KeyEvent.KEYCODE_VOLUME_MUTE -> {
                VodPlayerPauseScreenManager.getInstance().commandRefreshVod()
            }
            KeyEvent.KEYCODE_SEARCH, 10386, 10424 -> {
                VodPlayerPauseScreenManager.getInstance().closeVodPauseScreen(false)
            }
        }
    }
}
