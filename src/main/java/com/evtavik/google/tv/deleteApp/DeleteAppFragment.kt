/*
 * Shows a full-screen grid of installed apps that have isVass set, lets the user uninstall one app
 * at a time, and reports device storage and a position counter next to a custom scroll bar. Each
 * onStart refreshes the storage text, sends the page-show log once, then rebuilds the list and
 * adapter from AppNGameManager. A click builds an SSMDeleteInput and passes it to TvAppManager
 * with this fragment as listener. The result comes back through success or failed, while
 * sendPackageName reports packages removed by the system. Both removal paths share
 * applicationItemList, pos and isDeleteAvail, so pos must stay aligned with the list while a
 * request is pending.
 */
package com.evtavik.google.tv.deleteApp

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.FDeleteAppBinding
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameInfo
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.server.ams.SSMDeleteInput
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.google.tv.tvapp.listener.DeleteManageListener
import com.evtavik.google.tv.tvapp.listener.GoogleAppRemoveListener
import kotlin.math.roundToInt

class DeleteAppFragment : PopupFragment(), DeleteAppAdapter.ItemFocusedListener, DeleteManageListener, GoogleAppRemoveListener {

    private val logTag: String = "DeleteAppFragment"
    override fun getLogTag(): String {
        return logTag
    }
    /**
     * Set only in onDestroyView. Once true, setFocus refuses every request, so late callbacks
     * cannot move focus on a torn-down view.
     */
    private var isDestroyed: Boolean = false
    private val viewResourceID: Int = R.layout.f_delete_app
    override fun getViewResourceID(): Int {
        return viewResourceID
    }

    private var rootView: ViewGroup? = null
    override fun getRootView(): ViewGroup? {
        return rootView
    }

    /**
     * Replaced on every initLayout call, so each onStart gets a new adapter over the same
     * applicationItemList instance. Removals must change that list before notifyItemRemoved is
     * called.
     */
    private var mAdapter: DeleteAppAdapter? = null
    /**
     * Holds only entries with isVass set, in the order AppNGameManager returns them. Grid index i
     * is row i / LIST_SPAN_COUNT and column i % LIST_SPAN_COUNT.
     */
    private var applicationItemList= ArrayList<AppNGameInfo>()
    private var mMainActivity: MainActivity? = null
    // 남은 용량 값 저장 (나비로그 발송 용도)
    private var diskAvailableSize: String = ""
    // 클릭 된 앱의 리스트 포지션
    private var pos: Int = 0
    // true: 삭제 가능, false: 삭제 불가능
    private var isDeleteAvail = true
    // 삭제 요청한 앱의 앱 명
    private var deleteAppNm = ""
    // scrollBar Thumb의 marginTop 값을 수정하기 위해 사용
    private var mScrollValue = 0f
    // 나비로그가 발송 되었는지에 대한 값
    private var isSendNaviLog = false
    // 나비로그 액션 아이디 값 처리
    private val ENTER_APP_DELETE_PAGE = 10
    private val CLICK_MANAGE_GOOGLE_APPS_BUTTON = 20
    // 한 줄에 표시되는 아이템의 개수 값
    private val LIST_SPAN_COUNT = 6



    /**
     * Bound lazily to requireView(), so it must not be read before the view exists. requireView
     * throws when there is no view.
     */
    val binding: FDeleteAppBinding by lazy { FDeleteAppBinding.bind(requireView()) }
    private val deleteAppRecyclerView: RecyclerView by lazy { binding.vDeleteAppRecyclerview }

    /**
     * Registering here lets sendPackageName receive removal reports. onDestroyView removes the
     * same listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMainActivity = STBGlobal.getInstance().mainActivity
        TvAppManager.getInstance(mMainActivity).setGoogleAppRemoveListener(this)
    }

    // 앱, 게임 설치 상태 변경 callback 메소드
    override fun sendPackageName(packageName: String?) {
        LogUtil.info(logTag, "sendPackageName() | packageName: $packageName")
        // Only the first match with isVass set is used. A package that is not in the list leaves
        // removeIdx at -1, and then nothing changes and no toast is shown.
        var removeIdx = -1
        var removeItem: AppNGameInfo? = null
        applicationItemList.firstOrNull { it.packageName == packageName && it.isVass }?.also { installedItem ->
            removeItem = installedItem
            removeIdx = applicationItemList.indexOf(installedItem)
        }

        if (removeIdx >= 0) {
            applicationItemList.removeAt(removeIdx)
            // While a delete request is pending, pos must keep pointing at the requested app. For
            // example, if pos is 5 and index 2 is removed, pos becomes 4. If index 5 itself is
            // removed, pos becomes -1, so success skips its own removal.
            if (!isDeleteAvail) {
                if (removeIdx == pos) pos = -1 else if (removeIdx < pos) pos--
            }
            mAdapter?.notifyItemRemoved(removeIdx)
            LogUtil.info(logTag, "sendPackageName | removeIdx: $removeIdx")
            if (applicationItemList.size == 0) {
                setEmptyLayout()
            } else {
                setDefaultLayout()
                mAdapter?.uninstallFocus() // 마지막 포커스 null 처리
            }
            AndroidUtil.showToastDescMainSub(mMainActivity, removeItem?.label, mMainActivity?.getString(R.string.popup_tvapp_uninstall_success_description))

            // The counter uses the adapter's last focused position. When that is null, the counter
            // text is left as it was.
            mAdapter?.lastFocusPosition?.also { updateItemCount(it) }
            // Storage is read again after each removal, so the used bar and the available text
            // show the freed space.
            updateVolumeText()
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.info(logTag ,"onStart()")
        // Storage is read before the page-show log because that log sends diskAvailableSize, which
        // stays empty until updateVolumeText has run.
        updateVolumeText()
        // 앱 삭제 페이지 진입 나비로그는 한번만 발송
        if (!isSendNaviLog) {
            sendNaviLog(ENTER_APP_DELETE_PAGE)
        }
        // Runs on every start, so the list, adapter and counter are rebuilt from AppNGameManager
        // each time the fragment comes back to the foreground.
        initLayout()
    }

    /**
     * Needs the view to exist. It wires the button's focus and key listeners, fills the list,
     * picks the empty or default layout, creates the adapter and gives focus to the first grid
     * child, or to the grid itself when it has no child yet.
     */
    private fun initLayout() {

        // 구글 앱 설정 버튼
        // 1. 해당 버튼에 focus 되었을 때, 우측 상단의 스크롤바 영역을 감춤
        // 2. 해당 버튼을 클릭했을 때, 구글 플레이 스토어 화면으로 이동
        with (binding.clGoogleAppSetting) {
            // When focus leaves the button, setScrollBar works out visibility again from the row
            // count instead of just showing the views. This keeps them hidden for a list of one
            // row.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // 포커스가 해당 버튼 (Manage Google Apps Setings)에 갔을 때, 아래와 같이 처리
                    binding.vDeleteAppScrollBar.visibility = View.GONE
                    binding.vDeleteAppScrollCount.visibility = View.GONE
                } else {
                    setScrollBar()
                }
            }

            setOnKeyListener { _, keyCode, event ->
                val action = event.action
                // Falls back to the pad mapping when the remote mapping gives NONE. Only
                // ACTION_DOWN is handled, so key-up events reach the final false.
                var eventType = KeyEventBundle.getKeyEventType(keyCode)
                if (eventType == KeyEventBundle.eKeyEventType.NONE) eventType = KeyEventBundle.getPadKeyEventType(keyCode)

                if (action == KeyEvent.ACTION_DOWN) {
                    when (eventType) {
                        // 해당 버튼에서 DPAD_DOWN 선택했을 때, 앱 리스트가 보이면 리스트에 포커스
                        KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                            if (deleteAppRecyclerView.visibility == View.VISIBLE) {
                                mAdapter?.setFocus()
                            }
                            // Consumed even when the list is hidden, so DPAD_DOWN never moves
                            // focus anywhere in the empty layout.
                            return@setOnKeyListener true
                        }
                        // 해당 버튼에서 확인 버튼을 클릭했을 때, 아래와 같이 처리
                        // 1. 플레이스토어 화면으로 이동 ++ 예외처리
                        // 2. 나비로그 발송
                        KeyEventBundle.eKeyEventType.OK -> {
                            // The log is sent only after movePlayStore returns. If starting the
                            // activity throws, the error is logged and no log is sent.
                            try {
                                movePlayStore()
                                sendNaviLog(CLICK_MANAGE_GOOGLE_APPS_BUTTON)
                            } catch (e: Exception) {
                                LogUtil.error(logTag, "movePlayStore() error")
                                e.printStackTrace()
                            }
                            return@setOnKeyListener true
                        }
                        // 해당 버튼에서 DPAD_UP, DPAD_LEFT, DPAD_RIGHT 등의 버튼은 사용하지 않도록 dispatch 처리
                        KeyEventBundle.eKeyEventType.DPAD_UP,
                        KeyEventBundle.eKeyEventType.DPAD_LEFT,
                        KeyEventBundle.eKeyEventType.DPAD_RIGHT -> return@setOnKeyListener true
                        else -> return@setOnKeyListener false
                    }
                }
                false
            }
        }

        // Cleared first, so a repeated onStart does not add the same apps twice.
        applicationItemList.clear()
        AppNGameManager.getInstance(mMainActivity).dataAppList?.forEach {
            if (it.isVass) {
                applicationItemList.add(it)
            }
        }

        if(applicationItemList.size == 0) {
            setEmptyLayout()
        } else {
            setDefaultLayout()
        }

        // 어댑터 설정
        with (deleteAppRecyclerView) {
            mAdapter = DeleteAppAdapter(applicationItemList, mClickListener, mOnKeyListener).apply {
                setItemFocusedListener(this@DeleteAppFragment)
            }
            adapter = mAdapter
            itemAnimator = null
            layoutManager = GridLayoutManager(mMainActivity?.applicationContext, LIST_SPAN_COUNT)
        }

        // 삭제 할 앱 리스트의 포지션 값 갱신
        updateItemCount(0)
        // Recycler View에 포커스 설정
        setFocus(deleteAppRecyclerView.children.firstOrNull() ?: deleteAppRecyclerView)
    }

    // tv 앱 삭제 리스트의 클릭 이벤트 콜백 함수
    private val mClickListener: View.OnClickListener = View.OnClickListener { view ->
        val clickedPos = deleteAppRecyclerView.getChildAdapterPosition(view)
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no current
        // adapter position. The range check below drops that case.
        LogUtil.info(logTag, "mClickListener| pos: $clickedPos")

        if (clickedPos in 0 until applicationItemList.size) {
            // Only one uninstall can be pending. isDeleteAvail turns false here and goes back to
            // true only in success or failed. A click during that time shows a toast with the
            // pending app's name instead of starting a second request.
            if (isDeleteAvail) {
                // pos records which list entry success will remove. sendPackageName shifts it if
                // other entries are removed first.
                pos = clickedPos
                var data = SSMDeleteInput()
                applicationItemList[pos].also {
                    data.title = it.label
                    data.packageName = it.packageName
                    data.vassId = it.vassId
                    deleteAppNm = data.title!!
                }
                isDeleteAvail = false
                // The fragment itself is passed as the DeleteManageListener that receives success
                // or failed.
                TvAppManager.getInstance(mMainActivity).uninstallApplication(data, this)
            } else if (deleteAppNm.isNotEmpty()) {
                val toastMsg = String.format("%s %s", deleteAppNm, getString(R.string.delete_app_error_toast))
                AndroidUtil.showToast(mMainActivity, toastMsg)
            }
        }
    }

    // 앱 삭제 리스트 아이템의 방향키 처리 (포커스 이동 및 스크롤)
    private val mOnKeyListener = View.OnKeyListener { view, keyCode, event ->
        val action = event.action
        var eventType = KeyEventBundle.getKeyEventType(keyCode)
        if (eventType == KeyEventBundle.eKeyEventType.NONE) eventType = KeyEventBundle.getPadKeyEventType(keyCode)

        // Keys are swallowed while the grid is still scrolling, so a held key cannot run ahead of
        // the smooth scroll started by an earlier press.
        if (deleteAppRecyclerView.scrollState != 0 || deleteAppRecyclerView.layoutManager == null) {
            LogUtil.info(logTag, "scrolling return!")
            return@OnKeyListener true
        }

        val curPos = deleteAppRecyclerView.getChildAdapterPosition(view)
        // -99 remains for keys other than the four directions. It fails the range check below, so
        // the listener returns false and the key is passed on.
        var targetPos = -99
        val totalItem = mAdapter?.itemCount ?: 0
        // lastPos and lastLine come from the list size, while totalItem comes from the adapter
        // count. Example: 14 items give lastPos 13 and lastLine 2.
        val lastPos = applicationItemList.size - 1
        val lastLine = lastPos / LIST_SPAN_COUNT
        val curLine = curPos / LIST_SPAN_COUNT

        LogUtil.info(logTag, "mOnKeyListener| pos: $curPos, lastLine: $lastLine, curLine: $curLine")

        when(action) {
            KeyEvent.ACTION_DOWN -> {
                when(eventType) {
                    KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                        // LEFT stops at the first item and RIGHT stops at the last one. Otherwise
                        // both wrap across rows: for example, RIGHT from index 5 goes to index 6
                        // on the next row.
                        if (curPos == 0) return@OnKeyListener true
                        targetPos = curPos - 1
                    }
                    KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                        if (curPos == totalItem - 1) return@OnKeyListener true
                        targetPos = curPos + 1
                    }
                    KeyEventBundle.eKeyEventType.DPAD_UP -> {
                        // UP from row 0 gives a negative target, such as 3 - 6 = -3. Focus then
                        // goes to the Google apps button if it is visible, and the counter shows 0
                        // of the total. The key is consumed either way.
                        targetPos = curPos - LIST_SPAN_COUNT
                        if (targetPos < 0) {
                            // 첫 줄에서 위로 이동하면 구글 앱 설정 버튼에 포커스
                            if (binding.clGoogleAppSetting.visibility == View.VISIBLE) {
                                setFocus(binding.clGoogleAppSetting)
                                updateItemCount(-1)
                            }
                            return@OnKeyListener true
                        }
                    }
                    KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                        targetPos = curPos + LIST_SPAN_COUNT
                        // With 14 items, DOWN from index 8 targets 14, which is past the end. Row
                        // 2 lies below row 1, so the target becomes 13, the last item. DOWN from
                        // 13 is already on the last row, so the key is consumed with no move.
                        if (totalItem - 1 < targetPos) {
                            targetPos = if (lastLine > curLine) totalItem - 1 else return@OnKeyListener true
                        }
                    }
                    else -> { }
                }

                LogUtil.info(logTag, "mOnKeyListener, targetPos: $targetPos")
                if (targetPos in 0 until totalItem) {
                    // null means no scroll was needed, true means a scroll started, and false
                    // means the grid was not idle. Focus moves only in the first two cases.
                    val isScrolled = when(eventType) {
                        KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                            // LEFT scrolls up only when leaving column 0 for the row above and the
                            // current row is not the last one. RIGHT scrolls down when leaving the
                            // last column for the next row.
                            if (curPos % LIST_SPAN_COUNT == 0 && curLine != lastLine) onScroll(true, view) else null
                        }
                        KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                            if (curPos % LIST_SPAN_COUNT == LIST_SPAN_COUNT - 1) onScroll(false, view) else null
                        }
                        KeyEventBundle.eKeyEventType.DPAD_UP -> {
                            // UP from the last row only moves focus and does not scroll the grid.
                            if (curLine != lastLine) onScroll(true, view) else null
                        }
                        KeyEventBundle.eKeyEventType.DPAD_DOWN -> onScroll(false, view)
                        else -> null
                    }
                    if (isScrolled == null || isScrolled) {
                        // If the target cell has no bound view holder, for example because it is
                        // off screen, the position is handed to the adapter through
                        // setFocusPosition instead of focusing a view.
                        deleteAppRecyclerView.findViewHolderForAdapterPosition(targetPos)?.also { setFocus(it.itemView) } ?: mAdapter?.setFocusPosition(targetPos)
                    }
                    return@OnKeyListener true
                }
            }
            else -> return@OnKeyListener false
        }
        return@OnKeyListener false
    }

    override fun success(data: SSMDeleteInput?) {
        // pos is the position captured when the delete was requested. sendPackageName keeps it
        // in step with earlier removals and sets it to -1 if it already removed this app.
        if (pos >= 0 && applicationItemList.size > pos) {
            // Removal is by index, not by package name. It hits the entry captured at click time
            // only if sendPackageName has kept pos in step.
            applicationItemList.removeAt(pos)
            mAdapter?.also {
                it.notifyItemRemoved(pos)
            }
            LogUtil.info(logTag, "succese | remove pos: $pos")

            if (applicationItemList.size == 0) {
                setEmptyLayout()
            } else {
                setDefaultLayout()
                mAdapter?.uninstallFocus() // 마지막 포커스 null 처리
            }
            mAdapter?.lastFocusPosition?.also { updateItemCount(it) }
            updateVolumeText()
        }
        // Reset outside the if, so a new delete is allowed even when the entry was already gone
        // and nothing was removed here.
        isDeleteAvail = true
        deleteAppNm = ""
    }

    override fun failed() {
        LogUtil.info(logTag, "success failed")
        // Nothing is removed on failure. Only the pending state is cleared, so the next click can
        // start a new request.
        isDeleteAvail = true
        deleteAppNm = ""
    }

    override fun onShowFragment() {
        super.onShowFragment()
        LogUtil.info(logTag, "onShowFragment() | lastFocusView: $lastFocusView")
        // lastFocusView is whatever setFocus last recorded, so coming back to this fragment
        // returns focus to the last item or button that setFocus targeted.
        lastFocusView?.also {
            setFocus(it)
        }
    }

    // 앱 설정 화면의 scrollBar를 수정한다. (scrollBar 표시 여부, scrollThumb의 높이)
    private fun setScrollBar() {
        // Row index of the last item. It is 0 for 1 to 6 items and also for an empty list, because
        // -1 / 6 truncates to 0 in Kotlin. Example: 7 items give 1, so the bar shows.
        val totalRow = (applicationItemList.size-1) / LIST_SPAN_COUNT
        // 앱 리스트의 갯수가 한 줄(6개) 이하일 경우, scrollBar는 제거되어야 함
        if (totalRow < 1) {
            binding.vDeleteAppScrollBar.visibility = View.GONE
            binding.vDeleteAppScrollCount.visibility = View.GONE
        } else {
            binding.vDeleteAppScrollBar.visibility = View.VISIBLE
            binding.vDeleteAppScrollCount.visibility = View.VISIBLE
            // scrollThumb의 높이값을 구하기 위한 연산
            // trackHeight / count
            mScrollValue = (AndroidUtil.changeDP2Pixel(295.5f) / (totalRow + 1)).toFloat()
            // mScrollValue, the track height in pixels divided by the number of rows, is the thumb
            // height and also the step updateScroll moves per row. The division is on integers
            // before the float conversion, so a 601 px track over 3 rows gives 200.
            binding.vDeleteAppScrollThumb.layoutParams = binding.vDeleteAppScrollThumb.layoutParams.apply { this.height = mScrollValue.roundToInt() }
            LogUtil.info(logTag, "setScrollBar() called. | crollThumb.layoutParams.height: ${mScrollValue.roundToInt()}")
        }
        LogUtil.info(logTag, "setScrollBar() called. | size: ${applicationItemList.size}, totalRow: $totalRow")
    }

    // 앱 삭제 리스트가 존재하지 않을 경우, Empty layout의 item value를 세팅한다.
    private fun setEmptyLayout() {
        // Empty state: the list and default texts are hidden, and the Google apps button gets a
        // larger size, new margins and a larger text size.
        binding.tvEmptyLayoutTitle.visibility = View.VISIBLE
        binding.tvEmptyLayoutText.visibility = View.VISIBLE
        binding.tvDefaultLayoutTitle.visibility = View.GONE
        binding.tvDefaultLayoutText.visibility = View.GONE
        deleteAppRecyclerView.visibility = View.GONE
        with (binding) {
            (tvMainTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = AndroidUtil.changeDP2Pixel(94f)
            (tvAppSizeTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = AndroidUtil.changeDP2Pixel(212f)
        }
        with(binding.clGoogleAppSetting) {
            visibility = View.VISIBLE
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = AndroidUtil.changeDP2Pixel(156f)
                height = AndroidUtil.changeDP2Pixel(48f)
                topMargin = AndroidUtil.changeDP2Pixel(433f)
                leftMargin = AndroidUtil.changeDP2Pixel(402f)
            }
            setTextSize(16f)
        }
        // Focus moves to the page layout because the list is hidden and has no item to hold focus.
        setFocus(binding.vDeleteAppLayout)
        setScrollBar()
    }

    // 삭제할 앱 리스트가 존재하는 경우의 item value를 세팅한다.
    private fun setDefaultLayout() {
        // Reverses every visibility, margin and size change made by setEmptyLayout, so either one
        // can follow the other after removals.
        binding.tvEmptyLayoutTitle.visibility = View.GONE
        binding.tvEmptyLayoutText.visibility = View.GONE
        binding.tvDefaultLayoutTitle.visibility = View.VISIBLE
        binding.tvDefaultLayoutText.visibility = View.VISIBLE
        deleteAppRecyclerView.visibility = View.VISIBLE
        with (binding) {
            (tvMainTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = AndroidUtil.changeDP2Pixel(60f)
            (tvAppSizeTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = AndroidUtil.changeDP2Pixel(149f)
        }
        with(binding.clGoogleAppSetting) {
            visibility = View.VISIBLE
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = AndroidUtil.changeDP2Pixel(124f)
                height = AndroidUtil.changeDP2Pixel(32f)
                topMargin = AndroidUtil.changeDP2Pixel(153f)
                leftMargin = AndroidUtil.changeDP2Pixel(753f)
            }
            setTextSize(12f)
        }
        setScrollBar()
    }

    // 앱 삭제 리스트의 스크롤에 대한 제어를 하는 메소드
    private fun onScroll(isUp: Boolean, view: View): Boolean {
        // 스크롤 검증
        if (deleteAppRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && deleteAppRecyclerView.layoutManager != null) {
            // Scrolls by the focused cell's measured height, treating one cell height as one row.
            // Up uses a negative offset.
            val scrollValue = if (isUp) -view.measuredHeight else view.measuredHeight
            // Runs as a smooth scroll lasting 200 ms.
            deleteAppRecyclerView.smoothScrollBy(0, scrollValue, null, 200)
            LogUtil.info(logTag, "onScroll() called.")
            return true
        }
        // False when the grid is already scrolling or has no layout manager. This tells the key
        // listener not to move focus.
        return false
    }

    // 현재 포지션 / 전체 개수 텍스트를 갱신하는 메소드
    private fun updateItemCount(pos: Int) {
        val totalSize = applicationItemList.size
        if (totalSize > 0) {
            // Shows a 1-based position: index 13 of 14 shows "14/14". The value -1, used while the
            // button has focus, shows "0/14".
            binding.vDeleteAppScrollCount.text = "${pos + 1}/$totalSize"
        } else {
            binding.vDeleteAppScrollCount.text = "0/0"
        }
        LogUtil.info(logTag, "updateItemCount(), pos: $pos, count: $totalSize")
    }

    // Scroll함에 따른 마진값을 동적으로 변경하기 위한 처리
    private fun updateScroll(pos: Int) {
        // Moves the thumb one thumb height per row. Index 13 is row 2, so the top margin becomes 2
        // times mScrollValue.
        val count = pos / LIST_SPAN_COUNT
        val marginTopValue = (mScrollValue * count).toInt()
        (binding.vDeleteAppScrollThumb.layoutParams as ConstraintLayout.LayoutParams).topMargin = marginTopValue
        LogUtil.info(logTag ,"updateScroll, marginTop: $marginTopValue")
    }

    // 리스트 아이템이 포커스 되었을 때 item value를 세팅한다.
    override fun targetFocused(pos: Int) {
        // Called by the adapter when an item gains focus. setScrollBar runs after updateScroll,
        // and when there is more than one row its reassignment of the thumb's layoutParams
        // requests the layout that applies the new margin.
        updateItemCount(pos)
        updateScroll(pos)
        setScrollBar()
    }

    override fun needScroll(isUp: Boolean, view: View) {
        // The result of onScroll is dropped, so the adapter is not told whether the scroll
        // started.
        onScroll(isUp, view)
    }

    // 화면이 파괴된 뒤에는 포커스를 주지 않음
    private fun setFocus(v: View?): Boolean {
        // Returns whether focus was granted. It returns false after destruction or when v is null.
        if (isDestroyed) return false
        v?.also {
            // Recorded before focus is requested, so onShowFragment goes back to this view even if
            // the request fails.
            setLastFocusView(it)
            return it.requestFocus()
        }
        return false
    }

    private fun movePlayStore() {
        // 구글 플레이 스토어로 이동한다.
        Intent("com.google.android.finsky.VIEW_MY_DOWNLOADS").apply {
            // Started through STBGlobal with FLAG_ACTIVITY_NEW_TASK. Nothing is caught here, so
            // any exception goes to the caller's try block.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            STBGlobal.getInstance().startActivity(this)
        }
    }

    // 앱 삭제 페이지 진입 및 Manage google apps settings 버튼 클릭시 관련된 나비로그를 발송
    private fun sendNaviLog(actionId: Int) {
        if (actionId == ENTER_APP_DELETE_PAGE) {
            NewMenuNaviActionBody().apply {
                // The " MB" suffix is stripped, so "1234.57 MB" becomes "1234.57". isSendNaviLog
                // is set below, so later onStart calls skip this log.
                this.result = this@DeleteAppFragment.diskAvailableSize.replace(" MB", "")
            }.also {
                sendNaviLogLiveWing(eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW, it)
                isSendNaviLog = true
            }
        } else if (actionId == CLICK_MANAGE_GOOGLE_APPS_BUTTON) {
            // The button click log carries no action body.
            sendNaviLogLiveWing(eNEW_MENU_NAVI_ACTION_ID.CLICK_GOOGLE_APPS_BUTTON, null)
        }
    }

    // 나비로그를 발송하는 메소드
    private fun sendNaviLogLiveWing(actionId: eNEW_MENU_NAVI_ACTION_ID, actionBody: NewMenuNaviActionBody?) {
        NewMenuNaviBuilder().apply {
            // Both branches set the same action id, page id and path; only the body differs. The
            // built object is then handed to NewMenuNaviSendManager.
            actionBody?.also { this.setActionBody(it).setActionId(actionId)
                        .setPageId(eNEW_MENU_NAVI_PAGE_ID.INSTALLED_APPS)
                        .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.APP_DELETE) }
                ?: this.setActionId(actionId)
                        .setPageId(eNEW_MENU_NAVI_PAGE_ID.INSTALLED_APPS)
                        .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.APP_DELETE)
        }.also { NewMenuNaviSendManager.getInstance().processEvent(it) }
    }

    // 디스크 사용량에 대한 정보를 업데이트하는 메소드 (StatFs 참조 함)
    private fun updateVolumeText() {
        StatFs(Environment.getDataDirectory().path).apply {
            // Byte counts for the data partition are block size times block counts. Used space is
            // total minus available.
            val totalBlockSize = blockSizeLong * blockCountLong
            val realBlockSize = blockSizeLong * availableBlocksLong
            val useBlockSize = totalBlockSize - realBlockSize

            val totalSizeText = getMByte(totalBlockSize.toDouble())
            val availableSizeText = getMByte(realBlockSize.toDouble())
            val useStorageText = getMByte(useBlockSize.toDouble())
            // Kept for the page-show log sent from onStart.
            diskAvailableSize = availableSizeText

            LogUtil.info(logTag, "updateVolumeText| totalBlockSize: $totalSizeText, realBlockSize: $availableSizeText, useBlockSize: $useStorageText")
            val fullStr = "전체 ${totalSizeText} 중 ${availableSizeText} 사용 가능"
            val spe = SpannableStringBuilder(fullStr)
            // from is the index just after the marker character, which is the space before the
            // available size. to adds the text length plus one, so the colored span covers that
            // space and the whole size text, e.g. " 1234.57 MB".
            val from = fullStr.indexOf("중") + 1
            val to = from + availableSizeText.length + 1

            spe.setSpan(ForegroundColorSpan(Color.parseColor("#94A8FF")), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvAppSizeTitle.text = spe
            // The displayed size texts get a space after each dot.
            binding.vTvUseSpaceVolume.text = useStorageText.replace(".", ". ")
            binding.vTvAvailableSpaceVolume.text = availableSizeText.replace(".", ". ")

            // 사용량에 따라 사용 공간 바의 길이를 변경
            val barWidth = useBlockSize.toDouble() / totalBlockSize.toDouble()
            // Bar width is 360 dp, in pixels, scaled by used over total. For example, a quarter
            // used gives the pixel width of 90 dp.
            binding.vTvUseSpaceBar.layoutParams.width = (AndroidUtil.changeDP2Pixel(360f) * barWidth).roundToInt()
        }
    }

    private fun getMByte(size: Double): String {
        // Decimal megabytes with two decimals in the default locale. For example, 1234567890 bytes
        // gives "1234.57 MB".
        return "${String.format("%.2f", size / 1000000)} MB"
    }

    override fun isFullUi(): Boolean = true

    /**
     * Bundles sent to this page are ignored.
     */
    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets the grid release its item views.
        deleteAppRecyclerView.apply { if (adapter != null) { adapter = null } }
        TvAppManager.getInstance(mMainActivity).removeCallback()
        TvAppManager.getInstance(mMainActivity).destroyGoogleAppRemoveListener()
        // Set after the listeners are dropped. From here on, setFocus ignores every call.
        isDestroyed = true
    }
}
