package com.evtavik.google.tv.player.playbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.player.inside.home.tab.TabItem

/**
 * Adapter for the content tabs; it tracks the selected tab index separately from focus.
 */
class VodTabAdapter : RecyclerView.Adapter<VodTabHolder> {
    private var mTabList: ArrayList<TabItem?>? = null
    private var mTabPosition = 0

    private var mRecyclerView: RecyclerView? = null
    private var mManager: LinearLayoutManager? = null
    private var mOnKeyListener: View.OnKeyListener? = null
    private var mFocusChangeListener: View.OnFocusChangeListener? = null
    var isRequestData = false // 탭 데이터 요청여부

    var prevTabItem: TabItem? = null // 이전 활성화 탭 Item

    constructor() {}
    constructor(list: ArrayList<TabItem?>?, recyclerView: RecyclerView?, manager: LinearLayoutManager?, onKeyListener: View.OnKeyListener?,
                focusChangeListener: View.OnFocusChangeListener?) : this() {
        mTabList = list
        mRecyclerView = recyclerView
        mManager = manager
        mOnKeyListener = onKeyListener
        mFocusChangeListener = focusChangeListener
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodTabHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.scene_tab_item_layout, parent, false)
        val holder = VodTabHolder(view)
        // The item root view is made unfocusable, so key and focus handling go to the inner
        // TabView that holds the listeners.
        view.setFocusable(false)
        view.setFocusableInTouchMode(false)
        holder.mRootLayout.setOnKeyListener(mOnKeyListener)
        holder.mRootLayout.setOnFocusChangeListener(mFocusChangeListener)
        return holder
    }

    public override fun onBindViewHolder(holder: VodTabHolder, position: Int) {
        val item = mTabList?.get(position)
        // Tabs of type 4 get a "#" prefix on their title; a null item shows no text.
        holder.mTitle.setText(if (item != null && item.type != null && item.type == 4) "#" + if (item != null) item.title else null else if (item != null) item.title else null)
    }

    override fun getItemCount(): Int {
        return if (mTabList != null) mTabList!!.size else 0
    }

    /**
     * 현재 선택된 컨텐츠 Tab 항목 타입 데이터 return
     *
     * @return tabType
     */
    fun getCurrentTabType(): Int {
        LogUtil.debug(LOGD, "getCurrentTabType. mTabPosition: $mTabPosition")
        var tabType = -1
        if (mTabPosition >= 0 && mTabPosition < getItemCount()) {
            if (mTabList != null) {
                val curItem = mTabList!![mTabPosition]
                if (curItem != null) {
                    tabType = curItem.type ?: -1
                }
            }
        }
        return tabType
    }

    /**
     * 현 위치 컨텐츠 Tab 항목 타입 데이터 return
     * - Sub-Tab 타입에서 사용.
     *
     * @param idx 대상 위치 인덱스
     * @return tabType
     */
    fun getPositionTabType(idx: Int): Int {
        LogUtil.debug(LOGD, "getPositionTabType. idx: $idx, list size : ${getItemCount()}")
        var tabType = -1
        if (idx >= 0 && idx < getItemCount()) {
            if (mTabList != null) {
                val curItem = mTabList!![idx]
                if (curItem != null) {
                    tabType = curItem.type ?: -1
                }
            }
        }
        return tabType
    }

    /**
     * 현재 위치 Tab 의 카테고리 명 return
     *
     * @return 카테고리 명
     */
    fun getCategory(): String {
        val curItem = currentTabItem
        // Falls back to the scene-search category; type 7 gives corner search and type 4 uses the
        // tab title, or empty text when that is null.
        var category = "장면탐색"
        if (curItem != null) {
            when (curItem.type) {
                7 -> category = "코너탐색"
                4 -> category = curItem.title ?: ""
            }
            return category
        }
        // 선택상태 없을 시 장면탐색 카테고리 반환
        LogUtil.info(LOGD, "getCategory(), curItem is null")
        return "장면탐색"
    }

    /**
     * 탭 활성화 위치 설정 메소드
     *
     * @param position 1.활성화처리 대상 위치
     */
    fun setSelectedPosition(position: Int) {
        LogUtil.debug(LOGD, "setSelectedPosition. position: $position")
        // The position is stored without a range check; readers check the bounds themselves.
        mTabPosition = position
    }

    fun getSelectedPosition(): Int {
        LogUtil.debug(LOGD, "getSelectedPosition. mTabPosition: $mTabPosition")
        return mTabPosition
    }

    /**
     * 현재 위치 Tab Item 정보 return
     *
     * @return
     */
    val currentTabItem: TabItem?
        get() {
            LogUtil.debug(LOGD, "getCurrentTabItem. mTabPosition: $mTabPosition")
            var curTabItem: TabItem? = null
            if (mTabPosition >= 0 && mTabPosition < getItemCount()) {
                if (mTabList != null) {
                    curTabItem = mTabList!![mTabPosition]
                }
            }
            return curTabItem
        }

    /**
     * 특정 Tab Focus 설정 메소드
     *
     * @param position 1.포커스처리 대상 위치
     */
    fun requestFocusAtTab(position: Int) {
        if (position < 0 || position >= getItemCount()) {
            LogUtil.info(LOGD, "requestFocusAtPerson, position exception")
            return
        }
        // findViewByPosition returns null for tabs that are not laid out, so focus is requested
        // only on visible tabs.
        val curTabView = mManager?.findViewByPosition(position)
        if (curTabView != null) {
            curTabView.requestFocus() // Holder 활성화 설정
        } else {
            LogUtil.info(LOGD, "requestFocusAtPerson, view is null")
        }
        LogUtil.info(LOGD, "requestFocusAtPerson, position : $position")
    }

    /**
     * Holder 별 컨텐츠 활성화 처리
     *
     * @param holder     1.대상 holder
     * @param position   2.타겟 위치 (선택 시 현 Tab 위치 변수 처리를 위해)
     * @param isSelected 3.활성화 여부
     */
    fun setHolderSelected(holder: VodTabHolder?, position: Int, isSelected: Boolean) {
        LogUtil.debug(LOGD, "setHolderSelected(), holder | " + holder + " position | " + position + " | isSelected | " + isSelected)

        // 활성화 시에만 현 Tab 위치 설정
        if (isSelected && position >= 0) {
            setSelectedPosition(position)
        }

        // rootLayout 이벤트 처리
        if (holder != null && holder.mRootLayout != null) {
            holder.mRootLayout.setSelected(isSelected)
        }
    }

    /**
     * 현재 위치 Tab Holder 활성화 처리 메소드
     */
    fun requestHolderSelected() {
        // Only the selection state of the current tab's visible holder is restored; nothing
        // happens if that view is not laid out.
        val curTabView = mManager?.findViewByPosition(mTabPosition)
        LogUtil.info(LOGD, "requestHolderSelected(), curTabView : $curTabView")
        if (curTabView != null) { // Holder 활성화 설정
            val curHolder = if (mRecyclerView != null) mRecyclerView!!.getChildViewHolder(curTabView) else null
            if (curHolder is VodTabHolder) setHolderSelected(curHolder,
                    mTabPosition,
                    true)
        }
    }

    companion object {
        /**
         * 로그 태그
         */
        const val LOGD = "SceneTabAdapter"
    }
}
