/*
 * Shows a partial-screen overlay of VOD content related to the current live channel, with a
 * horizontal row of tabs above a horizontal row of items. On view creation the root stays
 * invisible while a coroutine reads the current program and genre, calls up to three content
 * requests through the view model, and turns each non-empty filtered response into a tab; with no
 * tabs the fragment finishes itself. Focusing a tab swaps the item row through chanAdapter, and
 * requestChangeData plus a 500 ms key delay keep the Down key from entering the row while it
 * refreshes. Clicking an item sends a navigation log and opens the VOD either in the kids app or
 * as a web app synopsis menu.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.KeyDelayUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ScrambleUtil
import com.evtavik.google.tv.databinding.FLiveSuggestChannelBinding
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager.LiveGenreType
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.manager.PlayServer.IFResult.Success
import com.evtavik.google.tv.player.vod.VodPlayerDataUtils
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 실시간 연관컨텐츠 Fragment
 */
class LiveSuggestChannelFragment : BaseFragment() {

    companion object Instance {

        /**
         * Opens the overlay through the main activity's bundle processing, carrying sid under
         * KEY_INT_CHANNEL_SID; it does nothing if there is no main activity.
         */
        fun show(sid: Int? = null) {
            val mainActivity = STBGlobal.getInstance().mainActivity ?: return

            // While sign language is playing in "SPLIT" mode the overlay is refused with a toast
            // and no bundle is sent.
            if (PlayerManager.getInstance(mainActivity).isPlayingSignLanguage) {
                if ("SPLIT" == STBAPIManager.getInstance().getSignLanguageType()) {
                    AndroidUtil.showToast(mainActivity, R.string.sign_language_split_mode_block)
                    return
                }
            }

            TransitionBundle(TransitionBundle.eFragmentType.LIVE_SUGGEST_CHANNEL).let {
                LogUtil.info(TAG, "$KEY_INT_CHANNEL_SID: $sid")
                it.putInteger(KEY_INT_CHANNEL_SID, sid)
                mainActivity.processBundle(it)
            }
        }

        const val TAG = "LiveSuggestChannelFragment"

        const val KEY_INT_CHANNEL_SID = "KEY_INT_CHANNEL_SID"

        /**
         * One tab: its title and its items; a null or empty list makes layoutVod leave the item
         * row unchanged when the tab is focused.
         */
        data class SuggestTabItem(val tabTitle: String, val list: List<SuggestVodContentItem>?)
    }

    override fun isFullUi() = false
    override fun getLogTag() = TAG
    override fun getViewResourceID() = R.layout.f_live_suggest_channel
    override fun getRootView(): ViewGroup? = null

    /**
     * Bound lazily from requireView(), so it must not be touched before the view is created.
     */
    val binding: FLiveSuggestChannelBinding by lazy {
        FLiveSuggestChannelBinding.bind(requireView())
    }
    private val viewModel: SuggestChannelViewModel by viewModels()

    private val menuRecyclerView by lazy { binding.vLiveSuggestChannelMenuRecyclerview }
    private val channelRecyclerView by lazy { binding.vLiveSuggestChannelContentsRecyclerview }

    /**
     * Shared busy gate: layoutVod arms it on tab switches and downKeyListener refuses to move
     * focus while it is busy; it is cleared in onDestroyView.
     */
    private val mKeyDelayUtil = KeyDelayUtil(TAG)

    /**
     * Sid given to show(), read lazily from the transition bundle, or -1 when none was put.
     */
    private val fromChanSid by lazy {
        transitionBundle.getInteger(KEY_INT_CHANNEL_SID, -1)
    }

    /**
     * Ignores focus loss and refocus of the tab that is already selected, so coming back up from
     * the item row does not reload the list.
     */
    private val menuFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) return@OnFocusChangeListener
        if (view.isSelected) return@OnFocusChangeListener

        // Raised before the posted update in layoutVod so a quick Down press cannot jump into the
        // old list; this class clears it only when there is nothing to show.
        chanAdapter.requestChangeData = true
        menuAdapter.updateSelectedFocusState(view)

        // The cast assumes the focused view is the root of a menu item view.
        val holder: SCMenuViewHolder = menuRecyclerView.getChildViewHolder(view) as SCMenuViewHolder
        val listItem = holder.binding.item
        if (listItem != null) {
            layoutVod(listItem = listItem)
        } else {
            chanAdapter.requestChangeData = false
        }
    }


    /**
     * 메뉴에서 Down 키를 누를 시 채널 리스트로 포커스 이동, Up 키를 누를 시 종료
     */
    private val downKeyListener = View.OnKeyListener { view, keyCode, event ->

        var keyEventType: KeyEventBundle.eKeyEventType? = null
        // The key code is mapped with getKeyEventType first; a NONE result counts as unmapped and
        // falls back to the pad mapping.
        keyEventType = KeyEventBundle.getKeyEventType(keyCode)
        if (keyEventType == KeyEventBundle.eKeyEventType.NONE) {
            keyEventType = null
        }
        if (keyEventType == null) {
            keyEventType = KeyEventBundle.getPadKeyEventType(keyCode)
        }
        // Down is consumed even when focus does not move, so it never leaves the tab row by
        // default navigation; it moves focus only if the row is visible, non-empty, not refreshing
        // and not inside the key delay.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyEventType == KeyEventBundle.eKeyEventType.DPAD_DOWN) {
                val recyclerView = channelRecyclerView
                if (recyclerView.visibility == View.VISIBLE &&
                    chanAdapter.itemCount > 0   &&
                    !chanAdapter.requestChangeData  &&
                    !mKeyDelayUtil.isBusy()
                ) {
                    chanAdapter.requestFocus()
                }

                return@OnKeyListener true
            } else if (keyEventType == KeyEventBundle.eKeyEventType.DPAD_UP) {
                // Up from the tab row closes the overlay.
                onFinish()
                return@OnKeyListener true
            }
        }

        false
    }


    /**
     * 채널 리스트에서 Up 키를 누를 시 메뉴로 포커스 이동
     */
    private val upKeyListener = View.OnKeyListener { view, keyCode, event ->
        var keyEventType: KeyEventBundle.eKeyEventType? = null
        // Same two-step key mapping as downKeyListener.
        keyEventType = KeyEventBundle.getKeyEventType(keyCode)
        if (keyEventType == KeyEventBundle.eKeyEventType.NONE) {
            keyEventType = null
        }
        if (keyEventType == null) {
            keyEventType = KeyEventBundle.getPadKeyEventType(keyCode)
        }
        // Up is consumed on both press and release, and focus moves only on press.
        if (keyEventType == KeyEventBundle.eKeyEventType.DPAD_UP) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val recyclerView = channelRecyclerView
                // menuAdapter is lateinit and set only once data has arrived, so an Up press
                // before that is swallowed instead of throwing.
                if (!this::menuAdapter.isInitialized) return@OnKeyListener true
                if (recyclerView.visibility == View.VISIBLE &&
                    menuAdapter.itemCount > 0
                ) {
                    menuAdapter.requestFocus()
                }
            }
            return@OnKeyListener true
        }
        false
    }


    /**
     * 해당 채널의 VOD 상세 화면으로 이동
     */
    private val channelClickListener =  View.OnClickListener { view ->
        // 해당 채널의 VOD 상세 화면으로 이동
        val viewHolder = channelRecyclerView.getChildViewHolder(view)  as SCViewHolder
        // A click on a holder with no bound item is ignored.
        val item = viewHolder.binding.item ?: return@OnClickListener

        val listItem = menuAdapter.getSelectedItem()
        val listSize = chanAdapter.itemCount
        val position = viewHolder.bindingAdapterPosition
        // Logs the selected tab's title with the item's ids; Kotlin's toString() on a null value
        // yields the text "null".
        sendNaviLogVodClick(listItem.tabTitle, item.srisId.toString(), item.epsdId.toString(), item.metaTypCd.toString(), item.title.toString())
        watchVOD(item.contentId, item.kidsYn)
    }


    /**
     * Runs block on the Main dispatcher and suspends until it returns.
     */
    suspend fun runOnUiThread(block: () -> Unit) {
        withContext(Dispatchers.Main) {
            block()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page-show log is sent before any data is known, so it is sent even when the overlay
        // then closes for lack of content.
        sendNaviLogPageShow()
        initLayout()
        // Hidden until requestData has at least one tab to show.
        binding.root.visibility = View.INVISIBLE

        // Without a current channel the overlay finishes at once.
        lifecycleScope.launchWhenCreated {
            val channelInfo = STBGlobal.getInstance().currentChannelInfo
            if (channelInfo != null) {
                var epsdRsluId: String? = null
                var chanGenre = LiveGenreType.NONE
                // The current program's vodId becomes the id for the recommended tab; the genre
                // stays NONE when there is no program or no genre for the channel.
                val currentProgram = ScrambleUtil.getCurrentProgramInfo(channelInfo.sid)
                if (currentProgram != null) {
                    if (currentProgram.vodId != null) {
                        epsdRsluId = currentProgram.vodId
                    }

                    LiveGenreManager.getInstance().getChannelGenreType(channelInfo.sid)?.also {
                        chanGenre = it
                    }  ?: LogUtil.debug(TAG, "getChannelGenreType is null!")
                }
                requestData(epsdRsluId, chanGenre)
            } else {
                LogUtil.debug(TAG, "channelInfo is null!")
                onFinish()
            }
        }
    }


    /**
     * Detaches both adapters from the recycler views and drops any pending key delay.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        menuRecyclerView.adapter = null
        channelRecyclerView.adapter = null
        channelRecyclerView.clearAnimation()
        mKeyDelayUtil.clear()
    }


    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    enum class State {
        NONE, LOADING, SUCCESS, FAILURE
    }

    /**
     * View 초기화 로직
     */
    private fun initLayout() {
        // 메뉴 관련 LayoutManger 생성
        menuRecyclerView.apply {
            // No adapter is set here; layoutMenu sets it once the tabs are known.
            layoutManager = LinearLayoutManager(this@LiveSuggestChannelFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }

        // 컨텐츠 관련 LayoutManager 생성
        channelRecyclerView.apply {
            setHasFixedSize(true)
            setClipChildren(false)
            // With no item animator, list swaps are shown without change animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            // The item row starts with the empty chanAdapter created at construction.
            adapter = chanAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
    }

    /**
     * 소메뉴 리스트 생성시 호출
     */
    private fun layoutMenu(menuList: ArrayList<SuggestTabItem>) {
        LogUtil.debug(TAG,"layoutMenu | menuList size: ${menuList.size}")
        menuRecyclerView.apply {
            // 소메뉴 생성
            menuAdapter = SuggestChannelMenuAdapter(lifecycleScope, menuList, downKeyListener, menuFocusChangeListener)
            adapter = menuAdapter
        }
    }


    /**
     * VOD 리스트 생성시 호출
     * @param  listItem
     * @param  needFocus     true 이면 컨텐츠 리스트로 포커스 이동
     * @param  isFirstOpen   최초 생성 여부
     */
    private fun layoutVod(listItem: SuggestTabItem?, needFocus: Boolean = false, isFirstOpen: Boolean = false) {
        LogUtil.debug(getLogTag(), "layoutVod() | listItem: $listItem, needFocus: $needFocus, isFirstOpen: $isFirstOpen")
        // Posted to the root's queue so the swap runs after the current focus and layout pass.
        binding.root.post {
            if (listItem != null && listItem.list != null && listItem.list.isNotEmpty()) {
                // Contents RecyclerView 갱신 & 포커스 이동
                chanAdapter.updateList(listItem.list, isFirstOpen)

                // 소메뉴 차단
                if (!isFirstOpen) { mKeyDelayUtil.setKeyDelay("TAB_BLOCK_MOTION_LIVE_SUGGEST", 500) }
                // Focus moves into the row only when the caller asks, and requestData never does
                // on first open.
                if (needFocus) { chanAdapter.requestFocus() }
            } else {
                // Clearing the flag here keeps Down from staying blocked when the tab has no
                // items.
                chanAdapter.requestChangeData = false
            }
        }
    }


    /**
     * 응답값 파싱 및 데이터 리턴
     */
    private fun initVodList(listItem: Any): List<SuggestVodContentItem>? {
        // Accepts either response type; any other type returns null.
        var epsdItems: List<SuggestVodContentItem>? = null
        if (listItem is ResponseEUXP_009) {
            // The first grid entry's block is cut to its first 30 entries before filtering, so
            // fewer than 30 may remain: with 40 entries of which 5 of the first 30 fail, 25 items
            // result. Entries with wat_lvl_cd "19" or adlt_lvl_cd "01" or "03" are dropped.
            epsdItems = listItem.grid?.firstOrNull()?.block?.take(30)?.filter {
                it.wat_lvl_cd != "19" && (it.adlt_lvl_cd !in listOf("01", "03"))
            }?.map { smartGuideGrid -> SuggestVodContentItem(STBGlobal.getInstance(), smartGuideGrid) }
        } else if (listItem is ResponseEUXP_012) {
            val response = listItem
            // Same cap and filter, applied to the first related_info entry's block.
            epsdItems = response.related_info?.firstOrNull()?.block?.take(30)?.filter {
                it.wat_lvl_cd != "19" && (it.adlt_lvl_cd !in listOf("01", "03"))
            }?.map { relatedInfoGrid -> SuggestVodContentItem(STBGlobal.getInstance(), relatedInfoGrid) }
        }
        return epsdItems
    }


    /**
     * Builds the tabs in order: free, recommended, then genre when fewer than two exist, so at
     * most two tabs result.
     */
    private suspend fun requestData(epsdRsluId: String?, chanGenre: LiveGenreType) {
        LogUtil.debug(TAG, "requestData | epsdRsluId: $epsdRsluId, chanGenre: $chanGenre")

        val menuList = ArrayList<SuggestTabItem>()

        // Tab1. 무료 콘텐츠 (EUXP_009)
        var callGenreId: String? = null
        // Passing true gives the free-content call id; a blank id skips the tab.
        callGenreId = viewModel.getGenreRaceCwCallId(chanGenre, true)
        if (!callGenreId.isNullOrBlank()) {
            // The suspending stateIn starts collection in lifecycleScope and waits for the first
            // value, which .value then reads; only a Success with a non-null body is used.
            viewModel.requestEuxp009(cwCallId = callGenreId)
                .freeContentsFlow()
                .stateIn(lifecycleScope)
                .value.also { result ->
                    if (result is Success && result.get() != null) {
                        initVodList(result.get() as ResponseEUXP_009)?.also { epsdItems ->
                            if (epsdItems.isNotEmpty()) { menuList.add(SuggestTabItem("무료 콘텐츠", epsdItems)) }
                        }
                    }
                }
        }

        // Tab2. 추천 콘텐츠 (EUXP_012)
        if (epsdRsluId != null) {
            // Only asked when the current program has a vodId.
            viewModel.requestEuxp012(epsdRsluId = epsdRsluId)
                .euxpFilterFlow()
                .stateIn(lifecycleScope)
                .value.also { result ->
                    if (result is Success && result.get() != null) {
                        initVodList(result.get() as ResponseEUXP_012)?.also { epsdItems ->
                            if (epsdItems.isNotEmpty()) { menuList.add(SuggestTabItem("추천 콘텐츠", epsdItems)) }
                        }
                    }
                }
        }

        // Tab3. 장르 콘텐츠 (EUXP_009)
        // Tab1, 2는 상황에 따라 없을 수 있음. 이 경우 Tab3을 보여줘야 하며, 대신 포커스 가지 않음!
        if (menuList.size >= 2) {
            // Two tabs already exist, so no genre request is made.
            LogUtil.debug(TAG, "menuList size 2!!")
        } else {
            // Passing false gives the genre call id. For example, an empty free tab plus a
            // recommended tab leaves one tab, so the genre tab is fetched as the second.
            callGenreId = viewModel.getGenreRaceCwCallId(chanGenre, false)
            if (!callGenreId.isNullOrBlank()) {
                viewModel.requestEuxp009(cwCallId = callGenreId)
                    .genreContentsFlow()
                    .stateIn(lifecycleScope)
                    .value.also { result ->
                        if (result is Success && result.get() != null) {
                            initVodList(result.get() as ResponseEUXP_009)?.also { epsdItems ->
                                if (epsdItems.isNotEmpty()) {
                                    menuList.add(SuggestTabItem("추천 콘텐츠", epsdItems))
                                }
                            }
                        }
                    }
            }
        }

        // With no tab the overlay closes; otherwise the root is shown and the first tab fills the
        // item row with no focus move and no key delay.
        if (menuList.size == 0) {
            onFinish()
        } else {
            binding.root.visibility = View.VISIBLE
            layoutMenu(menuList)
            layoutVod(menuList[0], isFirstOpen = true)
        }
    }

    /**
     * Created with the fragment, holding an empty list and the Up and click listeners.
     */
    var chanAdapter: SuggestChannelAdapter = SuggestChannelAdapter(listOf<SuggestVodContentItem>(), upKeyListener, channelClickListener)

    /**
     * Set in layoutMenu; code that may run before that must check isInitialized.
     */
    lateinit var menuAdapter : SuggestChannelMenuAdapter

    private fun watchVOD(contentId: String?, isKidsVod: String?) {
        LogUtil.info(TAG, "watchVOD | contentId: ${contentId}, isKidsVod: ${isKidsVod}")
        // A null or empty content id does nothing.
        if (TextUtils.isEmpty(contentId)) {
            return
        }
        // Kids content "Y" goes to the kids app as
        // {"path":"synopsis","parameters":{"search_type":"2","epsd_rslu_id":id}} under DATA_EXTRA,
        // and the overlay stays open in this branch.
        if ("Y" == isKidsVod) {
            val jsonObj = JSONObject()
            try {
                jsonObj.put("path", "synopsis")
                val parmObj = JSONObject()
                parmObj.put("search_type", "2")
                parmObj.put("epsd_rslu_id", contentId)
                jsonObj.put("parameters", parmObj)
            } catch (e: JSONException) {
                e.printStackTrace()

            }
            val args = Bundle()
            args.putString("DATA_EXTRA", jsonObj.toString())
            val mainActivity = STBGlobal.getInstance().mainActivity
            if (mainActivity != null) {
                TvAppManager.getInstance(mainActivity).launchZemKids(args)
            }
        } else {
            // Other content opens the web app synopsis menu with the same search type and id, then
            // closes the overlay if it is still added.
            val sendInterfaceManager = SendInterfaceManager.getInstance()
            val ifData = SendIfNext301(SendIfNext301.MenuType.synopsis)
            ifData.search_type = "2"
            ifData.epsd_rslu_id = contentId
            ifData.seeingPath = SSMEnumData.eSeeingPathType.VOD_FROM_MINI_EPG_SMART_TV_GUIDE
            ifData.tseq_orgnz_yn = "Y"
            sendInterfaceManager.moveWebAppMenu(ifData)
            if (this.isAdded) {
                onFinish()
            }
        }
    }


    /**
     * Sends a PAGE_SHOW event with config "bottom" for the play wing page and live wing path.
     */
    private fun sendNaviLogPageShow() {

        val bodyBuilder = NewMenuNaviActionBody()
        bodyBuilder.setConfig("bottom")

        val builder = NewMenuNaviBuilder()
        builder.setActionBody(bodyBuilder)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_WING_UI)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.LIVE_WING_UI)
        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }


    /**
     * VOD 클릭시 로그 전송
     */
    private fun sendNaviLogVodClick(menuNm: String?, srisId: String, epsdId: String, metaTypCd: String, vodTitle: String) {
        // Sends a bottom-UI content click event with the tab name as menu name and the VOD's ids,
        // title and genre, whose text comes from convertMetaTypCd.
        LogUtil.info(TAG, "sendNaviLogVodClick, menuNm: $menuNm, srisId: $srisId, epsdId: $epsdId, metaTypCd: $metaTypCd, vodTitle: $vodTitle")

        val bodyBuilder = NewMenuNaviActionBody()
        bodyBuilder.menuName = menuNm

        val contentsBody =  NewMenuNaviContentsBodyItem()
        contentsBody.episode_id = epsdId
        contentsBody.seriesId = srisId
        contentsBody.genre_code = metaTypCd
        contentsBody.genre_text = VodPlayerDataUtils.convertMetaTypCd(metaTypCd)
        contentsBody.title = vodTitle
        contentsBody.type = NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.id
        val builder = NewMenuNaviBuilder()
        builder.setActionBody(bodyBuilder).setContentsBody(contentsBody)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_BOTTOM_UI_CONTENT_SELECTION)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_WING_UI)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.LIVE_WING_UI)
        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }
}
