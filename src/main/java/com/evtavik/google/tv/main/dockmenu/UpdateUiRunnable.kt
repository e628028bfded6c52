/*
 * Runnable that logs the dock item count and the indicator view's measured and layout-param sizes,
 * then resumes a waiting coroutine.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VDockMenuBinding
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Each instance should run only once, since a CancellableContinuation may be resumed only once.
 */
private class UpdateUiRunnable(private val items: List<DockMenuItem>, private val binding: VDockMenuBinding, private val conti: CancellableContinuation<Unit>) : Runnable {
	override fun run() {

		binding.apply {
			val size = items.size
			val heightStr = "width: ${vDockmenuIndicator.width}, heigth: ${vDockmenuIndicator.height}"
			val paramsStr = "width: ${vDockmenuIndicator.layoutParams.width}, height: ${vDockmenuIndicator.layoutParams.height}"
			LogUtil.info("DockMenuManager", "updateUI. items: $size. after.: height: $heightStr, params: $paramsStr")
		}
		// Resuming last means the suspended caller continues only after the sizes are logged.
		conti.resume(Unit)
	}
}
