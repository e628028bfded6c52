/*
 * Sends an OTT_HOT_2 KEY_OTT_HOT command to the kids-zone exit, bringing MainActivity to the front
 * first if it is not active. Unlike OttHotKeyAction, it does not check for patch popups or
 * kids-zone state.
 */
package com.evtavik.google.tv.main

import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.global.KidszoneManager
import com.evtavik.google.tv.global.STBGlobal

/**
 * OTT_HOT 키 종료 액션 람다.
 */
internal class OttHotKeyExitAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        val commandbundle =
            CommandBundle(CommandBundle.eCommandBundleType.KEY_OTT_HOT)
        commandbundle.putObject("DATA_OBJECT_OTT_HOT_KEY", KeyEventBundle.eKeyEventType.OTT_HOT_2)
        if (!activity.isActive) {
            STBGlobal.getInstance().bringToFrontMainActivity()
        }
        KidszoneManager.getInstance().processExitKidszone(commandbundle)
    }
}
