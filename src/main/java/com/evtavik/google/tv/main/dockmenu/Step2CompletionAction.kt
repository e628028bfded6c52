package com.evtavik.google.tv.main.dockmenu

import android.view.View
import android.view.ViewGroup
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.main.BluetoothManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Action to perform when Step 2 completes.
 *
 * Step 2가 완료될 때 수행할 액션입니다.
 *
 * @param manager Reference to the dock menu manager. (Ref to the dock menu manager)
 * @param jobs List of jobs to complete. (List of jobs to complete)
 * @param isCanceled BooleanRef to track cancellation. (Ref to track cancel state)
 * @param onCompletion Callback on completion. (Callback on completion)
 * @param totalDuration Total duration. (Total duration)
 * @param reqFocusTarget Target to focus. (Target to focus)
 */
internal class Step2CompletionAction(
    private val manager: DockMenuManager,
    private val jobs: List<Job>,
    private val isCanceled: Ref.BooleanRef,
    private val onCompletion: (() -> Unit)?,
    private val totalDuration: Long?,
    private val reqFocusTarget: DockMenuAdapter.DockMenuFocusType?) : (() -> Unit) {
    override fun invoke() {
        // Start observing Bluetooth
        BluetoothManager.getInstance(DockMenuManager.mainActivity).addObserber(manager.bluetoothObserver)

        LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step4-4 onStep2Flow. jobs: ${jobs.size}, ignoreFocus: ${manager.onStep2FlowIgnoreFocus}, isCanceled: ${isCanceled.element}, restoreFocusType: ${manager.restoreFocusType}")

        // Pending jobs are cancelled before visibility changes, so they cannot act on the menu
        // once this step completes.
        jobs.forEach { it.cancel() }

        // Let the layout take focus before its descendants.
        // FOCUS_BEFORE_DESCENDANTS 설정.
        manager.binding.vDockmenuMain.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

        // If ignoring focus or canceled, show the Dock Menu and complete immediately.
        if (manager.onStep2FlowIgnoreFocus || isCanceled.element) {

            // Show vdockMenuLayout View.
            manager.binding.vDockmenuMain.visibility = View.VISIBLE

            // On the ignore-focus or canceled path the menu is shown synchronously and no focus
            // request is made.
            onCompletion?.invoke()
            return
        }

        // On the normal path completion runs before the menu is visible; the view appears and
        // takes focus only in the posted runnable.
        onCompletion?.invoke()

        // Delay Dock Menu show after internal view changes.
        // 내무 view 변경 후 Dock Menu show 지연
        val root = manager.binding.root
        // Posting on the animation frame lets pending internal view changes lay out first, so
        // focus lands on the updated views.
        val runnable = Runnable {
            manager.binding.vDockmenuMain.visibility = View.VISIBLE

            LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step4-4-1 onStep2Flow. jobs: ${jobs.size}, ignoreFocus: ${manager.onStep2FlowIgnoreFocus}, reqFocusTarget: $reqFocusTarget, restoreFocusType: ${manager.restoreFocusType}")
            manager.requestDockMenuFocus()
        }
        // Wait 100ms when there was no animation duration, otherwise post without delay.
        root.postOnAnimationDelayed(runnable, if (totalDuration == 0L) 100L else 0L)
    }
}
