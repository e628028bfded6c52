/*
 * Completion handler for the step-1 job that only logs whether the job completed or was cancelled;
 * the cause argument is ignored.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.Job

class ShowDockMenuStep1CompletionHandler(
    private val step1Job: Job
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        LogUtil.info(
            TAG,
            "ShowDockMenuAnim. step1Job.invokeOnCompletion. isCompleted: ${step1Job.isCompleted}. isCancelled: ${step1Job.isCancelled}"
        )
    }

    companion object {
        private const val TAG = "DockMenuManager"
    }
}
