/*
 * Callable step that resumes a suspended coroutine at most once; when several steps share one
 * AtomicBoolean, only the first to run resumes it.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class WarmingUpAnimationStep(
	private val isResumed: AtomicBoolean,
	private val continuation: Continuation<Unit>
) : () -> Unit {
	override fun invoke() {
		// compareAndSet flips false to true atomically; any later call sees true and only logs.
		if (isResumed.compareAndSet(false, true))
			continuation.resume(Unit)
		else
			LogUtil.info("DockMenuManager", "warmingUpAnimation step error. already resumed")
	}
}
