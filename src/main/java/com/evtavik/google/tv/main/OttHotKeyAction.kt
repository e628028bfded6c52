/*
 * Handles the OTT hot key by sending a KEY_OTT_HOT command carrying OTT_HOT_1. When not in sleep,
 * any playing VOD is stopped first. On SMART3_MINI_OS10 builds it is stopped through
 * PlayerManager; on other builds a VOD_STOP bundle goes through the activity. The attached
 * identifier string depends on the sleep flag. The command is skipped while a patch popup shows;
 * otherwise it goes to the kids-zone exit when kids zone is on, else to UIControlManager.
 */
package com.evtavik.google.tv.main

import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.global.KidszoneManager
import com.evtavik.google.tv.global.STBConfig
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.patch.PatchManager
import com.evtavik.google.tv.player.PlayerManager

/**
 * OTT_HOT 키 액션 람다.
 */
internal class OttHotKeyAction(private val sleep: Boolean, private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        if (!sleep) {
            val playerType = STBGlobal.getInstance().currentPlayerType
            // A player type whose enum name contains "VOD" counts as VOD playback, and a null type
            // counts as no playback.
            val vodPlay = playerType?.name?.contains("VOD") ?: false
            if (vodPlay) {
                if (STBConfig.SMART3_MINI_OS10) {
                    PlayerManager.getInstance(activity)
                        .stopVODPlayer(4)
                } else {
                    val stopVodStreamingBundle = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
                    stopVodStreamingBundle.putBoolean(
                        "DATA_BOOLEAN_VOD_STOP_PLAYING",
                        true
                    )
                    activity.processBundle(stopVodStreamingBundle)
                }
            }
        }

        val commandbundle =
            CommandBundle(CommandBundle.eCommandBundleType.KEY_OTT_HOT)
        commandbundle.putObject("DATA_OBJECT_OTT_HOT_KEY", KeyEventBundle.eKeyEventType.OTT_HOT_1)
        // Sleep and awake each attach their own fixed identifier string.
        commandbundle.putObject("DATA_STRING_NETFLIX_IID", if (sleep) "6794a5f3" else "0b2e9566")
        val patchManager =
            PatchManager.getInstance()!!
        val showPopup = patchManager.isPatchPopupShowing()

        if (!showPopup) {
            if (KidszoneManager.getInstance().getKidszone(true)) {
                // The activity is brought forward only on the kids-zone path, before the exit is
                // processed.
                if (!activity.isActive) {
                    STBGlobal.getInstance().bringToFrontMainActivity()
                }
                KidszoneManager.getInstance().processExitKidszone(commandbundle)
            } else {
                UIControlManager.getInstance(
                    activity
                ).processBundle(commandbundle)
            }
        }
    }
}
