/*
 * Logs, as a coroutine job completion handler, whether the given job ended cancelled or completed
 * and whether the manager's dock show animator set is still running; the throwable is not read.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.Job

class DockMenuCancelLogger(
    private val job: Job,
    private val manager: DockMenuManager
) : Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) {
        LogUtil.info(
            "DockMenuManager",
            "ShowDockMenuAnim. step5. cancel: ${job.isCancelled} ${job.isCompleted}, showAmin: ${manager.dockShowAnimatorSet?.isRunning}"
        )
    }

}
