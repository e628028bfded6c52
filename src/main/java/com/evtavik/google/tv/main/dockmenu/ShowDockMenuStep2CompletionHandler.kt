/*
 * Completion handler for the step-2 job that only logs whether the job completed or was cancelled;
 * the cause argument is ignored.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.Job

class ShowDockMenuStep2CompletionHandler(
    private val step2Job: Job
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        LogUtil.info(
            TAG,
            "ShowDockMenuAnim. step2Job.invokeOnCompletion. isCompleted: ${step2Job.isCompleted}. isCancelled: ${step2Job.isCancelled}"
        )
    }

    companion object {
        private const val TAG = "DockMenuManager"
    }
}
