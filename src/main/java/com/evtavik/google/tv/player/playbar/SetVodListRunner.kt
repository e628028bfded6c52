/*
 * Fills the play bar's VOD list, or hides the list UI when the given list is null or empty. With
 * items, it builds tabs, attaches a new VodListAdapter to the list RecyclerView and sets the list
 * height. It also enables the continue-play menu and refreshes the indicator and continue icon.
 * With no items, it turns the indicator and continue menu off and clears the icon.
 */
package com.evtavik.google.tv.player.playbar

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.player.inside.home.tab.TabItem
import com.evtavik.google.tv.player.list.VodListAdapter

internal class SetVodListRunner(private val list: ArrayList<*>?, private val tabList: ArrayList<TabItem>, private val bar: VodPlayBar, private val curIdx: Int, private val holderType: PlayBarConst.ListHolderType, private val indicatorTitle: String?, private val rvHeight: Int) { // Content Tab 사용 중이면 있을 경우 해당 TabArray
    fun invokeSuspend() {
        if (!AndroidUtil.isListEmpty(list)) {
            // Content Tab Mode 초기 활성화 처리.
            val listCnt = tabList.size
            // A single tab gives nothing to switch between, so the tab adapter is built only for
            // two or more tabs.
            if (listCnt > 1) {
                bar.makeTabAdapter(tabList)
            }

            // 어댑터 등록 - holderType 통한 각 아이템 뷰별 holder 차별화 처리
            bar.mVodListAdapter = VodListAdapter(list!!, bar.mOnKeyListenerVodList, curIdx,
                    (bar.parentViewGroup.findViewById<View>(R.id.cl_play_bar_list).findViewById<View>(R.id.rv_play_bar_list) as RecyclerView),
                    bar.mVodListManager!!,
                    holderType, bar.isTodayOcean() || bar.isTodayPreview())
            (bar.parentViewGroup.findViewById<View>(R.id.rv_play_bar_list) as RecyclerView).setAdapter(bar.mVodListAdapter)
            // rvHeight is in dp; it is converted to pixels, and the params are set back so the new
            // height takes effect on the next layout.
            val layoutParam = (bar.parentViewGroup.findViewById<View>(R.id.rv_play_bar_list) as RecyclerView).layoutParams
            layoutParam.height = AndroidUtil.changeDP2Pixel(rvHeight)
            (bar.parentViewGroup.findViewById<View>(R.id.rv_play_bar_list) as RecyclerView).setLayoutParams(layoutParam)

            // SubToolbar 이어보기 아이콘 활성화
            bar.parentViewGroup.findViewById<VodOptionView>(R.id.vov_option_root).isContinueMenu = true

            // for 몰아보기 Poster 및 윈도우 구동 조건별 View Setting
            if (PlayBarConst.ListHolderType.BLOCK == holderType && (bar.isTodayOcean() || bar.isTodayPreview() || bar.isTodayBtv())) {
                // Nothing to do!!
            } else {
                // listCnt passed here is the tab count, not the number of list items.
                bar.setListUiIndicator(true, indicatorTitle, listCnt)
            }

            // 이어보기 설정 상태 변화 대응
            bar.setContinueStateIconUi(STBAPIManager.getInstance().vodContinueMode, false)
        } else {
            // Null or empty list: indicator, continue menu and continue icon are all turned off
            // together.
            bar.setListUiIndicator(false)
            bar.parentViewGroup.findViewById<VodOptionView>(R.id.vov_option_root).isContinueMenu = false
            bar.setContinueStateIconUi(null, true)
        }
    }
}
