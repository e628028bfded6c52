package com.evtavik.google.tv.controller

import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.interfaces.SendInterfaceManager

/**
 * Clears the screen first, then opens multi-view with its menu open and focus on the first item.
 */
internal class MultiViewRunnable(private val manager: UIControlManager) : Runnable {
	override fun run() {
		// Clear all fragments from main layout.
		manager.mFragmentControl.clearFragment()

		// Create Play bundle with play type.
		val bundle = PlayBundle(PlayBundle.ePlayType.MULTIVIEW)

		// Set information of menu, focus index to playBundle.
		bundle.putBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW", true)
		// Index 0 puts focus on the first multi-view item.
		bundle.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0)

		// Send Bundle to controller.
		manager.mBaseController.processBundle(bundle)

		// Notify clearing screen.
		SendInterfaceManager.getInstance().sendNotifyClearScreen("multiView")
	}
}
