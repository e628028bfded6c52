package com.evtavik.google.tv.controller

import com.evtavik.google.tv.bundle.PlayBundle

/**
 * Posts a PIP live play request for the given service ID with channel swapping enabled.
 */
internal class PipLiveRunnable(private val serviceId: Int, private val manager: UIControlManager) : Runnable {
	override fun run() {
		// Create Play bundle with play type.
		val bundle = PlayBundle(PlayBundle.ePlayType.PIP_LIVE)

		// Set service ID string to play bundle.
		bundle.putString("DATA_STRING_SERVICE_ID", serviceId.toString())

		// Set swap channel flag to play bundle.
		bundle.putBoolean("DATA_BOOLEAN_SWAP_CHANNEL", true)

		// Send Bundle to controller.
		manager.mBaseController.processBundle(bundle)
	}
}
