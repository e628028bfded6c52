/*
 * Runs a TV-app bookmark settings screen with two parts: a four-column grid of apps taken from the
 * incoming DockMenuAppData, and a row of up to three bookmark icons above it that shows the view
 * model's checked apps. init reads the bundle, registers the install and BACK listeners, and hands
 * the lists to TvAppViewModel. Each checkedAppList change rebuilds the icon row in setAppSequence.
 * The edit button toggles mIsModifyMode: in edit mode grid clicks change check state, and an icon
 * can be lifted with UP, swapped by LEFT/RIGHT animations whose Int view tags track the current
 * slot, then lowered with DOWN. Leaving edit mode saves, and saveBookMarkFlag reports the result.
 */
package com.evtavik.google.tv.fullFragment.tvapp

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.evtavik.google.tv.R
import com.evtavik.google.tv.UiState
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.KeyDelayUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.databinding.FTvappDockSettingBinding
import com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE
import com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_SEQ_STATE_XY
import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppGridAdapter
import com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel
import com.evtavik.google.tv.fullFragment.tvapp.listener.TvAppItemListener
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.main.dockmenu.DockMenuAdapter
import com.evtavik.google.tv.main.dockmenu.DockMenuAppData
import com.evtavik.google.tv.main.dockmenu.DockMenuManager
import com.evtavik.google.tv.main.dockmenu.DockMenuSettingInterface
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.google.tv.tvapp.data.AppDownloadItem
import com.evtavik.google.tv.tvapp.data.AppLaunchItem
import com.evtavik.google.tv.tvapp.listener.TvAppSettingInstallListener
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027.appItem
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041.AppItem
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211.BookmarkItem

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Implements KeyEventObserver only for BACK key-down events registered in addKeyObserver; D-pad
 * keys are handled by listeners set on the edit button, on the bookmark icons and through the grid
 * adapter.
 */
class TvAppDockSettingFragment : BaseFragment(), KeyEventObservable.KeyEventObserver {

    // 티비앱 런치/업데이트 상태값
    private val mViewModel: TvAppViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * Grid app list from the bundle, kept so syncInstallAnimation can tell by vas_id whether the
     * app being downloaded is shown in the grid.
     */
    private var euxp041Apps: List<AppItem>? = null
    // keyDelay
    private val mKeyDelayUtil = KeyDelayUtil("TvAppDockSettingFragment")
    /**
     * Grid target position for the latest D-pad move; horizontalFocusView and verticalFocusView
     * set it before requestVerticalFocus, which focuses it when no scroll is needed.
     */
    private var mLastTargetPos = 0 // 이동할 adapter item position
    //아이콘 이동 관련
    private var mLastTargetSeqPos = 0
    /**
     * True from the start of an icon animation until its end action; LEFT, RIGHT, UP and
     * lifted-DOWN keys on icons are ignored meanwhile, so two swaps cannot overlap.
     */
    private var mIsAnimating = false
    private var rootView: ViewGroup? = null
    /**
     * Toggled only by the edit button; decides whether grid clicks change check state or launch,
     * whether icons can be lifted, and whether an icon click launches.
     */
    private var mIsModifyMode = false
    /**
     * Optional callback from the bundle, told only about a successful save.
     */
    private var mDockMenuListener: DockMenuSettingInterface? = null

    /**
     * Set after the first setAppSequence, so install syncing and the initial focus on the edit
     * button happen once per view.
     */
    private var mIsInit = false
    private var _binding: FTvappDockSettingBinding? = null
    /**
     * Valid from onViewCreated on; the getter throws a NullPointerException while _binding is
     * null, so nothing may read it before the view is bound.
     */
    val binding: FTvappDockSettingBinding get() = _binding!!

    private val logTag = "TvAppDockSettingFragment"

    companion object {
        /**
         * Keys under which the caller puts the DockMenuAppData and the optional
         * DockMenuSettingInterface into transitionBundle; init reads both.
         */
        const val DATA_OBJECT_DOCKMENU_APP_LIST_DATA = "DATA_OBJECT_DOCKMENU_APP_LIST_DATA"
        const val DATA_OBJECT_DOCKMENU_CALLBACK_INTERFACE = "DATA_OBJECT_DOCKMENU_CALLBACK_INTERFACE"
    }

    /**
     * Binds the already inflated view and wires the observers, then init reads the bundle and
     * fills the grid and view model; last, the page-show log is sent and the three loading image
     * views get their loading-sequence background.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DataBindingUtil.bind(view)
        binding.run {
            lifecycleOwner = viewLifecycleOwner
            viewModel = mViewModel
            // Three placeholder slots, one per bookmark icon, replaced by setAppSequence once the
            // checked list arrives.
            vassIds = arrayListOf("", "", "")
        }
        // Observers are set up first; init then feeds the lists to the view model whose results
        // they handle.
        observeData()
        init()
        pageShowNaviLog()
        Res.setBackground(binding.ivAppLoading1, Res.drawable.img_loading_sequence_m)
        Res.setBackground(binding.ivAppLoading2, Res.drawable.img_loading_sequence_m)
        Res.setBackground(binding.ivAppLoading3, Res.drawable.img_loading_sequence_m)
    }

    /**
     * The dock menu stays hidden while this page is resumed; the BACK handler in onKeyEvent shows
     * it again.
     */
    override fun onResume() {
        super.onResume()
        DockMenuManager.getInstance().hideDockMenu()
    }

    override fun onShowFragment() {
        super.onShowFragment()
        // The BACK observer is registered again here, after a popup over this page has closed.
        removeKeyObserver()
        addKeyObserver()
    }

    override fun getLogTag(): String = logTag

    override fun getViewResourceID(): Int = R.layout.f_tvapp_dock_setting

    /**
     * Data arrives only through transitionBundle in init; bundles delivered later are ignored.
     */
    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    override fun getRootView(): ViewGroup? {
        return rootView
    }

    /**
     * Undoes what init registered: the install listener on TvAppManager and this BACK key
     * observer.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TvAppManager.getInstance(context).destroyTvAppSettingInstallListener()
        removeKeyObserver()
    }

    private fun observeData() {
        // TV앱 RecyclerView 스크롤 이벤트 체크
        observeTvAppScrollState()
        // checked 앱 목록 감지하여 바로가기 아이콘에 반영
        observeOrderApp()
        // 바로가기 저장 결과
        observeSaveFlag()
    }

    private fun observeTvAppScrollState() {
        // launchWhenStarted suspends collection while the view is below STARTED; the flow's
        // listener is removed when the view lifecycle scope is cancelled.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            binding.rvTvappList.scrollStateChanges().collect { state ->
                LogUtil.info(getLogTag(), "scrollState: $state")
                when (state) {
                    // Only IDLE matters: it lifts the focus block that requestVerticalFocus set
                    // before a smooth scroll.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        unBlockFocusAfterScroll()
                    }
                }
            }
        }
    }

    private fun observeOrderApp() {
        mViewModel.checkedAppList.observe(viewLifecycleOwner) {
            // checked 앱을 바로가기 아이템 구조로 변환
            val bookmarkList = arrayListOf<BookmarkItem>()
            // Copies only app_id, vas_id and the dock icon image; setAppSequence reads just the
            // image and vas_id, and takes the list order as the slot order.
            for (item in it) {
                val bookmarkItem = BookmarkItem()
                bookmarkItem.app_id = item.app_id
                bookmarkItem.vas_id = item.vas_id
                bookmarkItem.dockmenu_icon_img = item.dockmenu_icon_img
                bookmarkList.add(bookmarkItem)
            }
            // Runs on every emission of the checked list, so the icon row is rebuilt and the tags
            // reset to 0 through n-1 each time.
            setAppSequence(bookmarkList)
        }
    }

    /**
     * collectLatest means a newer UiState cancels the handling of an older one still in progress.
     */
    private fun observeSaveFlag() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only a successful save resets the checkboxes and tells the dock, which then reloads
            // its apps. A failure only shows a toast, and nothing happens before the answer
            // (Loading, Ready).
            mViewModel.saveBookMarkFlag.collectLatest { saveItem ->
                if (saveItem is UiState.Success || saveItem is UiState.Error) {
                    if (saveItem.data == true) { // 정상적으로 저장됨
                        // Puts the checkboxes back in normal state with the same -2 value the edit
                        // button sends when edit mode ends.
                        mViewModel.changeCheckBoxState(-2)
                        mDockMenuListener?.onSuccesAddBookmark(true)
                    } else {
                        // Any Success whose data is not true also lands here, not only Error.
                        Toast.makeText(activity, "광고 저장에 실패하였습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    // 초기화
    private fun init() {
        LogUtil.info(getLogTag(), "init()")
        // Hard cast: the bundle must hold a DockMenuAppData under this key or init throws; the
        // callback below uses a safe cast and may stay null.
        val appList = this.transitionBundle.getObject(DATA_OBJECT_DOCKMENU_APP_LIST_DATA) as DockMenuAppData
        mDockMenuListener = this.transitionBundle.getObject(DATA_OBJECT_DOCKMENU_CALLBACK_INTERFACE) as? DockMenuSettingInterface
        // tvAppInstallListener is a property initialised at construction, so it is ready here even
        // though it is declared later in the class.
        TvAppManager.getInstance(context).setTvAppSettingInstallListener(tvAppInstallListener)
        // First registration of the BACK observer; onShowFragment repeats it after a popup.
        addKeyObserver()

        setModifyBtn() // 편집버튼 클릭이벤트 등록
        // Runs after setModifyBtn; it builds the grid adapter and hands the three lists to the
        // view model.
        convertAppData(appList) // 전달받은 앱 리스트로 데이터 초기화
    }

    private fun convertAppData(appList: DockMenuAppData) {
        LogUtil.info(getLogTag(), "convertAppData()")
        // Passes the three lists straight through; none is filtered here.
        initData(appList.euxpApps, appList.euxpDefaultApps, appList.metvApps)
    }

    private fun initData(euxpApps: List<AppItem>, euxpDefaultApps: List<appItem>, metvApps: List<BookmarkItem>) {
        LogUtil.info(
            getLogTag(), "initData() | euxpApps size: ${euxpApps.size}" +
                " | euxpDefaultApps size: ${euxpDefaultApps.size}" +
                " | metvApp size: ${metvApps.size}"
        )
        // syncInstallAnimation later searches this list by vas_id to decide whether the grid
        // should show install progress.
        euxp041Apps = euxpApps
        // UI 초기화
        initTvAppList(euxpApps)
        // checked 앱 리스트 형성
        mViewModel.findCheckedApp(euxpApps, euxpDefaultApps, metvApps)
    }

    //TV앱 리스트 초기화
    private fun initTvAppList(apps: List<AppItem>) {
        // The grid has four columns, and horizontalFocusView, verticalFocusView and
        // requestVerticalFocus hard-code that 4, so changing the span means changing them too.
        // Item animations are off and the counter starts at 0 of apps.size.
        LogUtil.info(getLogTag(), "initTvAppList() | list: $apps")
        // 갯수 아이콘 표시를 위해 최초 조회해서 세팅
        mViewModel.setScrollText(0, apps.size)
        // 애니메이션 끄기
        binding.rvTvappList.itemAnimator = null
        // gridLayoutManager 설정
        binding.rvTvappList.layoutManager = GridLayoutManager(STBGlobal.getInstance(), 4)
        // item offset 처리
        binding.rvTvappList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
            }
        })
        // The adapter calls back into this fragment: focus updates the counter, keys go through
        // the manual grid navigation, and clicks toggle or launch depending on edit mode.
        val mRvAdapter = TvAppGridAdapter(mViewModel, object : TvAppItemListener {
            override fun onItemFocus(view: View, hasFocus: Boolean, pos: Int, size: Int) {
                onAppFocus(view, hasFocus, pos, size)
            }

            override fun onItemKey(view: View, keyCode: Int, item: AppItem, pos: Int): Boolean {
                return onAppKey(view, keyCode)
            }

            override fun onItemClick(item: AppItem, pos: Int) {
                onAppClick(item, pos)
            }
        }, viewLifecycleOwner)

        // With an empty list no items are set, so the grid stays empty.
        if (!apps.isNullOrEmpty()) {
            mRvAdapter.setItems(apps)
        }
        // Stable ids are set before the adapter is attached, because RecyclerView rejects changing
        // this once the adapter has observers.
        mRvAdapter.setHasStableIds(true)
        binding.rvTvappList.adapter = mRvAdapter
    }

    // 편집 버튼 클릭이벤트
    private fun setModifyBtn() {
        LogUtil.info(getLogTag(), "setModifyBtn()")
        // Each click flips the mode; the log message is picked before the flip, so it names the
        // action just taken.
        binding.btTvappSeqModify.setOnClickListener {
            val feedBackMsg = if (mIsModifyMode) "편집완료" else "편집하기"
            mViewModel.clickModifyButtonNaviLog(feedBackMsg)
            // 수정완료
            if (mIsModifyMode) {
                // Leaving edit mode hides the move box and asks the view model to save; the
                // outcome comes back through saveBookMarkFlag.
                binding.clChangeSeqBox.visibility = View.GONE
                binding.btTvappSeqModify.text = "편집하기"
                mIsModifyMode = false
                mViewModel.addBookmarkApp()
            } else {
                binding.btTvappSeqModify.text = "편집 완료"
                mIsModifyMode = true
                // With no visible icons the move box stays hidden and focus stays on the button.
                if (getIconListSize() > 0) {
                    binding.clChangeSeqBox.visibility = View.VISIBLE
                    // 첫번째 아이템에 포커스 이동
                    val seqAppView = findSeqAppView(0)
                    seqAppView?.requestFocus()
                }
            }
            // The view model gets the new mode on both paths, after the local flag has changed.
            mViewModel.setMode(mIsModifyMode)
            // 수정 모드 여부에 따라 TvApp 체크박스 상태 변경 (편집 모드: -1, 일반 모드: -2)
            mViewModel.changeCheckBoxState(if (mIsModifyMode) -1 else -2)
        }

        // Only key-down is handled; key-up returns false. LEFT and RIGHT are swallowed, so focus
        // cannot leave the button sideways.
        binding.btTvappSeqModify.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    return@setOnKeyListener true
                }
                // UP goes to the icon in slot 0; with no visible icon the key is still consumed
                // and focus stays.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val seqView = findSeqAppView(0)
                    seqView?.requestFocus()
                    return@setOnKeyListener true
                }
                // DOWN focuses grid position 0 only if its view is laid out; otherwise focus
                // stays, since the key is consumed either way.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val layoutManager = binding.rvTvappList.layoutManager as? GridLayoutManager
                    val firstItemView = layoutManager?.findViewByPosition(0)
                    firstItemView?.requestFocus()
                    return@setOnKeyListener true
                }
                else -> {}
            }
            return@setOnKeyListener false
        }

        // On focus the counter resets to 0 of the adapter's count; runCatching covers a missing or
        // different adapter by showing 0 of 0.
        binding.btTvappSeqModify.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                runCatching {
                    (binding.rvTvappList.adapter as TvAppGridAdapter).itemCount
                }.onSuccess {
                    mViewModel.setScrollText(0, it)
                }.onFailure {
                    mViewModel.setScrollText(0, 0)
                }
            }
        }
    }
    // 바로가기 순서대로 앱 아이콘 렌더링
    private fun setAppSequence(list: List<BookmarkItem>) {
        LogUtil.info(getLogTag(), "setAppSequence() | size: ${list.size}")
        // Translations from earlier swaps are cleared because tags are reassigned from list order
        // below, which puts the icons back at their laid-out places.
        resetAppOrder()
        // 좌우 끝 아이콘의 x 좌표 (2개 일때는 MIDDLE 좌표 사용)
        var startLeft = APP_SEQ_STATE_XY.LEFT_END_STATE_X.value
        var endRight = APP_SEQ_STATE_XY.RIGHT_END_STATE_X.value
        // Handles lists of one to three items; with an empty list all three icons are hidden and
        // the loop below does nothing.
        var iconLayout1Enable = false
        var iconLayout2Enable = false
        var iconLayout3Enable = false
        val appList = arrayListOf<ConstraintLayout>()
        // Example: two items use icons 1 and 2 and switch the wrap-around limits to the MIDDLE x
        // values, since those icons sit at 104 and 192 dp instead of 60 and 236.
        when (list.size) {
            1 -> {
                iconLayout1Enable = true
                appList.add(binding.clAppIcon1)
            }
            2 -> {
                iconLayout1Enable = true
                iconLayout2Enable = true
                startLeft = APP_SEQ_STATE_XY.LEFT_MIDDLE_STATE_X.value
                endRight = APP_SEQ_STATE_XY.RIGHT_MIDDLE_STATE_X.value
                appList.add(binding.clAppIcon1)
                appList.add(binding.clAppIcon2)
            }
            3 -> {
                iconLayout1Enable = true
                iconLayout2Enable = true
                iconLayout3Enable = true
                appList.add(binding.clAppIcon1)
                appList.add(binding.clAppIcon2)
                appList.add(binding.clAppIcon3)
            }
        }

        // Hidden icons are GONE, so getIconListSize and findSeqAppView skip them.
        binding.clAppIcon1.visibility = if (iconLayout1Enable) View.VISIBLE else View.GONE
        binding.clAppIcon2.visibility = if (iconLayout2Enable) View.VISIBLE else View.GONE
        binding.clAppIcon3.visibility = if (iconLayout3Enable) View.VISIBLE else View.GONE

        // 3개 이내 element 중앙 정렬
        centerGravityIcon(list.size)

        // 이동 box 좌표 정렬
        moveSeqChangeBox(0)

        // 순서변경 완료 box 좌표 정렬
        moveSeqCompleteBox(0)
        //install animation
        val vassIds = arrayListOf("", "", "")
        // Slot i gets the ith bookmark: its image loads into the layout's first child, tag i marks
        // the slot, and new listeners capture this list and the end x values.
        for ((i, _) in list.withIndex()) {
            // Each icon layout must have an ImageView as child 0, or this cast fails.
            val imageView = appList[i].getChildAt(0) as ImageView
            ImageLoader.loadImage(
                ImageRequest.Builder(imageView, list[i].dockmenu_icon_img)
                    .setDefaultDrawable(Res.drawable.img_dock_default)
                    .setErrorDrawable(Res.drawable.img_dock_default)
                    .setRoundedCorners(GranularRoundedCorners(12f, 12f, 12f, 12f))
                    .setSize("128_128")
                    .build()
            )

            // The tag is the icon's current slot; moveAppIcon swaps tags after each animated swap,
            // so tags follow position, not the original list index.
            appList[i].tag = i
            //아이콘 key event setting
            setIconKeyListener(appList[i], list, startLeft, endRight)

            //아이콘 focus setting
            setIconFocusListener(appList[i])

            //아이콘 click event setting
            setIconClickListener(appList[i])

            // vassIds stays aligned with the slots: index i holds the vas_id of the icon placed at
            // slot i.
            vassIds[i] = list[i].vas_id

        }

        // Replaces the array set in onViewCreated; slots past the list size keep their empty
        // entries.
        binding.vassIds = vassIds

        // Only the first render syncs a running install and moves focus to the edit button; later
        // renders on each checked-list change leave focus where it is.
        if (!mIsInit) {
            syncInstallAnimation(vassIds)
            binding.btTvappSeqModify.requestFocus() //편집 버튼 focus 이동
            mIsInit = true
        }

    }

    /**
     * Restores the loading indicator for an install already running when the page opens. Example:
     * a download of app X was started from an icon; if X is now a bookmark icon, the icon shows
     * loading. If X is only in the grid, the click type switches to BANNER and the grid shows it.
     * If X is in neither, nothing is shown.
     */
    private fun syncInstallAnimation(vassIds: ArrayList<String>) {
        val tvAppManager = TvAppManager.getInstance(context)
        val lastClickType = tvAppManager.getInstallClickType()
        val isInstalling = tvAppManager.isShowAppDownTrigger()
        LogUtil.info(getLogTag(), "syncInstallAnimation() | isInstalling: $isInstalling | lastClickType: $lastClickType | vassIds: $vassIds")

        //앱 설치중인지 체크 후 lastClick 영역이 icon이면 icon에 loadingView 호출
        if (isInstalling) {
            val downloadItem = tvAppManager.getCurrentDownloadTvApp()
            if (lastClickType == APP_INSTALL_TYPE.ICON) {
                val vassId = vassIds.find { it == downloadItem.vassId }
                if (vassId != null) {
                    mViewModel.setLoadingState(downloadItem, true, lastClickType)
                } else {
                    val appItem = euxp041Apps?.find { it.vas_id == downloadItem.vassId }
                    if (appItem != null) {
                        // TvAppManager's stored click type is changed as well, so it matches the
                        // place where loading is drawn.
                        tvAppManager.setInstallClickType(APP_INSTALL_TYPE.BANNER)
                        mViewModel.setLoadingState(downloadItem, true, APP_INSTALL_TYPE.BANNER)
                    }
                }
            } else {
                // For a click type other than ICON, loading is shown only if the app is in the
                // grid list.
                val appItem = euxp041Apps?.find { it.vas_id == downloadItem.vassId }
                if (appItem != null) {
                    mViewModel.setLoadingState(downloadItem, true, lastClickType)
                }
            }
        }
    }

    /**
     * Places 60 dp square icons 12 dp from the top, with left margins 88 dp apart: 60, 148 and 236
     * for three; 104 and 192 for two, centred on 148; 148 alone for one. moveSeqChangeBox and
     * moveSeqCompleteBox repeat these x values, so all three must change together. Other sizes
     * leave the layout params untouched.
     */
    private fun centerGravityIcon(size: Int) {
        when (size) {
            3 -> {
                var layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(60),
                    AndroidUtil.changeDP2Pixel(60)
                )
                layoutParams.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = AndroidUtil.changeDP2Pixel(60)
                    topMargin = AndroidUtil.changeDP2Pixel(12)
                }
                binding.clAppIcon1.layoutParams = layoutParams

                layoutParams = ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60))
                layoutParams.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = AndroidUtil.changeDP2Pixel(148)
                    topMargin = AndroidUtil.changeDP2Pixel(12)
                }
                binding.clAppIcon2.layoutParams = layoutParams

                layoutParams = ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60))
                layoutParams.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = AndroidUtil.changeDP2Pixel(236)
                    topMargin = AndroidUtil.changeDP2Pixel(12)
                }
                binding.clAppIcon3.layoutParams = layoutParams
            }
            2 -> {
                var layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60))
                layoutParams.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = AndroidUtil.changeDP2Pixel(104)
                    topMargin = AndroidUtil.changeDP2Pixel(12)
                }
                binding.clAppIcon1.layoutParams = layoutParams

                layoutParams = ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60))
                layoutParams.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = AndroidUtil.changeDP2Pixel(192)
                    topMargin = AndroidUtil.changeDP2Pixel(12)
                }
                binding.clAppIcon2.layoutParams = layoutParams
            }
            1 -> {
                val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60))
                layoutParams.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = AndroidUtil.changeDP2Pixel(148)
                    topMargin = AndroidUtil.changeDP2Pixel(12)
                }
                binding.clAppIcon1.layoutParams = layoutParams
            }
        }
    }

    private fun resetAppOrder() {
        binding.clAppIcon1.translationX = 0f
        binding.clAppIcon2.translationX = 0f
        binding.clAppIcon3.translationX = 0f
    }

    // pos 별 이동선택 box 좌표 표시
    private fun moveSeqChangeBox(pos: Int) {
        // Size comes from visible icons, not from the list, so it matches what setAppSequence just
        // made visible. Any slot outside the size's range falls back to 60 dp; with no visible
        // icons targetX stays 0.
        val size = getIconListSize()
        LogUtil.info(getLogTag(), "moveSeqChangeBox() | pos: $pos | size: $size")
        var targetX = 0
        when (size) {
            3 -> {
                when (pos) {
                    0 -> {
                        targetX = 60
                    }
                    1 -> {
                        targetX = 148
                    }
                    2 -> {
                        targetX = 236
                    }
                    else -> {
                        targetX = 60
                    }
                }
            }
            2 -> {
                when (pos) {
                    0 -> {
                        targetX = 104
                    }
                    1 -> {
                        targetX = 192
                    }
                    else -> {
                        targetX = 60
                    }
                }
            }
            1 -> {
                targetX = 148
            }
        }
        // Anchored to clIconBox's left and bottom edges, so its left margin lines the box up with
        // the icon at that slot.
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.apply {
            leftToLeft = binding.clIconBox.id
            bottomToBottom = binding.clIconBox.id
            leftMargin = AndroidUtil.changeDP2Pixel(targetX)
            bottomMargin = AndroidUtil.changeDP2Pixel(80) //고정값
        }
        binding.clChangeSeqBox.layoutParams = layoutParams
    }

    // pos 별 이동완료 box 좌표 표시
    private fun moveSeqCompleteBox(pos: Int) {
        LogUtil.info(getLogTag(), "moveSeqCompleteBox() | pos: $pos")
        val size = getIconListSize()
        var targetX = 0
        when (size) {
            3 -> {
                when (pos) {
                    0 -> {
                        targetX = 60
                    }
                    1 -> {
                        targetX = 148
                    }
                    2 -> {
                        targetX = 236
                    }
                    else -> {
                        targetX = 60
                    }
                }
            }
            2 -> {
                when (pos) {
                    0 -> {
                        targetX = 104
                    }
                    1 -> {
                        targetX = 192
                    }
                    else -> {
                        targetX = 60
                    }
                }
            }
            1 -> {
                targetX = 148
            }
        }

        // Same x table as moveSeqChangeBox, but 60 dp wide like an icon and anchored to the top of
        // clIconBox, 36 dp down.
        val layoutParams = ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(60), ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.apply {
            leftToLeft = binding.clIconBox.id
            topToTop = binding.clIconBox.id
            leftMargin = AndroidUtil.changeDP2Pixel(targetX)
            topMargin = AndroidUtil.changeDP2Pixel(36) //고정값
        }
        binding.clSeqChangeCompleteBox.layoutParams = layoutParams
    }

    // setIconKeyListener
    // list: 바로가기에 등록된 앱 목록
    // startLeft, endRight: 좌우 끝 아이콘의 x 좌표
    // keyEvent 흐름: 1. 위로 이동하여 선택 -> 2. 좌우 이동에 따른 순서 변경 -> 3. 아래로 이동하여 up_state_y 에서 normal_state_y 로 복귀
    private fun setIconKeyListener(view: ConstraintLayout, list: List<BookmarkItem>, startLeft: Int, endRight: Int) {
        // Reads the icon's state from its on-screen pixel position: y equal to UP_STATE_Y means
        // lifted, NORMAL_STATE_Y means resting, and x equal to startLeft or endRight marks an end
        // slot. These exact comparisons hold only once earlier animations have finished, which
        // mIsAnimating guards.
        view.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            // maxPos uses the list captured when the listener was set; setAppSequence replaces the
            // listeners on each render, so it stays in step with the visible icons.
            val maxPos = list.size - 1
            val xyCoordinate = IntArray(2)
            v.getLocationOnScreen(xyCoordinate)
            val curX = xyCoordinate[0]
            val curY = xyCoordinate[1]
            // pos is the icon's current slot from its tag, not its list index.
            val pos = v.tag as Int
            val size = getIconListSize()
            LogUtil.info(getLogTag(), "setIconKeyListener:: | keyCode: $keyCode | size: $size | pos: $pos | curX: $curX | y: $curY")
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // A single icon can neither move focus sideways nor be lifted, so these keys
                    // are consumed without effect.
                    if (size == 1) return@setOnKeyListener true
                    if (mIsAnimating) return@setOnKeyListener true
                    //왼쪽 끝, up 상태
                    if (curX == startLeft && curY == APP_SEQ_STATE_XY.UP_STATE_Y.value) {
                        //이동 후 끝 좌표
                        mLastTargetSeqPos = maxPos
                        // Wrap-around swap. Example with three icons and one lifted at slot 0: the
                        // target becomes 2, this icon moves right by two horizontal steps and the
                        // icon in slot 2 moves left by two, so only those two trade places.
                        moveAppIcon(v, APP_SEQ_STATE_XY.NORMAL_HORIZONTAL_X_VALUE.value * maxPos, pos, true)
                    } else if (curY == APP_SEQ_STATE_XY.UP_STATE_Y.value) {
                        // Lifted but not at the left end: the target steps one slot left and the
                        // two neighbouring icons swap.
                        mLastTargetSeqPos -= 1
                        moveAppIcon(v, -APP_SEQ_STATE_XY.NORMAL_HORIZONTAL_X_VALUE.value, pos, true)
                    } else { // 옆 아이콘으로 포커스 이동
                        // Resting icon: focus moves to the left neighbour, wrapping from slot 0 to
                        // the last slot.
                        val leftIndex = if (pos > 0) pos - 1 else maxPos
                        val seqAppView = findSeqAppView(leftIndex)
                        seqAppView?.requestFocus()
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (size == 1) return@setOnKeyListener true
                    if (mIsAnimating) return@setOnKeyListener true
                    // Mirror of LEFT: at the right end the lifted icon swaps with slot 0,
                    // otherwise with the next slot; a resting icon passes focus right, wrapping to
                    // slot 0.
                    if (curX == endRight && curY == APP_SEQ_STATE_XY.UP_STATE_Y.value) {
                        // 오른쪽 끝.
                        mLastTargetSeqPos = 0
                        moveAppIcon(v, -APP_SEQ_STATE_XY.NORMAL_HORIZONTAL_X_VALUE.value * maxPos, pos, true)
                    } else if (curY == APP_SEQ_STATE_XY.UP_STATE_Y.value) {
                        mLastTargetSeqPos += 1
                        moveAppIcon(v, APP_SEQ_STATE_XY.NORMAL_HORIZONTAL_X_VALUE.value, pos, true)
                    } else {
                        val rightIndex = if (pos < maxPos) pos + 1 else 0
                        val seqAppView = findSeqAppView(rightIndex)
                        seqAppView?.requestFocus()
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (size == 1) return@setOnKeyListener true
                    if (mIsAnimating) return@setOnKeyListener true
                    // Lifting needs edit mode and a resting icon; the -40 here must match the -40
                    // check in moveAppIcon's end action, which swaps the visible boxes and logs
                    // the order change.
                    if (mIsModifyMode && curY == APP_SEQ_STATE_XY.NORMAL_STATE_Y.value) {
                        moveAppIcon(v, -40, pos, false)
                    }

                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Outside edit mode, or from a resting icon, DOWN returns focus to the edit
                    // button; in edit mode during an animation the key is consumed and ignored.
                    if (mIsModifyMode) {
                        if (!mIsAnimating) {
                            if (curY == APP_SEQ_STATE_XY.UP_STATE_Y.value) {
                                // Lowers the lifted icon; moveAppIcon's end action restores the
                                // move box only when this value is 40.
                                moveAppIcon(v, APP_SEQ_STATE_XY.UP_VERTICAL_Y_VALUE.value, pos, false)
                            } else {
                                binding.btTvappSeqModify.requestFocus()
                            }
                        }
                    } else {
                        binding.btTvappSeqModify.requestFocus()
                    }
                }
                else -> return@setOnKeyListener false
            }
            // All four D-pad keys are consumed, including the ignored cases; any other key returns
            // false.
            return@setOnKeyListener true
        }
    }

    // view: iconLayout
    private fun setIconFocusListener(view: ConstraintLayout) {
        // Focus, not the key handler, sets the swap origin: mLastTargetSeqPos becomes the focused
        // slot, and both boxes move over it.
        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val pos = v.tag as Int
                LogUtil.info(getLogTag(), "focusListener:: pos: $pos")
                moveSeqChangeBox(pos)
                moveSeqCompleteBox(pos)
                // In edit mode the move box reappears whenever focus lands on an icon, for example
                // after a lift hid it.
                if (mIsModifyMode && binding.clChangeSeqBox.visibility != View.VISIBLE) {
                    binding.clChangeSeqBox.visibility = View.VISIBLE
                }
                mLastTargetSeqPos = pos
            }
        }
    }

    // 아이콘 클릭시
    private fun setIconClickListener(view: ConstraintLayout) {
        view.setOnClickListener {
            val pos = view.tag as Int
            if (!mIsModifyMode) {
                // The click type is recorded as ICON only when no download is showing, so a
                // running install keeps the type it started with.
                if (!TvAppManager.getInstance(context).isShowAppDownTrigger()) {
                    TvAppManager.getInstance(context).setInstallClickType(APP_INSTALL_TYPE.ICON)
                }
                // pos is the current slot from the tag, so after swaps it names the icon now in
                // that place.
                mViewModel.requestLaunchTvApp(pos)
            } else {
                val xyCoordinate = IntArray(2)
                view.getLocationOnScreen(xyCoordinate)
                // In edit mode only a resting icon reacts, by sending focus to the edit button;
                // clicking a lifted icon does nothing.
                if (xyCoordinate[1] == APP_SEQ_STATE_XY.NORMAL_STATE_Y.value) {
                    binding.btTvappSeqModify.requestFocus()
                }
            }
        }
    }

    //TV 앱 아이템 onFocus
    private fun onAppFocus(view: View, hasFocus: Boolean, pos: Int, size: Int) {
        LogUtil.info(getLogTag(), "onAppFocus() | hasFocus: $hasFocus | pos: $pos | size: $size")
        if (hasFocus) {
            // The counter is 1-based: the third item of ten shows 3 of 10.
            mViewModel.setScrollText(pos + 1, size)
        }
    }

    // TV앱 아이템 key
    private fun onAppKey(v: View, keyCode: Int): Boolean {
        // While the delay from the previous key is active, keys are consumed without effect.
        if (mKeyDelayUtil.isBusy()) return true
        val handle = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> verticalFocusView(v, isDown = false)
            KeyEvent.KEYCODE_DPAD_DOWN -> verticalFocusView(v, isDown = true)
            KeyEvent.KEYCODE_DPAD_LEFT -> horizontalFocusView(v, isNext = false)
            KeyEvent.KEYCODE_DPAD_RIGHT -> horizontalFocusView(v, isNext = true)
            else -> false
        }
        // The 200 ms delay restarts after every key the adapter forwards, handled or not.
        mKeyDelayUtil.setKeyDelay("TVAPP_DOCK_SETTING", 200)
        return handle
    }

    // 바로가기 아이콘 이동 (isX: 좌우 이동, 그 외 위/아래 이동)
    // pos: 이동하는 아이콘의 index
    private fun moveAppIcon(v: View, value: Int, pos: Int, isX: Boolean) {
        LogUtil.info(getLogTag(), "moveAppIcon() | pos: $pos | mLastTargetSeqPos: $mLastTargetSeqPos | isX: $isX | value: $value")
        // A zero offset does nothing, for example a wrap-around move when maxPos is 0.
        if (value == 0) return
        if (isX) {
            // The caller has already updated mLastTargetSeqPos, so this finds the icon sitting in
            // the target slot; if none is visible there, no animation starts.
            val seqAppView = findSeqAppView(mLastTargetSeqPos)
            if (seqAppView != null) {
                // Offsets are in dp and converted with the display density before animating.
                v.animate().translationXBy(value * resources.displayMetrics.density)
                    .withStartAction {
                        mIsAnimating = true
                        binding.clSeqChangeCompleteBox.visibility = View.GONE
                    }
                    .start()
                // The partner's animation is posted to the main looper, so it starts after this
                // key event returns; its end action alone clears mIsAnimating and commits the
                // swap.
                Handler(Looper.getMainLooper()).post {
                    seqAppView.animate().translationXBy(-value * resources.displayMetrics.density)
                        .withEndAction {
                            // The partner is re-tagged first, while this view still holds pos, so
                            // findSeqAppView cannot return this view; this view then takes the
                            // target slot. In the other order the moved icon would receive both
                            // tags.
                            mIsAnimating = false
                            //app icon tag change
                            findSeqAppView(mLastTargetSeqPos)?.tag = pos
                            v.tag = mLastTargetSeqPos
                            moveSeqCompleteBox(mLastTargetSeqPos)
                            moveSeqChangeBox(mLastTargetSeqPos)
                            binding.clSeqChangeCompleteBox.visibility = View.VISIBLE
                            // The view model gets the slot swap only after both animations end,
                            // matching the new tags.
                            mViewModel.swapSequence(pos, mLastTargetSeqPos)
                        }
                        .start()
                }
            }
        } else {
            // Vertical moves lift or lower only this icon; tags and sequence stay as they are.
            v.animate().translationYBy(value * resources.displayMetrics.density)
                .withStartAction {
                    mIsAnimating = true
                }
                .withEndAction {
                    mIsAnimating = false
                    // 위로 이동한 경우 (순서 변경 상태)
                    if (value == -40) {
                        binding.clSeqChangeCompleteBox.visibility = View.VISIBLE
                        binding.clChangeSeqBox.visibility = View.GONE
                        mViewModel.orderChangeNaviLog(pos)
                    }
                    // 아래로 이동한 경우 (이동전 상태 복귀)
                    if (value == 40) {
                        binding.clChangeSeqBox.visibility = View.VISIBLE
                        binding.clSeqChangeCompleteBox.visibility = View.GONE
                        mViewModel.orderCompleteNaviLog(pos)
                    }
                }
                .start()
        }
    }

    // TV앱 아이템 클릭
    private fun onAppClick(item: AppItem, pos: Int) {
        if (mIsModifyMode) {
            // In edit mode a grid click changes the item's checked state in the view model instead
            // of launching.
            mViewModel.modifyState(item, pos)
        } else {
            // As with icon clicks, the click type becomes BANNER only when no download is showing.
            if (!TvAppManager.getInstance(context).isShowAppDownTrigger()) {
                TvAppManager.getInstance(context).setInstallClickType(APP_INSTALL_TYPE.BANNER)
            }
            // Launching needs only the package name and vas id from the grid item.
            val appItem = AppLaunchItem()
            appItem.packageName = item.package_name
            appItem.vassId = item.vas_id
            TvAppManager.getInstance(context).launchTvApp(appItem)
        }
    }

    private fun horizontalFocusView(view: View, isNext: Boolean): Boolean {
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set in
        // initTvAppList.
        val layoutManager = binding.rvTvappList.layoutManager as LinearLayoutManager
        val totalItemCount = binding.rvTvappList.adapter?.itemCount ?: 0
        val curPos = layoutManager.getPosition(view)
        // Left on the first item or right on the last is consumed without moving.
        if ((curPos == 0 && !isNext) || (curPos == totalItemCount - 1 && isNext)) return true
        mLastTargetPos = if (isNext) curPos + 1 else curPos - 1
        // With four columns, right from column 3 or left from column 0 changes row, so
        // requestVerticalFocus decides whether to scroll. Example: right from position 7 targets 8
        // on the next row.
        if ((isNext && curPos % 4 == 3) || (!isNext && curPos % 4 == 0)) {
            requestVerticalFocus(curPos, isNext)
        } else {
            layoutManager.findViewByPosition(mLastTargetPos)?.requestFocus()
        }
        LogUtil.debug(getLogTag(), "horizontalFocusView() | curPos: $curPos | mLastTargetPos: $mLastTargetPos")
        return true
    }

    private fun verticalFocusView(view: View, isDown: Boolean): Boolean {
        val layoutManager = binding.rvTvappList.layoutManager as LinearLayoutManager
        val totalItemCount = binding.rvTvappList.adapter?.itemCount ?: 0
        val curPos = layoutManager.getPosition(view)
        // Rows are counted from 1 as the ceiling of count / 4. Example: 10 items give 3 rows, and
        // position 5 is on row 2.
        val totalLastLine =
            if ((totalItemCount) % 4 == 0) (totalItemCount) / 4 else (totalItemCount) / 4 + 1 //전체 열이 1 시작이므로 1을 더해줌
        val curLine = (curPos / 4) + 1 //현재 열에 1을 더해줌
        // Down from the last row is consumed; up from the first row goes to the edit button.
        if (curLine == totalLastLine && isDown) return true
        if (curLine == 1 && !isDown) {
            binding.btTvappSeqModify.requestFocus()
            return true
        }
        // next_target_pos 가 전체 아이템 갯수보다 크면 마지막 위치로 이동
        mLastTargetPos = (if (isDown) curPos + 4 else curPos - 4).run { if (this >= totalItemCount) totalItemCount - 1 else this }
        LogUtil.debug(getLogTag(), "focusView() | curPos: $curPos | mLastTargetPos: $mLastTargetPos | curLine: $curLine")
        requestVerticalFocus(curPos, isDown)
        return true
    }

    // grid 에서 index 사이즈(위치)를 기반하여 추가 scroll 두게 될경우 재포커스 이동
    private fun requestVerticalFocus(curPos: Int, isDown: Boolean) {
        // Checks the visible rows to see whether the target is on screen; if not, it blocks child
        // focus and scrolls one row, otherwise it focuses mLastTargetPos directly. In the scroll
        // case the only follow-up is the unblock on IDLE.
        val layoutManager = binding.rvTvappList.layoutManager as LinearLayoutManager
        val itemCount = (binding.rvTvappList.adapter as TvAppGridAdapter).itemCount
        var lastLine = curPos / 4 + 1
        val totalLine = if (itemCount % 4 == 0) itemCount / 4 else itemCount / 4 + 1
        if (isDown) {
            val nextLine = lastLine + 1
            // Example: last visible item 11 gives visible row 11 / 4 + 1 = 3, and moving down from
            // row 2 reaches row 3, so the list scrolls.
            val lastVisibleLine = layoutManager.findLastVisibleItemPosition() / 4 + 1    //현재 노출된 영역 중 가장 아래 열 (1 시작)
            LogUtil.info(getLogTag(), "requestVerticalFocus() | isDown: $isDown | nextLine: $nextLine | lastLine: $totalLine | lastVisibleLine: $lastVisibleLine")
            if (nextLine == lastVisibleLine) { //스크롤 필요
                blockFocusWhileScroll()
                // Scrolling into the final row uses 197 dp, other rows 200 dp.
                if(nextLine == totalLine){ //마지막 한줄 일때
                    binding.rvTvappList.smoothScrollBy(0, AndroidUtil.changeDP2Pixel(197))
                } else {
                    binding.rvTvappList.smoothScrollBy(0, AndroidUtil.changeDP2Pixel(200))
                }
            } else {
                layoutManager.findViewByPosition(mLastTargetPos)?.requestFocus()
            }
        } else {
            val prevLine = lastLine - 1
            val firstCompleteVisibleLine = layoutManager.findFirstCompletelyVisibleItemPosition() / 4 + 1 //현재 완전히 노출된 영역 중 가장 위 열 (1 시작)
            LogUtil.info(getLogTag(), "requestVerticalFocus() | isDown: $isDown | prevLine: $prevLine | lastLine: $totalLine | firstCompleteVisibleLine: $firstCompleteVisibleLine")
            // Upward, a scroll happens when the previous row is above the first fully visible row;
            // the 197 dp step is used when leaving the final row.
            if (prevLine < firstCompleteVisibleLine) { //스크롤 필요
                blockFocusWhileScroll()
                if(lastLine == totalLine){
                    binding.rvTvappList.smoothScrollBy(0, -AndroidUtil.changeDP2Pixel(197))
                } else {
                    binding.rvTvappList.smoothScrollBy(0, -AndroidUtil.changeDP2Pixel(200))
                }
            } else {
                layoutManager.findViewByPosition(mLastTargetPos)?.requestFocus() //이전 타겟 아이템 focus
            }
        }
    }


    /**
     * 스크롤 중에는 RecyclerView 하위 아이템의 focus 를 막는다.
     * 스크롤이 끝나면(SCROLL_STATE_IDLE) unBlockFocusAfterScroll 로 다시 풀어준다.
     */
    private fun blockFocusWhileScroll() {
        LogUtil.debug(getLogTag(), "blockFocusWhileScroll() is called")
        binding.rvTvappList.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * Called by the scroll-state collector on IDLE; lets the grid's children take focus again
     * after blockFocusWhileScroll.
     */
    internal fun unBlockFocusAfterScroll() {
        LogUtil.debug(getLogTag(), "unBlockFocusAfterScroll() is called")
        binding.rvTvappList.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Returns the first visible child of clIconBox whose tag equals pos, or null. The Int cast
     * runs only on visible children because && short-circuits, so every visible child must carry
     * an Int tag.
     */
    private fun findSeqAppView(pos: Int): View? {
        var targetView: View? = null
        val size = binding.clIconBox.childCount
        for (i in 0 until size) {
            val childView = binding.clIconBox.getChildAt(i)
            if (childView.visibility == View.VISIBLE && childView.tag as Int == pos) {
                targetView = childView
                break
            }
        }
        LogUtil.info(getLogTag(), "findSeqAppView() | pos: $pos | targetView: $targetView")
        return targetView
    }

    /**
     * Counts visible children of clIconBox; the box placement, the icon key handler and the edit
     * button all use this as the icon count.
     */
    private fun getIconListSize(): Int {
        var size = 0
        val count = binding.clIconBox.childCount
        for (i in 0 until count) {
            val childView = binding.clIconBox.getChildAt(i)
            if (childView.visibility == View.VISIBLE) {
                size++
            }
        }
        return size
    }

    /**
     * Wraps scroll-state callbacks as a cold flow: the listener is added when collection starts
     * and removed by awaitClose when the collecting coroutine ends.
     */
    private fun RecyclerView.scrollStateChanges(): Flow<Int> = callbackFlow {
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // trySend never suspends inside the callback; a state that cannot be delivered is
                // dropped.
                trySend(newState)
            }
        }
        this@scrollStateChanges.addOnScrollListener(listener)
        awaitClose { this@scrollStateChanges.removeOnScrollListener(listener) }
    }

    // 바로가기 편집영역 back 키 observer 등록
    private fun addKeyObserver(){
        // Registers for BACK key-down only; added in init and onShowFragment, removed in
        // onForwardPopupFragment and onDestroyView.
        KeyEventObservable.getInstance()
            .addObserver(
                KeyEventObservable.eKeyEventAction.KEY_DOWN,
                KeyEventBundle.eKeyEventType.BACK,
                this
            )
    }

    private fun removeKeyObserver(){
        KeyEventObservable.getInstance()
            .removeObserver(this)
    }

    /**
     * A null bundle is ignored. BACK key-down is marked as already processed, this page hides
     * itself, and the dock menu reopens with MORE focused.
     */
    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        keyBundle ?: return
        val keyEventType = keyBundle.getKeyEventType()
        when (keyBundle.getKeyAction()) {
            KeyEventObservable.eKeyEventAction.KEY_DOWN -> {
                when (keyEventType) {
                    KeyEventBundle.eKeyEventType.BACK -> {
                        keyBundle.setAlreadyProcess(true)
                        onFinish() // 직접 fragment 를 hide 처리 한다.
                        DockMenuManager.getInstance().showDockMenu(DockMenuAdapter.DockMenuFocusType.MORE)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    override fun onForwardPopupFragment(isFullUi: Boolean, newFragmentType: TransitionBundle.eFragmentType?) {
        super.onForwardPopupFragment(isFullUi, newFragmentType)
        // This page stops receiving BACK while a popup is forwarded over it.
        removeKeyObserver()
    }

    // tvapp 다운로드 listener
    private val tvAppInstallListener = object : TvAppSettingInstallListener{
        // Install start and finish only toggle the loading state in the view model for the given
        // item and click type; inside this object, onFinish is the listener method, not the
        // fragment's.
        override fun onStart(item: AppDownloadItem?, type: APP_INSTALL_TYPE) {
            mViewModel.setLoadingState(item, true, type)
        }

        override fun onFinish(item: AppDownloadItem?, type: APP_INSTALL_TYPE) {
            mViewModel.setLoadingState(item, false, type)
        }
    }

    /**
     * Sends one PAGE_SHOW event with this page's id and path each time the view is created.
     */
    private fun pageShowNaviLog(){
        LogUtil.info(getLogTag(), "pageShowNaviLog()")
        val builder = NewMenuNaviBuilder()
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.TVAPP_DOCK_SETTING)
        builder.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.TVAPP_DOCK_SETTING)
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }

}
