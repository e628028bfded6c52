package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evtavik.google.tv.R
import java.lang.ref.WeakReference

class OptionPlay(context: Context, menu: PlayBarConst.VodOptionMenu, val onKeyListener: OnKeyListener, val isSeries : Boolean) : OptionBaseView(context, menu) {
    private val itemList = ArrayList<OptionSpinner>()

    init {
        // With a null context no layout is inflated and itemList stays empty; the getters below
        // then return null or zero.
        when (val wContext = WeakReference(context).get()) {
            null -> {}
            else -> {
                LayoutInflater.from(wContext).inflate(R.layout.v_option_spinner_root, this, true)
                clipChildren = false
                initPlayMenu()
            }
        }
    }

    private fun initPlayMenu() {
        itemList.clear()

        // PLAY_JUMP is always first and is the root spinner; PLAY_CONTINUE is added after it only
        // for series.
        OptionSpinner(context, PlayBarConst.OptionInfoType.PLAY_JUMP, onKeyListener, needFocus = true).also {
            findViewById<LinearLayout>(R.id.ll_option_spinner).addView(it)
            itemList.add(it)
        }

        if(isSeries){
            OptionSpinner(context, PlayBarConst.OptionInfoType.PLAY_CONTINUE, onKeyListener, needFocus = false).also {
                findViewById<LinearLayout>(R.id.ll_option_spinner).addView(it)
                itemList.add(it)
            }
        }
    }

    /**
     * Returns null when infoType has no spinner here, for example PLAY_CONTINUE on a non-series
     * title.
     */
    override fun getHolder(view: View, infoType: PlayBarConst.OptionInfoType): OptionInfoHolder? {
        return getItem(infoType)?.getHolder(view)
    }

    /**
     * An unknown infoType yields zero, not an exception, so callers see an empty list.
     */
    override fun getItemSize(infoType: PlayBarConst.OptionInfoType): Int {
        return getItem(infoType)?.getItemSize() ?: 0
    }

    override fun getFirstShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int {
        return getItem(infoType)?.getFirstShowIdx() ?: 0
    }

    override fun getLastShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int {
        return getItem(infoType)?.getLastShowIdx() ?: 0
    }

    //inputStart >> input 버튼을 눌렀을 때 up : down에 따라 현재 선택된 position 에서 -1 or +1 버튼 포커스 처리
    override fun moveFocus(infoType: PlayBarConst.OptionInfoType, isUp: Boolean) {
        getItem(infoType)?.requestFocusItem(isUp)
    }

    /**
     * Linear search returning the first spinner whose infoType matches; null when none does.
     */
    private fun getItem(infoType: PlayBarConst.OptionInfoType): OptionSpinner? {
        for(idx in 0 until itemList.size){
            if(infoType == itemList[idx].infoType) return itemList[idx]
        }
        return null
    }

    //input 방향키로 동작하는 순서에는 포커스 이동 및 선택 처리까지 진행하므로 따로 넘어올 필요가 없지만
    //임의 포커스 이동 및 processSelected 하기 위해서는 마찬가지로 focus view 에 따른 position, infoType 이 필요
    override fun setSelectedUi(position: Int, infoType: PlayBarConst.OptionInfoType, needMotion: Boolean) {
        // Silently does nothing when infoType has no spinner in this panel.
        getItem(infoType)?.setSelectedUi(position)
    }

    override fun getAnimationViews(): ArrayList<View> {
        return if(itemList.isEmpty()) ArrayList<View>()
        else ArrayList<View>().apply {
            itemList.forEach {
                addAll(it.getAnimComponent())
            }
        }
    }

    override fun getAnimationRootView(): View {
        return findViewById(R.id.ll_option_spinner)
    }

    //VodOption 해당 메뉴에 따른 spinner 에 의해 화살표 처리는 option 구조 상 필요 없음
    override fun getLanguageCurSync(infoType: PlayBarConst.OptionInfoType) = 0f  //play has no language option menu
    override fun setSwitchOnOff(isOn: Boolean) {}
    override fun requestScroll(isUp: Boolean) {}
    override fun inputLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean) {}
}
