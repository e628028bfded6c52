/*
 * Keeps one dock bar over the main activity's layout and moves it between three states: hidden,
 * the collapsed indicator and the open menu. The binding is built lazily on first use. That step
 * inflates the view into the main layout, wires the adapter and the native buttons to shared
 * click, focus and key listeners, and starts a collector that folds each state into a running list
 * for StateListAction. showDockMenu, showIndicator and hideDockMenu each set visibility and focus
 * rules, call setState (which feeds stateFlow and registers the BACK observer) and start an alpha
 * animation; showDockMenu then loads the items through the view model in a coroutine. A hide
 * timer, restarted by keys and focus, collapses or hides the open dock, and focus leaving the dock
 * runs a check. All work runs on a main-dispatcher scope and shares state, items and
 * restoreFocusType.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.util.DuplicateDockType
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.TopNotiManager
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.databinding.VDockMenuBinding
import com.evtavik.google.tv.fullFragment.G2.HomeFragment
import com.evtavik.google.tv.fullFragment.tvapp.notification.TvNotificationManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.main.BluetoothConnectionManager
import com.evtavik.google.tv.main.BluetoothManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.google.tv.tvapp.data.AppLaunchItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch

/**
 * The dock menu: a bar over the screen with the search button, the dock's apps and menus (from
 * EUXP-027 and ME-211 through DockMenuViewModel) and the native buttons (more, setting,
 * notification, remote, wifi), and its collapsed form, the indicator. The dock is HIDE, INDICATOR
 * or DOCKMENU; keys move between its items, OK opens the item, and it hides after a while without
 * keys or when focus leaves it.
 */
class DockMenuManager private constructor() {

    /**
     * The value of state; setState ignores a change to the same value, so each switch is published
     * once to stateFlow.
     */
    enum class DockMenuState {
        HIDE,
        INDICATOR,
        DOCKMENU
    }

    /**
     * What a fragment keeps of the dock when a popup covers it, to restore it afterwards.
     */
    data class State(val dockMenuState: DockMenuState, var restoreFocusType: DockMenuAdapter.DockMenuFocusType? = null)

    /**
     * Whether the item list has arrived, for onStep1Flow: None until then, HasList carrying it;
     * the out variance lets the single None object serve for any item type.
     */
    sealed class UpdateState<out T> {
        object None : UpdateState<Nothing>()
        data class HasList<T>(val list: List<T>) : UpdateState<T>()
    }

    /**
     * onStep1Flow returns at once unless this is Completed.
     */
    sealed class IndicatorState {
        object None : IndicatorState()
        object Completed : IndicatorState()
    }

    /**
     * Phases of the loading view read by onStep1Flow; it emits Start from None, and Stoped when a
     * list comes while still at None or Start, while Started and Stop are not emitted in this
     * class.
     */
    sealed class LoadingState {
        object None : LoadingState()
        object Start : LoadingState()
        object Started : LoadingState()
        object Stop : LoadingState()
        object Stoped : LoadingState()
    }

    /**
     * Runs onTimeout once timeoutMillis pass without resetTimer.
     */
    class DockHideTimer(val scope: CoroutineScope, val timeoutMillis: Long, val onTimeout: () -> Unit) {
        /**
         * The pending countdown, or null when none is kept.
         */
        var timerJob: Job? = null

        /**
         * Cancelling stops onTimeout from running, and clearing the field leaves no stale job
         * behind; it does nothing when no job is held.
         */
        fun cancel() {
            timerJob?.cancel()
            timerJob = null
        }
    }

    companion object {
        private const val TAG = "DockMenuManager"
        /**
         * Ten seconds without a key or an item gaining focus before the open dock collapses or
         * hides, through isEnableHideTimer.
         */
        private const val HIDE_TIMEOUT_MS = 10_000L
        /**
         * Length of the dock's, the indicator's and the hide's fades, also passed to the top
         * notification so it moves with them.
         */
        private const val ANIM_DURATION_MS = 200L

        /**
         * Built on first use, and getInstance returns the same object; the JvmName keeps the
         * property's generated getter from clashing on the JVM with the getInstance function.
         */
        @get:JvmName("instanceValue")
        val instance: DockMenuManager by lazy { DockMenuManager() }

        fun getInstance(): DockMenuManager = instance

        /**
         * Throws a NullPointerException when STBGlobal holds no activity yet; most view and
         * manager lookups in this class go through it.
         */
        val mainActivity: MainActivity
            get() = STBGlobal.getInstance().mainActivity!!

        var firstShowCorrection = true

        /**
         * Whether the channel list (DCA) shows.
         */
        fun isShowDCA(): Boolean = com.evtavik.google.tv.main.LiveTvChannelManager.getInstance(mainActivity).isShowingDca()
    }

    /**
     * Uses the main dispatcher, so the coroutines launched here may touch views directly.
     */
    val coroutineScope: CoroutineScope = MainScope()

    /**
     * The first read of binding runs createBinding, so any method that reads it can be the one
     * that inflates and attaches the dock.
     */
    val binding: VDockMenuBinding by lazy { createBinding() }

    /**
     * The JvmName keeps the property's getter from clashing on the JVM with getViewModel.
     */
    @get:JvmName("viewModelValue")
    val viewModel: DockMenuViewModel by lazy { DockMenuViewModel(mainActivity) }

    fun getViewModel(): DockMenuViewModel = viewModel

    /**
     * Changed only through setState, so every change also reaches stateFlow and the collector
     * behind it.
     */
    var state: DockMenuState = DockMenuState.HIDE
        private set

    /**
     * True only while the dock is open and a view inside the main bar holds focus; the BACK
     * observer relies on it to decide whether BACK belongs to the dock.
     */
    @get:JvmName("hasFocusValue")
    val hasFocus: Boolean
        get() = state == DockMenuState.DOCKMENU && binding.vDockmenuMain.hasFocus()

    fun getHasFocus(): Boolean = hasFocus

    /**
     * The item last known to hold focus, refreshed by setLastFocusView when the dock hides;
     * requestDockMenuFocus defaults to it, and setState copies it into each State it publishes.
     */
    var restoreFocusType: DockMenuAdapter.DockMenuFocusType? = null

    /**
     * The dock now, with the item that has focus, for restoring after a popup.
     */
    val dockMenuState: State
        get() = State(state, focusedType() ?: restoreFocusType)

    /**
     * Set when an item or native button gains focus and by setLastFocusView, cleared by
     * requestFocusBack; in this class only hasLastFocusedView reads it.
     */
    private var lastFocusedView: View? = null
    val hasLastFocusedView: Boolean
        get() = lastFocusedView != null

    val currentFragmentType: TransitionBundle.eFragmentType?
        get() = UIControlManager.getInstance(mainActivity).getCurrentFragmentType()

    /**
     * Both collections are emptied each time setDefaultDockMenuUI applies a new list.
     */
    val norDeferredMap: MutableMap<String, CompletableDeferred<Pair<String, Drawable>>> = HashMap()
    val defDeferedList: MutableList<Pair<DockMenuAdapter.DockMenuItemType, DockMenuItem>> = ArrayList()
    /**
     * Up to 16 values can wait for a slow collector before an emit suspends.
     */
    val triggerFlow = MutableSharedFlow<Int>(extraBufferCapacity = 16)

    /**
     * The spinner started by startLoading; a new start cancels the running one, and endLoading
     * cancels and clears it.
     */
    internal var dockLoadingAnimatorSet: CustomAnimator? = null
    /**
     * Fade-in of the main bar; a new show and hideDockMenu cancel it, so an old fade does not keep
     * raising the bar's alpha.
     */
    var dockShowAnimatorSet: AnimatorSet? = null
    /**
     * Fade-out of the indicator; showDockMenu cancels it before the bar appears.
     */
    var indicatorHideAnimSet: AnimatorSet? = null
    /**
     * In this class it is only read, for the hide timer's log line.
     */
    var focusOutAction = false
    /**
     * Set at the end of createBinding, once the view is attached and wired.
     */
    var prepared = false
    /**
     * Cleared after the first load in showDockMenu has applied its list.
     */
    var isFirstShown = true
    /**
     * The ignoreFocus of the latest show, written by showDockMenu, onStep1Flow and onStep2Flow.
     */
    var onStep2FlowIgnoreFocus = false
    var prevState: State = State(DockMenuState.HIDE)
    var curState: State = State(DockMenuState.HIDE)
    val bluetoothObserver = BluetoothObserver(this)

    /**
     * Starts at HIDE and is written only by setState, so every value differs from the one before
     * it in dockMenuState.
     */
    private val stateFlow = MutableStateFlow(State(DockMenuState.HIDE))
    /**
     * The list handed to the adapter, with the search and setting items taken out; its positions
     * match the adapter's, which focusTarget and focusedType rely on.
     */
    private var items: List<DockMenuItem> = emptyList()
    /**
     * Set by checkItemList from the latest list; null when that list has no such item.
     */
    private var searchItem: DockMenuItem? = null
    private var settingItem: DockMenuItem? = null
    private var adapter: DockMenuAdapter? = null
    private var loadJob: Job? = null
    private var restoreJob: Job? = null
    /**
     * On timeout the dock collapses to the indicator over the web home and hides anywhere else,
     * the same choice BACK and DPAD_DOWN make.
     */
    private val hideTimer = DockHideTimer(coroutineScope, HIDE_TIMEOUT_MS) {
        LogUtil.info(TAG, "hide timer. focusOut: $focusOutAction")
        if (isActivatableIndicator()) showIndicator("TIMER") else hideDockMenu()
    }

    /**
     * Attaches to id_a_main_layout, or to the activity's content view when that layout is absent.
     */
    private fun createBinding(): VDockMenuBinding {
        val activity = mainActivity
        val parent = activity.findViewById<ViewGroup>(R.id.id_a_main_layout)
            ?: activity.findViewById(android.R.id.content)
        // Inflated without attaching, then added once, so the root takes layout params generated
        // for this parent.
        val b = VDockMenuBinding.inflate(LayoutInflater.from(activity), parent, false)
        parent.addView(b.root)
        // Everything starts hidden; the loading view is INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        b.root.visibility = View.GONE
        b.vDockmenuMain.visibility = View.GONE
        b.vDockmenuIndicator.visibility = View.GONE
        b.vDockmenuLoading.visibility = View.INVISIBLE

        // The listeners are fields declared further down; because binding is lazy, this runs only
        // after the constructor has set them.
        val dockAdapter = DockMenuAdapter(activity, itemClickListener, itemFocusListener, keyListener)
        adapter = dockAdapter
        b.vDockmenuRecyclerview.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        b.vDockmenuRecyclerview.adapter = dockAdapter

        // Search hides the dock first, then asks the web app to open its search menu.
        b.vDockmenuBtnWebMenuExtendSearch.setOnClickListener {
            hideDockMenu()
            SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.search))
        }
        b.vDockmenuBtnNativeMenuMore.setOnClickListener { goDockAppSetting() }
        b.vDockmenuBtnNativeMenuSetting.setOnClickListener(View.OnClickListener { NativeMenuClickAction(this).invoke() })
        b.vDockmenuBtnNativeMenuNoti.setOnClickListener {
            hideDockMenu()
            TvNotificationManager.getInstance(mainActivity).startNotificationPanel()
        }
        b.vDockmenuBtnNativeMenuRemote.setOnClickListener { goNativeMenu("REMOTE") }
        b.vDockmenuBtnNativeMenuWifi.setOnClickListener { goNativeMenu("WIFI") }
        // The native buttons share the items' key and focus listeners, so a key on any of them
        // restarts the timer, and BACK or DPAD_DOWN closes the dock from any of them.
        listOf(b.vDockmenuBtnWebMenuExtendSearch, b.vDockmenuBtnNativeMenuMore, b.vDockmenuBtnNativeMenuSetting,
            b.vDockmenuBtnNativeMenuNoti, b.vDockmenuBtnNativeMenuRemote, b.vDockmenuBtnNativeMenuWifi).forEach {
            it.setOnKeyListener(keyListener)
            it.onFocusChangeListener = itemFocusListener
        }
        // Watches focus in the whole window; only a move from a view inside the dock to one
        // outside it, while the dock is open, launches GlobalFocusChangeCheck.
        b.root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            val inDock = newFocus != null && isInDock(newFocus)
            if (state == DockMenuState.DOCKMENU && oldFocus != null && isInDock(oldFocus) && !inDock) {
                coroutineScope.launch { GlobalFocusChangeCheck(this@DockMenuManager).run() }
            }
        }
        // runningFold turns the states into a growing list, starting empty; drop(1) skips that
        // empty seed, then StateFlowFilter sits between the fold and StateListAction, which gets
        // each value that passes.
        coroutineScope.launch {
            stateFlow.runningFold(listOf(), CombinedStateTransform()).drop(1).let { StateFlowFilter(it, this@DockMenuManager) }
                .collect { StateListAction(this@DockMenuManager).run(it) }
        }
        prepared = true
        return b
    }

    /**
     * Walks up the parents from view itself; true when binding.root is met. Example: an item, then
     * the recycler, then the main bar, then the root returns true, while a view of the screen
     * below runs out of parents and returns false.
     */
    private fun isInDock(view: View): Boolean {
        var v: View? = view
        while (v != null) {
            if (v === binding.root) return true
            v = v.parent as? View
        }
        return false
    }

    /**
     * A repeated state returns at once, so a second show or hide neither republishes nor registers
     * the observer again.
     */
    private fun setState(newState: DockMenuState) {
        if (state == newState) return
        LogUtil.info(TAG, "state: $state -> $newState")
        state = newState
        stateFlow.value = State(newState, restoreFocusType)
        if (newState == DockMenuState.DOCKMENU) {
            // ahead of the screen under the dock (the newest observer hears a key first)
            KeyEventObservable.getInstance().removeObserver(backObserver)
            // Registered for both KEY_DOWN and KEY_UP, so the release of a BACK that the dock took
            // is consumed as well.
            KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, backObserver)
            KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.BACK, backObserver)
        }
    }

    /** The key manager hands BACK to its observers, not to the views: while the dock has the focus, BACK is the dock's. */
    private var backTaken = false
    /**
     * A KEY_DOWN while the dock has focus collapses or hides it and sets backTaken, and the KEY_UP
     * that follows is then marked processed too, so the screen below gets neither half. A BACK
     * pressed while focus is elsewhere passes on.
     */
    private val backObserver = object : KeyEventObservable.KeyEventObserver {
        override fun onKeyEvent(keyBundle: KeyEventBundle?) {
            // Skips bundles that an earlier observer has already handled.
            if (keyBundle == null || keyBundle.isAlreadyProcess) return
            if (keyBundle.keyAction == KeyEventObservable.eKeyEventAction.KEY_DOWN && hasFocus) {
                backTaken = true
                keyBundle.isAlreadyProcess = true
                if (isActivatableIndicator()) showIndicator("KEY") else hideDockMenu()
            } else if (keyBundle.keyAction == KeyEventObservable.eKeyEventAction.KEY_UP && backTaken) {
                backTaken = false
                keyBundle.isAlreadyProcess = true
            }
        }
    }

    /**
     * Reports a change of the dock to the top notification, which moves out of its way.
     */
    fun combineAction(list: List<State>) {
        // Only the newest state decides what the top notification is told; the first is only
        // logged. Example: [HIDE, DOCKMENU] reports the dock as showing, with the 200 ms duration.
        val cur = list.last()
        LogUtil.info(TAG, "combineAction. ${list.first().dockMenuState} -> ${cur.dockMenuState}")
        when (cur.dockMenuState) {
            DockMenuState.DOCKMENU -> TopNotiManager.setShowDockMenu(true, DuplicateDockType.DOCK, ANIM_DURATION_MS)
            DockMenuState.INDICATOR -> TopNotiManager.setShowDockMenu(true, DuplicateDockType.INDICATOR, ANIM_DURATION_MS)
            DockMenuState.HIDE -> TopNotiManager.setShowDockMenu(false, DuplicateDockType.HIDE, ANIM_DURATION_MS)
        }
    }

    // --- show and hide ---

    /**
     * Shows the dock, loads its items and, unless ignoreFocus, focuses focusType (the first item
     * when none). onStateChanged hears DOCKMENU once the dock shows.
     */
    fun showDockMenu(
        focusType: DockMenuAdapter.DockMenuFocusType? = null,
        ignoreFocus: Boolean = false,
        onStateChanged: ((DockMenuState) -> Unit)? = null
    ) {
        LogUtil.info(TAG, "showDockMenu. focusType: $focusType, ignoreFocus: $ignoreFocus, state: $state")
        val b = binding
        // Already open: only focus and the callback, with no second fade and no new load.
        if (state == DockMenuState.DOCKMENU) {
            if (!ignoreFocus) requestDockMenuFocus(focusType)
            onStateChanged?.invoke(DockMenuState.DOCKMENU)
            return
        }
        // Cancels a running fade-out of the indicator before the bar replaces it.
        indicatorHideAnimSet?.cancel()
        b.root.visibility = View.VISIBLE
        b.vDockmenuIndicator.visibility = View.GONE
        // Alpha is set to 0 before VISIBLE, so the bar does not appear at full opacity before the
        // fade starts.
        b.vDockmenuMain.alpha = 0f
        b.vDockmenuMain.visibility = View.VISIBLE
        // hideDockMenu and showIndicator block focus in the bar; this lets its children take focus
        // again.
        b.vDockmenuMain.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        dockShowAnimatorSet?.cancel()
        dockShowAnimatorSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(b.vDockmenuMain, View.ALPHA, 0f, 1f))
            duration = ANIM_DURATION_MS
            start()
        }
        // The state must be DOCKMENU before isEnableHideTimer and requestDockMenuFocus, which
        // otherwise cancel the timer or return without focusing.
        setState(DockMenuState.DOCKMENU)
        onStep2FlowIgnoreFocus = ignoreFocus
        isEnableHideTimer()
        onStateChanged?.invoke(DockMenuState.DOCKMENU)
        // The first focus attempt; the items may not be laid out yet, so focusTarget can fall back
        // to a native button.
        if (!ignoreFocus) requestDockMenuFocus(focusType)

        // Cancels an earlier load that is still running, so two lists are not applied one over the
        // other.
        loadJob?.cancel()
        loadJob = coroutineScope.launch {
            startLoading { }
            // A request that throws yields an empty list, so the dock still shows its native
            // buttons.
            val list = runCatching { requestItemList() }.getOrDefault(emptyList())
            val result = checkItemList(list)
            setDefaultDockMenuUI(result.searchEnabled, result.nativeSettingEnabled, result.filteredItems)
            endLoading { }
            isFirstShown = false
            checkRemoteModule()
            checkNotificationModule()
            // once the items are laid out, so that the first one can take the focus
            b.vDockmenuRecyclerview.post { if (!ignoreFocus) requestDockMenuFocus(focusType) }
        }
    }

    /**
     * onDuplicated runs only when the dock is already hidden; onEndAnim runs after the 200 ms
     * fade.
     */
    fun hideDockMenu(
        onDuplicated: (() -> Unit)? = null,
        onEndAnim: (() -> Unit)? = null,
        onCancelAnim: (() -> Unit)? = null
    ) {
        LogUtil.info(TAG, "hideDockMenu. state: $state")
        if (state == DockMenuState.HIDE) {
            onDuplicated?.invoke()
            return
        }
        // Must run before setState: setLastFocusView only records while the state is still
        // DOCKMENU.
        setLastFocusView()
        hideTimer.cancel()
        loadJob?.cancel()
        dockShowAnimatorSet?.cancel()
        val b = binding
        // Focus in the bar is blocked at once, so keys during the fade cannot reach its items.
        b.vDockmenuMain.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        setState(DockMenuState.HIDE)
        // The fade runs on the root. At its end the views go GONE only if nothing reopened the
        // dock meanwhile, and alpha returns to 1 so the next show starts from a visible root.
        b.root.animate().alpha(0f).setDuration(ANIM_DURATION_MS).withEndAction {
            if (state == DockMenuState.HIDE) {
                b.root.visibility = View.GONE
                b.vDockmenuMain.visibility = View.GONE
                b.vDockmenuIndicator.visibility = View.GONE
            }
            b.root.alpha = 1f
            onEndAnim?.invoke()
        }.start()
        if (onCancelAnim != null) LogUtil.info(TAG, "hideDockMenu. cancel callback kept for a running hide")
        // Focus goes back to the screen below at once, not after the fade.
        requestFocusBack()
    }

    /**
     * Collapses the dock to its indicator (or shows the indicator alone).
     */
    fun showIndicator(
        reason: String = "",
        delay2Start: Long = 0L,
        onStart: (() -> Unit)? = null,
        onCompletion: (() -> Unit)? = null,
        onDuplicated: (() -> Unit)? = null,
        onEndAnim: (() -> Unit)? = null,
        onCancelAnim: (() -> Unit)? = null
    ) {
        LogUtil.info(TAG, "showIndicator. $reason, state: $state")
        // Already collapsed: onDuplicated and then onCompletion run, with no animation.
        if (state == DockMenuState.INDICATOR) {
            onDuplicated?.invoke()
            onCompletion?.invoke()
            return
        }
        val b = binding
        // Read before setState; focus is handed back to the screen below only when the open dock
        // held it.
        val wasDock = state == DockMenuState.DOCKMENU
        hideTimer.cancel()
        b.root.visibility = View.VISIBLE
        b.vDockmenuMain.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        b.vDockmenuMain.visibility = View.GONE
        b.vDockmenuIndicator.alpha = 0f
        b.vDockmenuIndicator.visibility = View.VISIBLE
        setState(DockMenuState.INDICATOR)
        if (wasDock) requestFocusBack()
        // Fades in after delay2Start; ShowIndicatorStartListener receives onStart, and
        // ShowIndicatorEndListener receives onEndAnim and onCompletion.
        ObjectAnimator.ofFloat(b.vDockmenuIndicator, View.ALPHA, 0f, 1f).apply {
            startDelay = delay2Start
            duration = ANIM_DURATION_MS
            addListener(ShowIndicatorStartListener(onStart))
            addListener(ShowIndicatorEndListener(onEndAnim, onCompletion))
            if (onCancelAnim != null) {
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: android.animation.Animator) = onCancelAnim()
                })
            }
            start()
        }
    }

    /**
     * Acts only from INDICATOR. The state becomes HIDE at once while the fade runs, and the root
     * goes GONE at the end only if it is still HIDE.
     */
    private fun hideIndicator(reason: String) {
        if (state != DockMenuState.INDICATOR) return
        val b = binding
        indicatorHideAnimSet?.cancel()
        indicatorHideAnimSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(b.vDockmenuIndicator, View.ALPHA, 1f, 0f))
            duration = ANIM_DURATION_MS
            addListener(HideIndicatorStartListener(reason, ANIM_DURATION_MS))
            addListener(HideIndicatorAnimListener(this@DockMenuManager, reason, {
                if (state == DockMenuState.HIDE) b.root.visibility = View.GONE
            }, null))
            start()
        }
        setState(DockMenuState.HIDE)
    }

    fun isShowingDockMenu(): Boolean = state == DockMenuState.DOCKMENU

    /**
     * The indicator stands in for the dock only over the web home.
     */
    fun isActivatableIndicator(): Boolean = isWebFragmentOnTop()

    fun isWebFragmentOnTop(): Boolean = currentFragmentType == TransitionBundle.eFragmentType.G2_WEB

    /**
     * Live TV shows with no screen over it.
     */
    fun isCleanAVLive(): Boolean {
        // Returns false when there is no activity yet, where mainActivity would throw.
        val activity = STBGlobal.getInstance().mainActivity ?: return false
        return STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE
                && !UIControlManager.getInstance(activity).isUIVisibility()
    }

    /**
     * Restarts the hide timer while the dock is open; it does not run over the web home, whose
     * dock stays until the page hides it.
     */
    fun isEnableHideTimer(): Boolean {
        // Example: with the dock open over a settings screen the 10 s countdown restarts; over
        // G2_WEB, or with the dock hidden or collapsed, it is cancelled.
        val enable = state == DockMenuState.DOCKMENU && !isWebFragmentOnTop()
        if (enable) hideTimer.resetTimer() else hideTimer.cancel()
        return enable
    }

    // --- focus ---

    private fun focusTarget(focusType: DockMenuAdapter.DockMenuFocusType?): View? {
        // Fallback order: the requested view if visible, else the recycler's first laid-out item,
        // else the search button if visible, else the setting button, which setDefaultDockMenuUI
        // makes visible.
        val b = binding
        val view = when (focusType) {
            DockMenuAdapter.DockMenuFocusType.SEARCH -> b.vDockmenuBtnWebMenuExtendSearch
            DockMenuAdapter.DockMenuFocusType.MORE -> b.vDockmenuBtnNativeMenuMore
            DockMenuAdapter.DockMenuFocusType.SETTING -> b.vDockmenuBtnNativeMenuSetting
            DockMenuAdapter.DockMenuFocusType.NOTI -> b.vDockmenuBtnNativeMenuNoti
            DockMenuAdapter.DockMenuFocusType.REMOTE -> b.vDockmenuBtnNativeMenuRemote
            DockMenuAdapter.DockMenuFocusType.WIFI -> b.vDockmenuBtnNativeMenuWifi
            is DockMenuAdapter.DockMenuFocusType.MENU -> {
                // A MENU type matches an item by its uniqueKey or by its server item's menu_id;
                // web callers reach this through typeOf with their gnb code.
                val index = items.indexOfFirst { it.uniqueKey == focusType.focusInfo || it.item?.menu_id == focusType.focusInfo }
                // findViewByPosition gives null for a position that is not laid out, and then the
                // fallback applies.
                if (index >= 0) b.vDockmenuRecyclerview.layoutManager?.findViewByPosition(index) else null
            }
            else -> null
        }
        return view?.takeIf { it.visibility == View.VISIBLE }
            ?: b.vDockmenuRecyclerview.layoutManager?.findViewByPosition(0)
            ?: b.vDockmenuBtnWebMenuExtendSearch.takeIf { it.visibility == View.VISIBLE }
            ?: b.vDockmenuBtnNativeMenuSetting
    }

    /**
     * Null when the dock is not open or nothing inside it has focus.
     */
    private fun focusedType(): DockMenuAdapter.DockMenuFocusType? {
        if (state != DockMenuState.DOCKMENU) return null
        val b = binding
        val focus = b.root.findFocus() ?: return null
        return when (focus) {
            b.vDockmenuBtnWebMenuExtendSearch -> DockMenuAdapter.DockMenuFocusType.SEARCH
            b.vDockmenuBtnNativeMenuMore -> DockMenuAdapter.DockMenuFocusType.MORE
            b.vDockmenuBtnNativeMenuSetting -> DockMenuAdapter.DockMenuFocusType.SETTING
            b.vDockmenuBtnNativeMenuNoti -> DockMenuAdapter.DockMenuFocusType.NOTI
            b.vDockmenuBtnNativeMenuRemote -> DockMenuAdapter.DockMenuFocusType.REMOTE
            b.vDockmenuBtnNativeMenuWifi -> DockMenuAdapter.DockMenuFocusType.WIFI
            else -> {
                // A focused view that is not inside any of the recycler's items gives null; a
                // position the adapter no longer knows gives a MENU with an empty key through
                // getOrNull.
                val position = b.vDockmenuRecyclerview.findContainingViewHolder(focus)?.bindingAdapterPosition ?: return null
                DockMenuAdapter.DockMenuFocusType.MENU(items.getOrNull(position)?.uniqueKey ?: "")
            }
        }
    }

    /**
     * Defaults to the item remembered at the last hide. It does nothing unless the dock is open;
     * otherwise it lets the bar's children take focus again and restarts the timer.
     */
    fun requestDockMenuFocus(focusType: DockMenuAdapter.DockMenuFocusType? = restoreFocusType) {
        if (state != DockMenuState.DOCKMENU) return
        val target = focusTarget(focusType)
        LogUtil.info(TAG, "requestDockMenuFocus. $focusType, target: $target")
        binding.vDockmenuMain.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        target?.requestFocus()
        isEnableHideTimer()
    }

    /**
     * Without force, focus is left alone when the bar already holds it.
     */
    fun requestDockMenuFocus(force: Boolean) {
        if (force || !binding.vDockmenuMain.hasFocus()) requestDockMenuFocus(restoreFocusType)
    }

    /**
     * Keeps the view of the dock that has focus, to give focus back to it later.
     */
    fun setLastFocusView() {
        // Keeps the earlier restoreFocusType when nothing in the dock has focus.
        if (state != DockMenuState.DOCKMENU) return
        binding.root.findFocus()?.let { lastFocusedView = it }
        restoreFocusType = focusedType() ?: restoreFocusType
    }

    fun setInternalLastFocusView() {
        setLastFocusView()
    }

    /**
     * Gives focus back to the screen under the dock.
     */
    private fun requestFocusBack() {
        // Clears the remembered view, so hasLastFocusedView is false after each hide, and after
        // each collapse from the open dock.
        lastFocusedView = null
        val activity = STBGlobal.getInstance().mainActivity ?: return
        val fragment = UIControlManager.getInstance(activity).getCurrentFragment()
        // the cloud home keeps no focused view of its own: its app's view, which sends the keys to the app, takes it
        if (fragment is HomeFragment && fragment.lastFocusView == null) fragment.requestFocus() else fragment?.requestLastFocusView()
    }

    // --- restore after a popup ---

    fun restoreShowFragment(fragment: BaseFragment, state: State, callback: ((Boolean) -> Unit)? = null) {
        // Only one restore is kept: a new call cancels the pending one before launching.
        cancelRestoreShowFragmentJob()
        restoreJob = coroutineScope.launch {
            RestoreShowFragmentAction(fragment, this@DockMenuManager, state.dockMenuState, state.restoreFocusType, false, callback).invoke()
        }
    }

    fun cancelRestoreShowFragmentJob() {
        restoreJob?.cancel()
        restoreJob = null
    }

    // --- items ---

    /**
     * The dock's items from the servers (or the cached response).
     */
    suspend fun requestItemList(): List<DockMenuItem> {
        // Suspends until the view model answers; showDockMenu wraps the call so that a throw
        // becomes an empty list.
        return viewModel.update(ItemListErrorAction(this), ItemListCancelAction(this))
    }

    /**
     * Takes the search and the setting item out of the list; they have their own buttons.
     */
    fun checkItemList(list: List<DockMenuItem>): DockMenu.ItemCheckResult {
        // Only the first search and the first setting item are kept, but every matching item is
        // removed. Example: [search, A, setting, B] gives true, true, [A, B].
        searchItem = list.firstOrNull { it.isSearchItem() }
        settingItem = list.firstOrNull { it.isSettingItem() }
        return DockMenu.ItemCheckResult(searchItem != null, settingItem != null,
            list.filterNot { it.isSearchItem() || it.isSettingItem() })
    }

    fun setDefaultDockMenuUI(searchEnabled: Boolean, nativeSettingEnabled: Boolean, list: List<DockMenuItem>) {
        val b = binding
        // items and the adapter get the same list, so their positions agree.
        items = list
        norDeferredMap.clear()
        defDeferedList.clear()
        b.dockMenuSearchItem = searchItem
        b.dockMenuSettingItem = settingItem
        b.vDockmenuBtnWebMenuExtendSearch.visibility = if (searchEnabled) View.VISIBLE else View.GONE
        // Made visible whatever the flags say; it is focusTarget's last fallback.
        b.vDockmenuBtnNativeMenuSetting.visibility = View.VISIBLE
        adapter?.submitList(list)
        // Each image loads in its own coroutine, so the list shows before the images arrive.
        searchItem?.let { item -> coroutineScope.launch { loadDockMenuImage(item, b.vDockmenuImageWebMenuSearch) } }
        if (nativeSettingEnabled) {
            settingItem?.let { item -> coroutineScope.launch { loadUiAppImage(item, b.vDockmenuImageNativeMenuSetting) } }
        }
        LogUtil.info(TAG, "setDefaultDockMenuUI. items: ${list.size}, search: $searchEnabled, setting: $nativeSettingEnabled")
    }

    val searchBtnFocusable: Boolean
        get() = binding.vDockmenuBtnWebMenuExtendSearch.visibility == View.VISIBLE && binding.vDockmenuBtnWebMenuExtendSearch.isFocusable

    /**
     * Steps 2 and 3 of ShowDockMenuJob: once the indicator has played, shows the loading view
     * while the list is late (None -> Start -> Started) and stops it when the list is in
     * (Stop -> Stoped). A list that comes before the loading view started cancels it, so the
     * menu shows at once.
     */
    suspend fun onStep1Flow(
        scope: CoroutineScope,
        updateFlowState: DockMenu.UpdateFlowState,
        loadingFlow: MutableStateFlow<LoadingState>,
        totalDuration: Long?,
        reqFocusTarget: DockMenuAdapter.DockMenuFocusType?,
        ignoreFocus: Boolean,
        onStart: ((DockMenuState) -> Unit)?
    ) {
        val (updateState, indicatorState, loadingState) = updateFlowState
        LogUtil.info(TAG, "ShowDockMenuAnim. step2-1 onStep1Flow. $updateState, $indicatorState, $loadingState, duration: $totalDuration, focus: $reqFocusTarget")
        onStep2FlowIgnoreFocus = ignoreFocus
        // Until the indicator's part is done, no loading decision is made.
        if (indicatorState != IndicatorState.Completed) return
        // A new flag on each call; only Step1LoadingCheckAction receives it, in the Start case.
        val isCanceled = Ref.BooleanRef()
        when (updateState) {
            is UpdateState.None -> when (loadingState) {
                // Each call moves at most one step: None emits Start, and a later call that sees
                // Start runs the loading check.
                LoadingState.None -> loadingFlow.tryEmit(LoadingState.Start)
                LoadingState.Start -> Step1LoadingCheckAction(loadingFlow, isCanceled, this, scope).invoke()
                else -> Unit
            }
            is UpdateState.HasList -> when (loadingState) {
                // The list came before loading began: the flag is set and the flow jumps to
                // Stoped, skipping the loading view.
                LoadingState.None, LoadingState.Start -> {
                    isCanceled.element = true
                    loadingFlow.tryEmit(LoadingState.Stoped)
                }
                // Loading is already showing, so stopLoadingFlow takes it down.
                LoadingState.Started -> stopLoadingFlow(loadingFlow, this)
                else -> Unit
            }
        }
    }

    /**
     * Step 4 of ShowDockMenuJob: the list is in and the loading view gone; the dock menu takes the
     * indicator's place, gets focus unless ignoreFocus, and the show's jobs end.
     */
    fun onStep2Flow(
        scope: CoroutineScope,
        list: List<DockMenuItem>,
        jobs: List<Job>,
        ignoreFocus: Boolean,
        totalDuration: Long?,
        reqFocusTarget: DockMenuAdapter.DockMenuFocusType,
        onStart: (DockMenuState) -> Unit,
        onEnd: () -> Unit,
        onCompletion: () -> Unit
    ) {
        LogUtil.info(TAG, "ShowDockMenuAnim. step4-2 onStep2Flow. list: ${list.size}, active: ${scope.isActive}")
        onStep2FlowIgnoreFocus = ignoreFocus
        val b = binding
        b.root.visibility = View.VISIBLE
        b.vDockmenuIndicator.visibility = View.GONE
        b.vDockmenuMain.alpha = 0f
        // The state is DOCKMENU before Step2StartAction runs and before the fade starts.
        setState(DockMenuState.DOCKMENU)
        Step2StartAction(this, reqFocusTarget, onStart).invoke()
        dockShowAnimatorSet?.cancel()
        dockShowAnimatorSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(b.vDockmenuMain, View.ALPHA, 0f, 1f))
            duration = ANIM_DURATION_MS
            addListener(object : android.animation.AnimatorListenerAdapter() {
                // Android calls onAnimationEnd also after a cancel, so onEnd still runs when a
                // later show cancels this fade.
                override fun onAnimationEnd(animation: android.animation.Animator) = onEnd()
            })
            start()
        }
        // A fresh cancel flag is passed on with the show's jobs, onCompletion, the duration and
        // the focus target.
        Step2CompletionAction(this, jobs, Ref.BooleanRef(), onCompletion, totalDuration, reqFocusTarget).invoke()
    }

    /**
     * The spinner image starts at alpha 0, fades in and turns 360 degrees; each start replaces the
     * running spinner.
     */
    fun startLoading(onStart: () -> Unit) {
        val b = binding
        b.vDockmenuLoading.visibility = View.VISIBLE
        b.vDockmenuImageLoading.alpha = 0f
        dockLoadingAnimatorSet?.cancel()
        dockLoadingAnimatorSet = b.vDockmenuImageLoading.animator()
            .alpha(1f, LoadingAnimatorDuration)
            .rotate(360f)
            .doOnStart(LoadingStartListener(onStart))
            .doOnEnd(LoadingEndLogger)
            .doOnCancel(LoadingCancelLogger)
            .apply { start(true) }
    }

    /**
     * Cancels the spin, then fades the image out over 100 ms; EndLoadingAnimatorListener receives
     * the loading view and onEnd.
     */
    fun endLoading(onEnd: (() -> Unit)?) {
        val b = binding
        dockLoadingAnimatorSet?.cancel()
        dockLoadingAnimatorSet = null
        b.vDockmenuImageLoading.animate().alpha(0f).setDuration(100L)
            .setListener(EndLoadingAnimatorListener(b.vDockmenuLoading, onEnd)).start()
    }

    /**
     * Makes the bar VISIBLE again while the dock is open; otherwise nothing changes.
     */
    fun internalCheckShowDockMenu() {
        if (state == DockMenuState.DOCKMENU) binding.vDockmenuMain.visibility = View.VISIBLE
    }

    /**
     * Logs the queue size, the index and the milliseconds since first, then rechecks the bar's
     * visibility.
     */
    fun triggerAction(queued: ArrayList<kotlinx.coroutines.Deferred<Unit>>, index: Int, first: Long) {
        LogUtil.info(TAG, "triggerAction. queued: ${queued.size}, index: $index, time: ${System.currentTimeMillis() - first}")
        internalCheckShowDockMenu()
    }

    // --- native buttons ---

    /**
     * Shows the remote button while a Bluetooth remote is connected.
     */
    fun checkRemoteModule() {
        // A null or empty remote name hides the button.
        val name = BluetoothManager.getInstance(mainActivity).getRemoteName()
        binding.vDockmenuBtnNativeMenuRemote.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun checkNotificationModule() {
        TvNotificationManager.getInstance(mainActivity).sendNotification()
    }

    fun sendGetNotificationCount(notificationCount: Int, notificationState: Int) {
        LogUtil.info(TAG, "sendGetNotificationCount. $notificationCount, state: $notificationState")
        // The new badge shows only for a positive count; notificationState is only logged.
        binding.vDockmenuImageNativeMenuNotiNew.visibility = if (notificationCount > 0) View.VISIBLE else View.GONE
    }

    fun updateWifiState() {
        binding.vDockmenuBtnNativeMenuWifi.visibility = View.VISIBLE
    }

    /**
     * Opens the settings (the remote's and the network's land on the system section).
     */
    fun goNativeMenu(menu: String) {
        // Any non-empty menu lands on SYSTEM, so REMOTE and WIFI open the same section; an empty
        // name opens the settings with no landing menu.
        LogUtil.info(TAG, "goNativeMenu. $menu")
        hideDockMenu()
        val bundle = TransitionBundle(TransitionBundle.eFragmentType.SETTING)
        if (menu.isNotEmpty()) bundle.putString("REQUEST_LANDING_MENU", "SYSTEM")
        mainActivity.processBundle(bundle)
    }

    /**
     * Forgets the dock's items, so that the next show asks the servers again.
     */
    fun resetDockMenu() {
        // Clears the cache, the list and the adapter before hiding, so the next show's load starts
        // from nothing.
        viewModel.deleteCache()
        items = emptyList()
        adapter?.submitList(emptyList())
        hideDockMenu()
    }

    // --- from the web and other screens ---

    fun showDockMenuFromWeb(isFocus: Boolean, gnbTypCode: String?, noFocus: Boolean, isShowAnim: Boolean) {
        LogUtil.info(TAG, "showDockMenuFromWeb. focus: $isFocus, gnb: $gnbTypCode, noFocus: $noFocus, anim: $isShowAnim")
        // The dock takes focus only when isFocus is true and noFocus false; a non-empty gnb code
        // becomes a MENU focus type.
        showDockMenu(focusType = typeOf(gnbTypCode), ignoreFocus = !isFocus || noFocus)
    }

    fun hideDockMenuFromWeb(isAnim: Boolean) {
        hideDockMenu()
    }

    fun requestDockMenuFocusFromWeb(gnbTypCode: String?) {
        requestDockMenuFocus(typeOf(gnbTypCode))
    }

    fun showIndicatorFromWeb() {
        showIndicator("WEB")
    }

    fun hideIndicatorFromWeb() {
        hideIndicator("WEB")
    }

    fun externalShowIndicator(reason: String) {
        showIndicator(reason)
    }

    fun externalHideDockMenu(reason: String, onEnd: (() -> Unit)?, isAnim: Boolean) {
        LogUtil.info(TAG, "externalHideDockMenu. $reason, anim: $isAnim")
        // From the indicator, the indicator fades; otherwise hideDockMenu runs, which calls onEnd
        // only after its fade and not at all when the dock is already hidden.
        if (state == DockMenuState.INDICATOR) hideIndicator(reason) else hideDockMenu(onEndAnim = onEnd)
    }

    private fun typeOf(gnbTypCode: String?): DockMenuAdapter.DockMenuFocusType? {
        // Null or empty gives null, so focusTarget falls back to the first item.
        if (gnbTypCode.isNullOrEmpty()) return null
        return DockMenuAdapter.DockMenuFocusType.MENU(gnbTypCode)
    }

    // --- items' keys ---

    private val itemClickListener = View.OnClickListener { v ->
        val position = binding.vDockmenuRecyclerview.getChildAdapterPosition(v)
        // No item for the clicked view's position: the click does nothing and the dock stays.
        val item = adapter?.getDockMenuItem(position) ?: return@OnClickListener
        LogUtil.info(TAG, "click. ${item.menuName}, type: ${item.type}, app: ${item.isAppItem()}")
        // The dock hides before every action, so focus is already back on the screen below when
        // the target opens.
        hideDockMenu()
        when {
            item.isAppItem() -> TvAppManager.getInstance(mainActivity).launchTvApp(AppLaunchItem(packageName = item.packageName, vassId = item.vasId, isFromDock = true))
            // live TV: the home is left as the exit key leaves it (UIControlManager's KEY_EXIT), which plays live on, so that
            // no home stays over live TV to stop it; where something else plays, the channel that was on
            item.type == DockMenuAdapter.DockMenuItemType.LIVE -> {
                mainActivity.processBundle(CommandBundle(CommandBundle.eCommandBundleType.KEY_EXIT))
                // A new live start is sent only when the player is not already playing live TV.
                if (STBGlobal.getInstance().getCurrentPlayerType() != PlayerManager.MediaType.LIVE) {
                    mainActivity.processBundle(PlayBundle(PlayBundle.ePlayType.LIVE).apply {
                        putBoolean("DATA_BOOLEAN_LIVE_START", true)
                    })
                }
            }
            item.isSettingItem() -> NativeMenuClickAction(this).invoke()
            // an Android app, by the package that the item calls
            item.type == DockMenuAdapter.DockMenuItemType.ANDROID -> TvAppManager.getInstance(mainActivity).startActivitySafely(item.packageName, item.vasId)
            // a page of the web home
            else -> SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.depthPage).apply {
                // call_url comes from the server item; it is null when the item has none.
                call_url = item.item?.call_url
            })
        }
    }

    /**
     * Only gaining focus counts: it remembers the view and restarts the timer.
     */
    private val itemFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            lastFocusedView = v
            isEnableHideTimer()
        }
    }

    /**
     * Only ACTION_DOWN is handled; returning false for the release lets it pass on.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        if (event.action != KeyEvent.ACTION_DOWN) return@OnKeyListener false
        isEnableHideTimer()
        // A code unknown to getKeyEventType is tried again as a pad key.
        val type = KeyEventBundle.getKeyEventType(keyCode).takeUnless { it == KeyEventBundle.eKeyEventType.NONE }
            ?: KeyEventBundle.getPadKeyEventType(keyCode)
        when (type) {
            // BACK and DPAD_DOWN are consumed and collapse the dock to the indicator over the web
            // home or hide it elsewhere; every other key returns false, so focus moves as usual.
            KeyEventBundle.eKeyEventType.BACK, KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                if (isActivatableIndicator()) showIndicator("KEY") else hideDockMenu()
                true
            }
            else -> false
        }
    }
}
