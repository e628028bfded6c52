/*
 * Starts the dock menu show sequence in the given scope by joining three sources: an item-list
 * flow that fetches, checks and applies the dock items, an indicator flow, and a loading state.
 * One launched job passes the combination of all three to step1Job, which also receives the
 * mutable loading state. A second job waits until the list is present and loading has stopped,
 * then hands the list to step2JobList, restarting that work if a newer matching pair arrives. Both
 * jobs get completion handlers and are recorded in a local job list that step2JobList also
 * receives.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class ShowDockMenuJob(
    private val manager: DockMenuManager,
    private val totalDuration: Long?,
    private val needShowIndicator: Boolean,
    private val onStart: ((DockMenuManager.DockMenuState) -> Unit)?,
    private val reqFocusTarget: DockMenuAdapter.DockMenuFocusType,
    private val ignoreFocus: Boolean,
    private val onEnd: (() -> Unit)?,
    private val onCompletion: (() -> Unit)?,
) {
    fun invoke(scope: CoroutineScope) {
        // Emits None first, then suspends on requestItemList; checkItemList splits the result into
        // the search flag, the native setting flag and the list, which are applied to the UI
        // before HasList is emitted, so subscribers only see HasList after the UI is set.
        val updateFlow: Flow<DockMenuManager.UpdateState<DockMenuItem>> = flow {
            emit(DockMenuManager.UpdateState.None)
            LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step1-1 updateFlow. ")
            val temp = manager.requestItemList()
            LogUtil.info(
                "DockMenuManager", "ShowDockMenuAnim. step1-2 updateFlow. temp.size: ${temp.size}, validEuxp027: ${manager.viewModel.isValidResponseEuxp027()}"
            )

            val result = manager.checkItemList(temp)
            val (searchEnabled, nativeSettingEnabled, list) = result
            manager.setDefaultDockMenuUI(
                searchEnabled,
                nativeSettingEnabled,
                list
            )

            LogUtil.info(
                "DockMenuManager", "ShowDockMenuAnim. step1-3 updateFlow. data: ${list.size}, searchEnabled: $searchEnabled, nativeSettingEnabled: $nativeSettingEnabled"
            )
            emit(
                DockMenuManager.UpdateState.HasList(
                    list = list
                )
            )
        }
        // Eagerly starts the fetch as soon as invoke runs and shares one result between both
        // combines below, so the item list is requested once instead of once per collector.
        val itemListStateFlow: StateFlow<DockMenuManager.UpdateState<DockMenuItem>> = updateFlow.stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = DockMenuManager.UpdateState.None
        )


        // Cold flow: the block runs only when the combine below is collected, handing its producer
        // scope to ShowDockMenuIndicatorFlow with the duration, the indicator flag and the start
        // callback.
        val indicatorStateFlow: Flow<DockMenuManager.IndicatorState> = callbackFlow {
            ShowDockMenuIndicatorFlow(
                totalDuration = totalDuration,
                needShowIndicator = needShowIndicator,
                manager = manager,
                onStart = onStart
            ).invoke(this)
        }

        // Starts at None; step 2 below proceeds only once this holds Stoped, so whatever sets that
        // value gates showing the list.
        val loadingStartState = MutableStateFlow<DockMenuManager.LoadingState>(DockMenuManager.LoadingState.None)

        // combine waits until each of the three flows has produced a value, then recomputes the
        // step-1 state on every change from any of them; the initial None values of the two state
        // flows count as first values.
        val singleEventFlow: Flow<DockMenu.UpdateFlowState> = combine(
            flow = itemListStateFlow,
            flow2 = indicatorStateFlow,
            flow3 = loadingStartState,
            transform = { updateState, indicatorState, loadingState ->
                ShowDockMenuStep1Flow().invoke(updateState, indicatorState, loadingState)
                    .apply { LogUtil.info("DockMenuManager", "ShowDockMenuAnim. step3-1 singleEventFlow transform. $this") }
            }
        )

        // Leaves out the indicator, so step 2 depends only on the list and the loading state.
        val step2Flow: Flow<Pair<DockMenuManager.UpdateState<DockMenuItem>, DockMenuManager.LoadingState>> = combine(
            flow = itemListStateFlow,
            flow2 = loadingStartState,
            transform = { updateState, loadingState -> Pair(updateState, loadingState) }
        )

        val dockShowJobList = mutableListOf<Job>()
        // A null onStart is replaced by an empty lambda because the step functions take non-null
        // callbacks.
        val showDockMenuJob: Job = scope.launch { step1Job(singleEventFlow, manager, loadingStartState, totalDuration, reqFocusTarget, ignoreFocus, onStart ?: {}) }

        val step2Job: Job = scope
            .launch {
                // Every pair goes to onStep2Pair before filtering; only HasList with Stoped
                // passes, so (None, Stoped) or (HasList, None) is dropped.
                step2Flow
                    .onEach(::onStep2Pair)
                    .filter { (updateState, loadingState) ->
                        updateState is DockMenuManager.UpdateState.HasList && loadingState == DockMenuManager.LoadingState.Stoped
                    }
                    .map { (updateState, loadingState) ->
                        Pair((updateState as DockMenuManager.UpdateState.HasList).list, loadingState)
                    }
                    .collectLatest { (list, _) -> step2JobList(this, manager, list, dockShowJobList, ignoreFocus, totalDuration, reqFocusTarget, onStart ?: {}, onEnd ?: {}, onCompletion ?: {}) }
            }

        // Each handler is given the same job it is attached to.
        showDockMenuJob.invokeOnCompletion(
            handler = ShowDockMenuStep1CompletionHandler(
                step1Job = showDockMenuJob
            )
        )

        step2Job.invokeOnCompletion(
            handler = ShowDockMenuStep2CompletionHandler(
                step2Job = step2Job
            )
        )
        // Appended only after both launches, so anything reading dockShowJobList before this point
        // does not find them.
        dockShowJobList.add(showDockMenuJob)
        dockShowJobList.add(step2Job)
    }
}
