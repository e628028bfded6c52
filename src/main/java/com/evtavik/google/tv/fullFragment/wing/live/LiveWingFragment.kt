/*
 * Drives the wing's two lists: a menu on the left and a channel list beside it. onViewCreated
 * reads the wing type and builds the layout managers and main-thread handlers, and requestData
 * builds the menu. A menu move goes through loadMenu, which posts a delayed message;
 * handleWingMessage turns that into a request and then into showChannelList or showMessage.
 * mListLiveWing, mAdapterLiveWing and currentHolder are the shared state of the shown list: the
 * focus listener sets currentHolder and starts a delayed PIP preview, and every list change or
 * hide stops that preview first. The key listeners route D-pad, channel and OK keys to paging,
 * tuning or favourite changes.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.ResultBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.fullFragment.wing.LiveWingViewModel
import com.evtavik.google.tv.fullFragment.wing.base.LiveHolder
import com.evtavik.google.tv.fullFragment.wing.base.LiveWingItem
import com.evtavik.google.tv.fullFragment.wing.live.adapter.LiveWingChannelAdapter
import com.evtavik.google.tv.fullFragment.wing.live.adapter.LiveWingMenuAdapter
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PIPManager
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput
import com.evtavik.navigator.networklib.base.BaseResponseDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The live wing (LIVE_WING): a side panel over live TV. POPULAR_CHANNEL lists, by a menu of
 * channel groups, the recommended channels, the real-time popular top 20 and the channels of each
 * genre; FAVORITE_CHANNEL lists the favourite channels (the tuned one first) and the recently
 * watched ones. The focused tile previews its channel in PIP; OK tunes the channel and closes the
 * wing, and the star button of a favourite row adds or removes the favourite.
 */
class LiveWingFragment : PopupFragment() {

    /**
     * Sent by ordinal (DATA_INT_WING_TYPE), so the order must stay.
     */
    enum class eLIVE_TYPE {
        /**
         * Position 0 is never shown; onViewCreated maps it, like any unknown ordinal, to
         * POPULAR_CHANNEL.
         */
        NONE,
        POPULAR_CHANNEL,
        FAVORITE_CHANNEL
    }

    companion object {
        private const val LOGD = "LiveWingFragment"
        const val KEY_BOOLEAN_HIDE_PREV_FRAGMENT = "DATA_BOOLEAN_HIDE_CALLER_FRAGMENT"
        const val DATA_INT_WING_TYPE = "DATA_INT_WING_TYPE"
        /**
         * Request code given to the block-reason popup; onResultBundle acts only on results that
         * carry it.
         */
        internal const val REQUEST_CODE_BLOCK_CHANNEL = 234324
        /**
         * PIP_DELAY_MS is how long focus must stay on a tile before the preview plays.
         * MENU_LOAD_DELAY_MS is how long loadMenu waits before loading an entry.
         */
        private const val PIP_DELAY_MS = 700L
        private const val MENU_LOAD_DELAY_MS = 300L
        /**
         * Columns of the popular grid. It is also the footer's span, the first-column test for
         * DPAD_LEFT, and half the popular page of the channel keys.
         */
        private const val POPULAR_SPAN = 3

        /**
         * How far now is between start and end, in percent (0 to 100).
         */
        @JvmStatic
        fun getProgressPercent(start: Date?, end: Date?): Float {
            // Missing dates, or an end that is not after the start, give 0 rather than a division
            // by zero or a negative span.
            if (start == null || end == null || end.time <= start.time) return 0f
            // Example: start 10:00, end 11:00 and now 10:15 give 15 / 60 * 100 = 25. Before the
            // start the result is negative and after the end it is above 100, which the next line
            // clamps.
            val percent = (System.currentTimeMillis() - start.time) * 100f / (end.time - start.time)
            return percent.coerceIn(0f, 100f)
        }

        /**
         * The rows the footer fills below the last row, so that the last row can scroll up to the
         * top of the list.
         */
        @JvmStatic
        fun getEmptyRowCount(type: eLIVE_TYPE, itemCount: Int): Int {
            return if (type == eLIVE_TYPE.POPULAR_CHANNEL) 3 else 2
        }
    }

    val viewModel: LiveWingViewModel by viewModels(ownerProducer = ViewModelStoreOwnerProvider(FragmentOwnerProvider(this)))

    var mMainActivity: MainActivity? = null
    var mType: eLIVE_TYPE = eLIVE_TYPE.POPULAR_CHANNEL
    var mRecyclerView: RecyclerView? = null
    var mMenuRecyclerView: RecyclerView? = null
    var mArrowUp: View? = null
    var mArrowDown: View? = null
    var mBtnGoFavoriteChannel: View? = null
    private var mMessageView: TextView? = null
    var mAdapterLiveWing: LiveWingChannelAdapter? = null
    var mAdapterLiveWingMenu: LiveWingMenuAdapter? = null
    var mManagerLiveWingPopular: GridLayoutManager? = null
    var mManagerLiveWingFavor: LinearLayoutManager? = null
    var mManagerLiveWingMenu: LinearLayoutManager? = null
    /**
     * Returns the grid for the popular wing and the single column otherwise; GridLayoutManager
     * extends LinearLayoutManager, so both fit this type.
     */
    val commonManager: LinearLayoutManager?
        get() = if (mType == eLIVE_TYPE.POPULAR_CHANNEL) mManagerLiveWingPopular else mManagerLiveWingFavor

    var mListLiveWing: ArrayList<LiveWingItem>? = ArrayList()
    var originGenreList: List<LiveGenreManager.GenreListItem> = listOf()
    val filteredGenreList = ArrayList<LiveGenreManager.GenreListItem>()
    val adultMenuRemoveState = MutableStateFlow(false)
    var adultPlusMenu: String = ""
    /**
     * True until the first list or menu has taken focus after opening; the coroutines that give
     * that first focus clear it.
     */
    var isFirstOpen = true
    var isDestroyed = false
    var currentHolder: LiveHolder? = null
    var mHandler: Handler? = null
    var mHandlerPIPTimer: Handler? = null
    /**
     * Carries the block-popup answer from onResultBundle. The one-slot extra buffer lets tryEmit
     * succeed without suspending while a collector is busy.
     */
    var blockChanFavoriteFlow: MutableSharedFlow<Boolean>? = MutableSharedFlow(extraBufferCapacity = 1)
    private val switchChannelCompleteForWingMenuDelete = MutableLiveData<Boolean>()
    /**
     * Id of the running PIP preview, 0 when none; stopPIP stops the preview only when the id is
     * non-zero, then resets it.
     */
    private var mPipId = 0
    /**
     * The preview still waiting for its delay. startPIP and stopPIP remove it from mHandler, so
     * only the last focused tile can start playing.
     */
    private var mPipRunnable: Runnable? = null

    override fun getLogTag(): String = LOGD

    override fun getViewResourceID(): Int = R.layout.f_live_wing

    override fun getRootView(): ViewGroup? = null

    override fun isFullUi(): Boolean = true

    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMainActivity = activity as? MainActivity
        val ordinal = transitionBundle.getInteger(DATA_INT_WING_TYPE, eLIVE_TYPE.POPULAR_CHANNEL.ordinal)
        // Falls back to POPULAR_CHANNEL for an ordinal outside the enum (for example 5) or for
        // NONE (0), so mType is always one of the two wing types.
        mType = eLIVE_TYPE.values().getOrNull(ordinal)?.takeIf { it != eLIVE_TYPE.NONE } ?: eLIVE_TYPE.POPULAR_CHANNEL
        LogUtil.info(LOGD, "onViewCreated. type: $mType")

        mRecyclerView = view.findViewById(R.id.f_live_wing_channel_recyclerview)
        mMenuRecyclerView = view.findViewById(R.id.f_live_wing_menu_recyclerview)
        mArrowUp = view.findViewById(R.id.f_live_wing_arrow_up)
        mArrowDown = view.findViewById(R.id.f_live_wing_arrow_down)
        mMessageView = view.findViewById(R.id.f_live_wing_message)
        mBtnGoFavoriteChannel = view.findViewById<View>(R.id.f_live_wing_btn_go_favorite)?.apply {
            visibility = View.GONE
            setOnClickListener { sendBundle(TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAV_CHANNEL)) }
        }
        view.findViewById<TextView>(R.id.f_live_wing_title)?.text =
            if (mType == eLIVE_TYPE.POPULAR_CHANNEL) "실시간 채널" else "즐겨찾는 채널"

        val context = view.context
        mManagerLiveWingPopular = GridLayoutManager(context, POPULAR_SPAN).apply {
            // Footer rows take all POPULAR_SPAN columns so they stretch across the grid; every
            // channel tile takes one column.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (mAdapterLiveWing?.getItemViewType(position) == LiveHolder.HOLDER_TYPE.FOOTER.value) POPULAR_SPAN else 1
            }
        }
        mManagerLiveWingFavor = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mManagerLiveWingMenu = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mMenuRecyclerView?.layoutManager = mManagerLiveWingMenu
        mRecyclerView?.layoutManager = commonManager

        // Both handlers run on the main looper, so their messages touch views on the UI thread;
        // returning true marks a message as handled.
        mHandler = Handler(Looper.getMainLooper()) { msg -> handleWingMessage(msg); true }
        mHandlerPIPTimer = Handler(Looper.getMainLooper()) { msg ->
            // the preview of one channel stops after 3 hours
            stopPIP(msg.obj as? LiveHolder)
            true
        }
        lifecycleScope.launch { LiveWingFragmentOnViewCreated(this@LiveWingFragment).run() }
    }

    override fun onShowFragment() {
        super.onShowFragment()
        // For the popular wing with both lists and both adapters ready, showing again only
        // re-reads the adult menu setting and rechecks the popular menu against it. Every other
        // case, such as the favourite wing or a show before the adapters exist, runs
        // LiveWingFragmentOnShowFragment.
        if (mType == eLIVE_TYPE.POPULAR_CHANNEL) {
            val menuAdapter = mAdapterLiveWingMenu
            val channelAdapter = mAdapterLiveWing
            val menuList = mMenuRecyclerView
            val list = mRecyclerView
            if (menuAdapter != null && channelAdapter != null && menuList != null && list != null) {
                adultPlusMenu = STBAPIManager.getInstance().adultPlusMenu ?: ""
                lifecycleScope.launch {
                    checkPopularChannelAdultMenu(LiveGenreManager.getInstance(), adultPlusMenu, this@LiveWingFragment,
                        menuAdapter, menuList, channelAdapter, list)
                }
                return
            }
        }
        lifecycleScope.launch { LiveWingFragmentOnShowFragment(this@LiveWingFragment).run() }
    }

    override fun onHideFragment() {
        super.onHideFragment()
        stopPIP(currentHolder)
    }

    override fun onResultBundle(bundle: ResultBundle?) {
        super.onResultBundle(bundle)
        // Results of other popups are ignored; a missing code reads as -1 and never matches.
        if (bundle?.getInteger(GeneralPopupFragment.DATA_INTEGER_POPUP_REQUEST_CODE, -1) == REQUEST_CODE_BLOCK_CHANNEL) {
            val answer = bundle.getObject(GeneralPopupFragment.DATA_OBJECT_POPUP_RETURN_EVENT_TYPE)
            // Only the left button counts as yes. With no collector subscribed the answer is
            // dropped, since the flow keeps no replay.
            blockChanFavoriteFlow?.tryEmit(answer == GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE)
        }
    }

    override fun onDestroyView() {
        // The flag is set first. The preview then stops while currentHolder still points at it,
        // and both handlers are cleared, so no delayed load or preview runs against the views that
        // are nulled below.
        isDestroyed = true
        stopPIP(currentHolder)
        clearAllHandlerMsg()
        mHandlerPIPTimer?.removeCallbacksAndMessages(null)
        mAdapterLiveWing?.clear()
        mRecyclerView = null
        mMenuRecyclerView = null
        currentHolder = null
        super.onDestroyView()
    }

    /**
     * Loads the menu and the channels of the wing type.
     */
    fun requestData(type: eLIVE_TYPE) {
        val activity = mMainActivity ?: return
        adultPlusMenu = STBAPIManager.getInstance().adultPlusMenu ?: ""
        LogUtil.info(LOGD, "requestData. $type, adultPlusMenu: $adultPlusMenu")
        filteredGenreList.clear()
        // The favourite wing's menu is fixed: entry 0 is the favourite channels and entry 1 the
        // recently watched ones, matching the two branches in loadMenu.
        if (type == eLIVE_TYPE.FAVORITE_CHANNEL) {
            originGenreList = listOf(
                LiveGenreManager.GenreListItem(LiveGenreManager.LiveGenreType.NONE, "즐겨찾는 채널"),
                LiveGenreManager.GenreListItem(LiveGenreManager.LiveGenreType.NONE, "최근 시청 채널")
            )
            filteredGenreList.addAll(originGenreList)
            setLayoutMenuItem(false)
            prepareFavoriteChannel(activity, false)
        } else {
            // requestPopularChannel cancels this scope once it has built the menu
            val scope = CoroutineScope(lifecycleScope.coroutineContext + Job())
            scope.launch {
                requestPopularChannel(LiveGenreManager.getInstance().getGenreList(), viewModel.euxp018, scope)
            }
        }
    }

    /**
     * The popular wing's menu: recommended channels, the popular top 20, then the genres.
     */
    fun createWingGenreList(genre: List<LiveGenreManager.GenreListItem>): List<LiveGenreManager.GenreListItem> {
        // Example: a source list of NONE, TOP20, A, B becomes recommended, popular top 20, A, B.
        // Dropping NONE and TOP20 from the source keeps the two fixed entries from appearing
        // twice.
        return listOf(
            LiveGenreManager.GenreListItem(LiveGenreManager.LiveGenreType.NONE, "추천 채널"),
            LiveGenreManager.GenreListItem(LiveGenreManager.LiveGenreType.TOP20, "실시간 인기 채널")
        ) + genre.filter { it.genreType != LiveGenreManager.LiveGenreType.TOP20 && it.genreType != LiveGenreManager.LiveGenreType.NONE }
    }

    /**
     * Shows filteredGenreList as the menu; the popular wing starts on the top 20.
     */
    fun setLayoutMenuItem(isPopular: Boolean) {
        val menuList = mMenuRecyclerView ?: return
        val adapter = LiveWingMenuAdapter(filteredGenreList, menuList)
        adapter.setOnListener(menuKeyListener)
        // Index 1 is the top-20 entry that createWingGenreList puts second. A one-entry popular
        // menu, or the favourite menu, starts at 0.
        val start = if (isPopular && filteredGenreList.size > 1) 1 else 0
        adapter.setFocusPosition(start)
        mAdapterLiveWingMenu = adapter
        menuList.adapter = adapter
        // Only the first opening of the popular wing moves focus to the menu; the flag is cleared
        // after the focus call, inside the coroutine.
        if (isPopular && isFirstOpen) {
            lifecycleScope.launch {
                focusLiveWingMenu()
                isFirstOpen = false
            }
        }
    }

    /**
     * Loads the channels of a popular-wing menu entry: recommended (NONE), top 20 or a genre.
     */
    fun requestByGenreChannel(genreType: LiveGenreManager.LiveGenreType) {
        LogUtil.info(LOGD, "requestByGenreChannel. $genreType")
        hideMessage()
        when (genreType) {
            // Recommended channels are always fetched again, while the top 20 reuses
            // viewModel.resEuxp018 when it is already held.
            LiveGenreManager.LiveGenreType.NONE -> lifecycleScope.launch {
                prepareRecommandChannel(viewModel.requestEuxp093().get())
            }
            LiveGenreManager.LiveGenreType.TOP20 -> {
                val cached = viewModel.resEuxp018
                if (cached != null) {
                    preparePopularChannel(cached)
                } else {
                    lifecycleScope.launch { preparePopularChannel(viewModel.requestEuxp018().get()) }
                }
            }
            else -> {
                // Genre lists are built locally and at once. Through handleWingMessage, 3001 then
                // shows the list and 3002 shows the no-channel message.
                mListLiveWing = ArrayList(viewModel.genLeftWingChannelList(genreType))
                mHandler?.sendEmptyMessage(if (mListLiveWing.isNullOrEmpty()) 3002 else 3001)
            }
        }
    }

    private fun loadMenu(position: Int) {
        val item = filteredGenreList.getOrNull(position) ?: return
        mAdapterLiveWingMenu?.setFocusPosition(position)
        // Stopping the preview and clearing pending messages first keeps the previous entry's
        // delayed load or list from landing after the new one.
        stopPIP(currentHolder)
        clearAllHandlerMsg()
        if (mType == eLIVE_TYPE.FAVORITE_CHANNEL) {
            if (position == 0) {
                mMainActivity?.let { prepareFavoriteChannel(it, true) }
            } else {
                // In the favourite wing any position other than 0 is the recently watched entry;
                // an empty or null result shows a message instead of an empty list.
                val recent = viewModel.genRecentWatchedChannelList()
                mListLiveWing = ArrayList(recent ?: arrayListOf())
                if (recent.isNullOrEmpty()) showMessage("최근 시청한 채널이 없습니다.") else showChannelList(false, true)
            }
            return
        }
        // The message code picks the request: 2000 for recommended, 4000 for the top 20 and 3000
        // for a genre. handleWingMessage sends all three to requestByGenreChannel, with the genre
        // type in obj.
        val what = when (item.genreType) {
            LiveGenreManager.LiveGenreType.NONE -> 2000
            LiveGenreManager.LiveGenreType.TOP20 -> 4000
            else -> 3000
        }
        // Each move clears pending messages in loadMenu, so moving through three entries within
        // 300 ms loads only the third.
        mHandler?.let { it.sendMessageDelayed(it.obtainMessage(what, item.genreType), MENU_LOAD_DELAY_MS) }
    }

    private fun handleWingMessage(msg: Message) {
        LogUtil.debug(LOGD, "handleMessage. ${msg.what}")
        when (msg.what) {
            // Codes ending in 000 start a load, 001 shows a list (4001 as the top 20) and 002
            // shows the no-channel message. 5001 to 5004 serve the favourite list: show it, report
            // none, show the go-to-favourites button, reload it.
            2000, 3000, 4000 -> (msg.obj as? LiveGenreManager.LiveGenreType)?.let { requestByGenreChannel(it) }
            2001, 3001 -> showChannelList(false, false)
            4001 -> showChannelList(true, false)
            2002, 3002, 4002 -> showMessage("채널 정보가 없습니다.")
            5001 -> {
                mBtnGoFavoriteChannel?.visibility = View.GONE
                showChannelList(false, false)
                // Only the first favourite list shown after opening takes focus on its first tile;
                // later shows skip this.
                if (isFirstOpen) {
                    lifecycleScope.launch {
                        focusFirstLiveWingItem()
                        isFirstOpen = false
                    }
                }
            }
            5002 -> showMessage("즐겨찾는 채널이 없습니다.")
            5003 -> mBtnGoFavoriteChannel?.visibility = View.VISIBLE
            5004 -> mMainActivity?.let { prepareFavoriteChannel(it, true) }
        }
    }

    /**
     * Shows mListLiveWing in the channel list.
     */
    private fun showChannelList(isTop20: Boolean, isRecentWatch: Boolean) {
        val list = mRecyclerView ?: return
        hideMessage()
        stopPIP(currentHolder)
        currentHolder = null
        // A new adapter gets a copy of mListLiveWing, so later changes to that list do not alter
        // the shown one. The layout manager is set again because it follows mType.
        val adapter = LiveWingChannelAdapter(list.context, mType, ArrayList(mListLiveWing ?: arrayListOf()), isTop20, isRecentWatch)
        adapter.setOnFocusChangeListener(channelFocusListener)
        adapter.setOnKeyListener(channelKeyListener, favoriteKeyListener)
        mAdapterLiveWing = adapter
        list.layoutManager = commonManager
        list.adapter = adapter
        list.visibility = View.VISIBLE
        mArrowUp?.visibility = View.GONE
        mArrowDown?.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    fun hideMessage() {
        mMessageView?.visibility = View.GONE
    }

    private fun showMessage(text: String) {
        // Detaching the adapter and nulling mAdapterLiveWing make requestIgs and requestBtnIcon
        // return early while the message shows.
        mListLiveWing?.clear()
        mAdapterLiveWing = null
        mRecyclerView?.adapter = null
        mMessageView?.text = text
        mMessageView?.visibility = View.VISIBLE
    }

    fun clearAllHandlerMsg() {
        mHandler?.removeCallbacksAndMessages(null)
    }

    fun setFocus(view: View?): Boolean = view?.requestFocus() ?: false

    /**
     * Focuses the tile at pos, scrolling it into view first when it is not laid out yet.
     */
    fun requestIgs(pos: Int): Boolean {
        val list = mRecyclerView ?: return false
        val adapter = mAdapterLiveWing ?: return false
        if (pos < 0 || pos >= adapter.itemCount) return false
        val holder = list.findViewHolderForAdapterPosition(pos)
        // A tile that is already laid out is focused through the holder overload, which reports
        // its result in the BooleanRef.
        if (holder is LiveHolder && holder.igsShadowLayout != null) {
            val result = Ref.BooleanRef()
            requestIgs(holder, result)
            return result.element
        }
        // A tile that is not laid out yet is marked as the adapter's focus position and scrolled
        // to the top, and true is returned without waiting for it to appear.
        adapter.setFocusPosition(pos, false)
        commonManager?.scrollToPositionWithOffset(pos, 0)
        return true
    }

    /**
     * Redraws the row at pos, so that its favourite icon shows the current state.
     */
    fun requestBtnIcon(pos: Int) {
        val adapter = mAdapterLiveWing ?: return
        if (pos in 0 until adapter.itemCount) adapter.notifyItemChanged(pos)
    }

    fun setPIPAreaVisibility(holder: LiveHolder?, type: eLIVE_TYPE, visibility: Int) {
        updatePipAreaVisibility(holder, visibility, type)
    }

    /**
     * Previews the channel of holder in PIP over its tile, after a short stay of the focus.
     */
    private fun startPIP(holder: LiveHolder) {
        // Only one preview can be waiting: the pending one for a previous tile is removed before
        // this one is posted.
        mPipRunnable?.let { mHandler?.removeCallbacks(it) }
        val runnable = Runnable {
            val channel = holder.channelInfo ?: return@Runnable
            val igs = holder.igs ?: return@Runnable
            val pip = PIPManager.getInstance() ?: return@Runnable
            // After the delay the holder must still be the focused one. A tile that lost focus
            // within the 700 ms, or a scrambled channel, plays nothing.
            if (holder.isScrambled() || currentHolder !== holder) return@Runnable
            val location = IntArray(2)
            igs.getLocationOnScreen(location)
            // The PIP window is placed over the tile's image at its screen position and size, and
            // its id is kept for stopPIP.
            mPipId = pip.set(location[0], location[1], igs.width, igs.height)
            pip.playLiveTV(mPipId, channel.sid, LiveWingFragmentPlayerCallback(this), null)
        }
        mPipRunnable = runnable
        mHandler?.postDelayed(runnable, PIP_DELAY_MS)
    }

    fun stopPIP(holder: LiveHolder?) {
        // Works when nothing plays: it removes the waiting preview and the timer message, stops
        // playback only when mPipId is set, and passes VISIBLE to setPIPAreaVisibility for holder.
        mPipRunnable?.let { mHandler?.removeCallbacks(it) }
        mPipRunnable = null
        mHandlerPIPTimer?.removeMessages(0)
        if (mPipId != 0) {
            PIPManager.getInstance()?.stop(mPipId)
            mPipId = 0
        }
        setPIPAreaVisibility(holder, mType, View.VISIBLE)
    }

    /**
     * Adds the channel to the favourites; zzimPos is the row to redraw afterwards.
     */
    fun addZZim(channelInfo: AVDvbService, zzimPos: Int? = null) {
        // viewLifecycleOwner throws when there is no view, so a call after the view is gone does
        // nothing.
        if (view == null) return
        // The liveData block starts once the view's lifecycle observes it, so addZZimLive runs
        // while that view exists; its result is only logged.
        liveData { addZZimLive(channelInfo, this@LiveWingFragment, zzimPos) }.observe(viewLifecycleOwner) { added ->
            LogUtil.info(LOGD, "addZZim. sid: ${channelInfo.sid}, added: $added")
        }
    }

    /**
     * Removes the channel from the favourites; deletePos is the row it stood at.
     */
    private fun deleteZZim(channelInfo: AVDvbService, deletePos: Int?) {
        val activity = mMainActivity ?: return
        // The request carries this channel's sid alone, with both mode strings set to 0.
        val input = SSMMeTVDelBookmarkInput().apply {
            DelModeStr = "0"
            DelModeCachingStr = "0"
            serviceIdList.add(channelInfo.sid.toString())
        }
        activity.requestME_013(input, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                // launchWhenResumed holds the update until the fragment is resumed, so a reply
                // that arrives while it is paused does not touch the list at that moment.
                lifecycleScope.launchWhenResumed {
                    onBookmarkDeleted(this@LiveWingFragment, deletePos, channelInfo, activity, switchChannelCompleteForWingMenuDelete)
                    // When the menu is on the favourite entry, the list is reloaded 300 ms later
                    // through 5004. Pending messages are cleared first, so only one reload runs.
                    if (mAdapterLiveWingMenu?.getFocusPosition() == 0) {
                        clearAllHandlerMsg()
                        mHandler?.sendEmptyMessageDelayed(5004, 300)
                    }
                }
            }

            override fun onFailure(response: BaseResponseDto?, isGwError: Boolean, bIsSSLFailed: Boolean, t: Throwable?) {
                onBookmarkDeleteFailed(switchChannelCompleteForWingMenuDelete)
            }
        })
    }

    /**
     * The general key mapping is tried first; when it gives NONE, the pad mapping decides.
     */
    private fun keyType(keyCode: Int): KeyEventBundle.eKeyEventType =
        KeyEventBundle.getKeyEventType(keyCode).takeUnless { it == KeyEventBundle.eKeyEventType.NONE }
            ?: KeyEventBundle.getPadKeyEventType(keyCode)

    private fun holderOf(view: View): LiveHolder? = mRecyclerView?.findContainingViewHolder(view) as? LiveHolder

    /**
     * Only key-down events are handled; key-up returns false.
     */
    private val menuKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action != KeyEvent.ACTION_DOWN) return@OnKeyListener false
        val menuList = mMenuRecyclerView ?: return@OnKeyListener false
        val pos = menuList.getChildAdapterPosition(v)
        when (keyType(keyCode)) {
            KeyEventBundle.eKeyEventType.DPAD_UP, KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                // Example: UP on entry 0 gives -1, which is outside the menu, so nothing moves,
                // but the key is still consumed and focus stays in the menu.
                val target = pos + if (keyType(keyCode) == KeyEventBundle.eKeyEventType.DPAD_UP) -1 else 1
                if (target in filteredGenreList.indices) {
                    menuList.scrollToPosition(target)
                    // Focus is requested in a post so the target row exists after the scroll;
                    // loading then starts after loadMenu's delay.
                    menuList.post { mManagerLiveWingMenu?.findViewByPosition(target)?.requestFocus() }
                    loadMenu(target)
                }
                true
            }
            KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                lifecycleScope.launch {
                    // If the channel list had a focused tile (mEndItemPosition, set by the focus
                    // listener), focus returns to it; otherwise focus goes to tile 0.
                    if ((mAdapterLiveWing?.mEndItemPosition ?: 0) > 0) {
                        LiveWingFragmentOnKeyListenerMenuRightToEndItem(this@LiveWingFragment, v).run()
                    } else {
                        LiveWingFragmentOnKeyListenerMenuRightToItem(this@LiveWingFragment, 0, v).run()
                    }
                }
                true
            }
            KeyEventBundle.eKeyEventType.OK -> {
                lifecycleScope.launch { LiveWingFragmentOnKeyListenerMenuOk(this@LiveWingFragment, 0, v).run() }
                true
            }
            else -> false
        }
    }

    private val channelFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        val holder = holderOf(v) ?: return@OnFocusChangeListener
        if (hasFocus) {
            currentHolder = holder
            // Remembered so that DPAD_RIGHT from the menu can return to this tile.
            mAdapterLiveWing?.mEndItemPosition = holder.bindingAdapterPosition
            holder.setProgressVisibility(View.VISIBLE)
            // The progress bar uses the current program when it is known, else the holder's
            // program. Example: a program 25% through sets scaleX to 0.25.
            val program = holder.currentProgramInfo ?: holder.programInfo
            holder.progress?.scaleX = getProgressPercent(program?.startDate, program?.endDate) / 100f
            v.scaleX = 1.05f
            v.scaleY = 1.05f
            // currentHolder is set above before startPIP because the delayed preview plays only if
            // the holder is still currentHolder.
            startPIP(holder)
        } else {
            holder.setProgressVisibility(View.GONE)
            v.scaleX = 1.0f
            v.scaleY = 1.0f
            stopPIP(holder)
        }
    }

    private val channelKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action != KeyEvent.ACTION_DOWN) return@OnKeyListener false
        val holder = holderOf(v) ?: return@OnKeyListener false
        val pos = holder.bindingAdapterPosition
        val count = mAdapterLiveWing?.itemCount ?: 0
        when (val key = keyType(keyCode)) {
            KeyEventBundle.eKeyEventType.OK -> {
                tune(holder)
                true
            }
            KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                // In the favourite list, left leaves for the menu from every row; in the popular
                // grid only from the first column. Position 3 leaves (3 % 3 = 0), while position 4
                // returns false and focus moves within the grid.
                if (mType == eLIVE_TYPE.FAVORITE_CHANNEL || pos % POPULAR_SPAN == 0) {
                    stopPIP(holder)
                    // The scroll offset is read now, before the coroutine runs, and passed in a
                    // Ref along with the menu's selected position.
                    val scroll = Ref.IntRef().apply { element = mRecyclerView?.computeVerticalScrollOffset() ?: 0 }
                    val target = mAdapterLiveWingMenu?.mSelectedPosition ?: 0
                    lifecycleScope.launch { LiveWingFragmentOnKeyListenerChannelLeft(scroll, this@LiveWingFragment, target).run() }
                    true
                } else {
                    false
                }
            }
            KeyEventBundle.eKeyEventType.CHANNEL_UP, KeyEventBundle.eKeyEventType.CHANNEL_DOWN -> {
                // A page is two rows of three tiles in the popular grid and four rows in the
                // favourite list. Example: down from position 4 in a 10-channel popular list gives
                // 10, clamped to 9; up from position 2 gives -4, clamped to 0.
                val page = if (mType == eLIVE_TYPE.POPULAR_CHANNEL) POPULAR_SPAN * 2 else 4
                val down = key == KeyEventBundle.eKeyEventType.CHANNEL_DOWN
                val target = (if (down) pos + page else pos - page).coerceIn(0, (mListLiveWing?.size ?: 1) - 1)
                val dir = if (down) KeyEventBundle.eKeyEventType.DPAD_DOWN else KeyEventBundle.eKeyEventType.DPAD_UP
                lifecycleScope.launch {
                    LiveWingFragmentMovePage(this@LiveWingFragment, target, count, dir).run()
                    // Focus is requested in a post, after the scroll has laid out the target tile.
                    mRecyclerView?.post { requestIgs(target) }
                }
                true
            }
            else -> false
        }
    }

    /**
     * Only an OK key-down on the star button acts; a tile with no channel still consumes it.
     */
    private val favoriteKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action != KeyEvent.ACTION_DOWN || keyType(keyCode) != KeyEventBundle.eKeyEventType.OK) {
            return@OnKeyListener false
        }
        val holder = holderOf(v) ?: return@OnKeyListener false
        val channel = holder.channelInfo ?: return@OnKeyListener true
        val pos = holder.bindingAdapterPosition
        when {
            // A blocked channel is not added directly: the popup asks first, and its answer comes
            // back through onResultBundle on blockChanFavoriteFlow. Otherwise OK removes the
            // channel from the favourites if it is already bookmarked and adds it if not.
            TVSManager.getInstance().isBlackChannelInfo(channel.sid) -> lifecycleScope.launch {
                ShowBlockReasonPopup(this@LiveWingFragment, "차단 채널",
                    String.format("%03d %s 채널은 차단되어 있습니다.\n차단을 해제하고 즐겨찾는 채널로 등록하시겠습니까?", channel.ch, channel.name),
                    "해제 후 등록", "취소", channel).run()
            }
            mMainActivity?.isLiveBookmark(channel.sid.toString()) == true -> deleteZZim(channel, pos)
            else -> addZZim(channel, pos)
        }
        true
    }

    /**
     * Closes the wing and tunes the channel of the tile (closing first, so that the finish removes the wing and not
     * a screen that the tune opens, such as an audio channel's); a blocked channel only tells so.
     */
    private fun tune(holder: LiveHolder) {
        val activity = mMainActivity ?: return
        val channel = holder.channelInfo ?: return
        if (TVSManager.getInstance().isBlackChannelInfo(channel.sid)) {
            AndroidUtil.showToast(activity, R.string.live_deleted_channel)
            return
        }
        LogUtil.info(LOGD, "tune. ${channel.ch} ${channel.name}")
        stopPIP(holder)
        val bundle = PlayBundle(PlayBundle.ePlayType.LIVE)
        bundle.putString("DATA_STRING_SERVICE_ID", channel.sid.toString())
        bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE)
        onFinish()
        activity.processBundle(bundle)
    }
}
