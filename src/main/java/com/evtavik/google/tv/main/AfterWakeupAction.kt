/*
 * Builds a KEY_OTT_HOT command after the device leaves standby and routes it by the wake reason.
 * For the Netflix passive-standby reason, the command carries OTT_HOT_1 plus a fixed identifier
 * string, and it is dropped while a patch popup is showing. For any other reason, it carries
 * OTT_HOT_2 and always goes to the kids-zone exit, with MainActivity brought to the front first if
 * it is not active.
 */
package com.evtavik.google.tv.main

import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.global.KidszoneManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.patch.PatchManager

/**
 * 절전모드 해제 후 처리할 작업 Action.
 */
internal class AfterWakeupAction(private val action: String, private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        val commandbundle =
            CommandBundle(CommandBundle.eCommandBundleType.KEY_OTT_HOT)
        // The reason is matched ignoring case, so any capitalisation of the Netflix standby reason
        // selects OTT_HOT_1.
        if (MainActivity.REASON_PASSIVE_STANDBY_NETFLIX.equals(action, true)) {
            commandbundle.putObject("DATA_OBJECT_OTT_HOT_KEY", KeyEventBundle.eKeyEventType.OTT_HOT_1)
            commandbundle.putObject(
                "DATA_STRING_NETFLIX_IID",
                "6794a5f3"
            )
        } else {
            commandbundle.putObject("DATA_OBJECT_OTT_HOT_KEY", KeyEventBundle.eKeyEventType.OTT_HOT_2)
        }
        // This repeats the test above, so the key chosen earlier and the routing below always
        // agree.
        if (MainActivity.REASON_PASSIVE_STANDBY_NETFLIX.equals(action, true)) {
            // The !! throws if PatchManager returns no instance.
            val showPopup =
                PatchManager.getInstance()!!.isPatchPopupShowing()
            if (!showPopup) {
                // While kids zone is on, the command goes through the kids-zone exit instead of
                // the UI controller.
                if (KidszoneManager.getInstance().getKidszone(true)) {
                    if (!activity.isActive) {
                        STBGlobal.getInstance().bringToFrontMainActivity()
                    }
                    KidszoneManager.getInstance().processExitKidszone(commandbundle)
                } else {
                    UIControlManager.getInstance(activity).processBundle(commandbundle)
                }
            }
        } else {
            if (!activity.isActive) {
                STBGlobal.getInstance().bringToFrontMainActivity()
            }
            KidszoneManager.getInstance().processExitKidszone(commandbundle)
        }
    }
}
