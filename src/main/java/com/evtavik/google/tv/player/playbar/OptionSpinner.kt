/*
 * Builds a popup option list for the player's play bar, sized to fit the infoType chosen at
 * construction. The init block inflates the layout into this view and runs setMenuParams. That
 * method picks a title, item list and width for the type, derives the list and popup heights, and
 * applies them to the background, wrapper and RecyclerView. It then creates the
 * LinearLayoutManager and OptionAdapter. The public methods later read or update those two
 * objects: the focus and scroll helpers act on the RecyclerView's children, while setSelectedUi,
 * renewSoundEffectFromCallback and setSwitchOnOff restyle the holders currently laid out. When the
 * chosen list is empty no adapter is made, so those methods return early or report zero.
 */
package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil.changeDP2Pixel
import com.evtavik.google.tv.common.util.AndroidUtil.isListEmpty
import com.evtavik.google.tv.common.util.LogUtil.info
import com.evtavik.google.tv.soundeffect.SoundEffectManager

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * All layout and data work happens during construction. needFocus is read only once, inside
 * makeAdapter, so changing it afterwards does not affect the adapter already built.
 */
class OptionSpinner(
    context: Context,
    val infoType: PlayBarConst.OptionInfoType,
    val onKeyListener: View.OnKeyListener,
    var needFocus: Boolean
) : ConstraintLayout(context) {

    /**
     * These initializers must stay above the init block. Kotlin runs property initializers and
     * init blocks in source order, so a null initializer placed below init would wipe out the
     * adapter and manager that setMenuParams has just created.
     */
    private var mOptionAdapter: OptionAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null

    init {
        // Inside run, this is the Context, so the inflated layout is attached explicitly to
        // this@OptionSpinner. clipChildren resolves to the view's own property, which lets the
        // wrapper and root, sized a few dp larger than the popup, draw past its bounds.
        WeakReference(context).get()?.run {
            LayoutInflater.from(this)
                .inflate(R.layout.v_option_spinner_item, this@OptionSpinner as ViewGroup, true)
            clipChildren = false
            setMenuParams()
        }
    }

    companion object {
        const val LOGD = "OptionSpinner"
        /**
         * Pixel sizes are computed once, when the companion is first used. The popup height is
         * built from these, as shown in setMenuParams.
         */
        val MINIMUM_WIDTH = changeDP2Pixel(180)
        val BOTTOM_HEIGHT = changeDP2Pixel(6)
        val INFO_TEXT_HEIGHT = changeDP2Pixel(13)
        val EXTRA_HEIGHT_EXIST_INFO = changeDP2Pixel(48)
        val EXTRA_HEIGHT_EMPTY_INFO = changeDP2Pixel(38)
        val ITEM_MINIMUM_HEIGHT = changeDP2Pixel(32)
    }

    /**
     * getChildViewHolder throws when the view is not a direct child of the list, and the cast
     * throws when the holder is not an OptionInfoHolder.
     */
    fun getHolder(view: View): OptionInfoHolder {
        return findViewById<RecyclerView>(R.id.rv_option_spinner).getChildViewHolder(view) as OptionInfoHolder
    }

    fun getItemSize(): Int {
        // Returns 0 when makeAdapter skipped an empty list and left the adapter null.
        return mOptionAdapter?.itemCount ?: 0
    }

    fun getFirstShowIdx(): Int {
        // Returns 0 without a layout manager. With a manager but no visible rows, RecyclerView
        // reports NO_POSITION (-1) instead.
        return mLayoutManager?.findFirstVisibleItemPosition() ?: 0
    }

    fun getLastShowIdx(): Int {
        return mLayoutManager?.findLastVisibleItemPosition() ?: 0
    }

    fun requestFocusFirstItem() {
        info("OptionSpinner", "requestFocusFirstItem() called.")

        try {
            // Child 0 is the first laid-out row, which is adapter position 0 only while the list
            // is scrolled to the top.
            findViewById<RecyclerView>(R.id.rv_option_spinner).getChildAt(0)?.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
            info("OptionSpinner", "requestFocusFirstItem(), Exception!")
        }
    }

    fun requestFocusItem(isUp: Boolean) {
        info("OptionSpinner", "requestFocusFirst(), isUp : $isUp")
        var idx = 0
        val cnt = findViewById<RecyclerView>(R.id.rv_option_spinner).childCount
        if (isUp) {
            // Moving up focuses the last laid-out child. With no children, idx becomes -1 and
            // getChildAt returns null, so nothing is focused.
            idx = cnt - 1
        }

        try {
            findViewById<RecyclerView>(R.id.rv_option_spinner).getChildAt(idx)?.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
            info("OptionSpinner", "requestFocusFirst(), Exception!")
        }
    }

    fun setSelectedUi(position: Int) {
        if (mLayoutManager == null || mOptionAdapter == null) {
            info("OptionSpinner", "setSelectedUi(), adapter is null")
            return
        }

        // An empty or missing adapter means there are no rows to restyle, so the method stops
        // here.
        if (mOptionAdapter!!.itemCount <= 0) {
            info("OptionSpinner", "setSelectedUi(), list empty")
            return
        }

        // findViewByPosition returns null for positions that are not laid out, so only on-screen
        // rows are restyled. Exactly one of them (position == i) is shown as selected.
        for (i in 0 until mOptionAdapter!!.itemCount) {
            mLayoutManager?.findViewByPosition(i)?.let {
                val viewHolder = findViewById<RecyclerView>(R.id.rv_option_spinner).getChildViewHolder(it)
                (viewHolder as OptionInfoHolder).setSelectedUi(position == i)
            }
        }
    }

    fun renewSoundEffectFromCallback() {
        if (mLayoutManager == null || mOptionAdapter == null) {
            info("OptionSpinner", "renewSoundEffectFromCallback(), adapter is null")
            return
        }

        if (mOptionAdapter!!.itemCount <= 0) {
            info("OptionSpinner", "renewSoundEffectFromCallback(), list empty")
            return
        }

        // 현재 saveData는 SoundEffectType을 뜻
        // 음장모드가 비활성된 경우 0 넣어줘야 함
        val curSaveData = if (SoundEffectManager.getInstance().isActive()) {
            // The stored type is -1 when the manager is active but returns nothing. When the
            // manager is inactive the value is 0, which matches the item with value 0 in
            // getSoundEffectList.
            SoundEffectManager.getInstance().get()?.type ?: -1
        } else {
            0
        }

        info("OptionSpinner", "renewSoundEffectFromCallback(), save data is [$curSaveData], isActive : [${SoundEffectManager.getInstance().isActive()}]")
        // Only the -1 case stops here. Any other value, including 0, goes on to the matching loop.
        if (curSaveData < 0) {
            info("OptionSpinner", "renewSoundEffectFromCallback(), save data is null")
            return
        }

        for (i in 0 until mOptionAdapter!!.itemCount) {
            mLayoutManager?.findViewByPosition(i)?.let {
                val viewHolder = findViewById<RecyclerView>(R.id.rv_option_spinner).getChildViewHolder(it)
                val holder = viewHolder as OptionInfoHolder

                // Only Int property values are compared, because items from the other lists carry
                // String or Boolean values.
                if (holder.propertyValue is Int) {
                    holder.setSelectedUi(holder.propertyValue == curSaveData)
                }
            }
        }
    }

    fun setSwitchOnOff(isOn: Boolean, needMotion: Boolean) {
        info("OptionSpinner", "setSwitchOnOff(), isOn : $isOn")
        if (mLayoutManager == null || mOptionAdapter == null) {
            info("OptionSpinner", "setSwitchOnOff(), adapter is null")
            return
        }

        if (mOptionAdapter!!.itemCount <= 0) {
            info("OptionSpinner", "setSwitchOnOff(), list empty")
            return
        }

        try {
            // Only row 0 gets the switch image. The single-item lists from getKeyLockList and
            // getSubtitleOnOff are built with a third argument of true.
            mLayoutManager?.findViewByPosition(0)?.let {
                val viewHolder = findViewById<RecyclerView>(R.id.rv_option_spinner).getChildViewHolder(it)
                (viewHolder as OptionInfoHolder).setSwitchImg(isOn, needMotion)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            info("OptionSpinner", "setSwitchOnOff(), Exception!")
        }
    }

    /**
     * 포커스 이동 방향에 따라 아이템 한 칸 높이만큼 scroll
     */
    fun requestScroll(isUp: Boolean) {
        // 32dp equals ITEM_MINIMUM_HEIGHT, so each call moves the list by one row, negative when
        // moving up.
        val pixel = 32
        val mScrollY = if (isUp) -changeDP2Pixel(pixel) else changeDP2Pixel(pixel)
        findViewById<RecyclerView>(R.id.rv_option_spinner).scrollBy(0, mScrollY)
    }

    /**
     * Menu 별 필요한 데이터 삽입
     */
    private fun setMenuParams() {
        info(LOGD, "setMenuParams(), infoType : $infoType")

        var subject = ""
        var list: ArrayList<PlayBarConst.OptionSpinnerItem> = ArrayList()
        // An infoType matched only by the else branch keeps these defaults: an empty title, an
        // empty list and the minimum width. The empty list means no adapter is made later.
        var popupWidth = MINIMUM_WIDTH

        when (infoType) {
            PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF -> {
                popupWidth = changeDP2Pixel(180)
                subject = "자막 표시"
                list = getSubtitleOnOff()
            }
            PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE -> {
                popupWidth = changeDP2Pixel(180)
                subject = "자막 언어"
                list = getSubtitleLanguageList()
            }
            PlayBarConst.OptionInfoType.PLAY_JUMP -> {
                popupWidth = changeDP2Pixel(192)
                subject = "건너뛰기"
                list = getJumpList()
            }
            PlayBarConst.OptionInfoType.PLAY_CONTINUE -> {
                popupWidth = changeDP2Pixel(192)
                subject = "연속 재생 설정"
                list = getContinueList()
            }
            PlayBarConst.OptionInfoType.SOUND_EFFECT -> {
                popupWidth = changeDP2Pixel(348)
                subject = "음장 모드"
                list = getSoundEffectList()
            }
            PlayBarConst.OptionInfoType.PLAY_SOUND -> {
                popupWidth = changeDP2Pixel(200)
                subject = "음향 출력"
                list = getSoundList()
            }
            PlayBarConst.OptionInfoType.INSIDE -> {
                popupWidth = changeDP2Pixel(204)
                subject = "INSIDE 자동알림"
                list = getInsideList()
            }
            PlayBarConst.OptionInfoType.KEY_LOCK -> {
                popupWidth = changeDP2Pixel(176)
                subject = "키 잠금"
                list = getKeyLockList()
            }
            else -> {}
        }

        // 실제 리스트 사이즈가 다름을 고려하여 높이 연산
        val rvHeight = getRvHeight(
            PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE == infoType,
            list.size
        )

        // 팝업메뉴 별 고유한 info 필요여부 체크
        val info = when (infoType) {
            // Each hint here decides both the info height and where the list wrapper is anchored
            // further down.
            PlayBarConst.OptionInfoType.PLAY_CONTINUE -> "회차 및 재생 목록 연속재생을 설정합니다."
            PlayBarConst.OptionInfoType.SOUND_EFFECT -> "콘텐츠별 음장모드 설정을 할 수 있어요."
            PlayBarConst.OptionInfoType.PLAY_SOUND -> "DOLBY AUDIO 사용시 리모컨의\nTV 볼륨 버튼으로만 음량 조절이 가능합니다."
            PlayBarConst.OptionInfoType.INSIDE -> "자동 알림 보기를 설정하면 재생바 조작 시 \n등장인물과 배경음악 정보를 확인할 수 있어요."
            PlayBarConst.OptionInfoType.KEY_LOCK -> "키 잠금을 설정하면 VOD 재생 종료 시\n종료 확인 팝업을 제공합니다."
            PlayBarConst.OptionInfoType.PLAY_JUMP -> "VOD 재생 중 건너뛰기 시간을 선택합니다."
            else -> ""
        }

        // Heights are built for a PLAY_SOUND popup as an example. Its hint has one line break, so
        // lines() yields 2 and infoHeight is 48dp + 2 × 13dp = 74dp.
        val infoHeight = when {
            // Empty Info
            info.isEmpty() -> {
                EXTRA_HEIGHT_EMPTY_INFO
            }
            // Exist Info
            else -> {
                EXTRA_HEIGHT_EXIST_INFO + (INFO_TEXT_HEIGHT * info.lines().size)
            }
        }

        // For PLAY_SOUND, the list height is 2 × 32dp = 64dp, so the popup is 64 + 74 + 6 = 144dp,
        // subject to pixel rounding of each term.
        val popupHeight = rvHeight + infoHeight + BOTTOM_HEIGHT
        val layoutparams = LinearLayout.LayoutParams(popupWidth, popupHeight)
            .apply {
                topMargin = changeDP2Pixel(2)
            }

        // This replaces the view's own params with LinearLayout params of the exact popup size,
        // plus a 2dp top margin.
        layoutParams = layoutparams

        // bg의 width/height와 설정 필요
        val componentLayoutParams =
            findViewById<ConstraintLayout>(R.id.cl_option_component_root).layoutParams as ConstraintLayout.LayoutParams

        componentLayoutParams.apply {
            // The root is made 2dp wider and 4dp taller than the popup and pinned to the parent's
            // right edge.
            width = changeDP2Pixel(2) + popupWidth
            height = changeDP2Pixel(4) + popupHeight
            rightToRight = LayoutParams.PARENT_ID
        }

        findViewById<ConstraintLayout>(R.id.cl_option_component_root).layoutParams =
            componentLayoutParams

        // The background matches the popup size exactly, unlike the root and wrapper, which add a
        // few dp.
        val bgLayoutParams = findViewById<View>(R.id.v_option_spinner_bg).layoutParams
        bgLayoutParams.apply {
            width = popupWidth
            height = popupHeight
        }

        findViewById<View>(R.id.v_option_spinner_bg).layoutParams =
            bgLayoutParams

        // 팝업메뉴 별 고유한 title set - 한번만 함
        findViewById<TextView>(R.id.tv_option_spinner_title).text = subject

        findViewById<TextView>(R.id.tv_option_spinner_info).text = info

        // A GONE info text collapses, which is why the wrapper below is re-anchored to the parent
        // in that case.
        findViewById<TextView>(R.id.tv_option_spinner_info).visibility =
            if (info.isEmpty()) View.GONE else View.VISIBLE

        // 구분선 or 스크롤곤 view wrapper
        val wrapper = findViewById<FrameLayout>(R.id.fl_option_spinner_rv_wrapper)
        val wrapperLayoutParams = findViewById<FrameLayout>(R.id.fl_option_spinner_rv_wrapper).layoutParams as ConstraintLayout.LayoutParams
        wrapperLayoutParams.apply {
            width = changeDP2Pixel(4) + popupWidth
            height = changeDP2Pixel(4) + rvHeight

            // With no hint, the wrapper sits 38dp below the parent's top, which equals
            // EXTRA_HEIGHT_EMPTY_INFO. Otherwise it sits 10dp below the info text. The unused
            // constraint is cleared so that the two never conflict.
            if (info.isEmpty()) {
                // Empty Info
                topToTop = LayoutParams.PARENT_ID
                topToBottom = LayoutParams.UNSET
                topMargin = changeDP2Pixel(38)
            }
            else {
                // Exist Info
                topToTop = LayoutParams.UNSET
                topToBottom = findViewById<TextView>(R.id.tv_option_spinner_info).id
                topMargin = changeDP2Pixel(10)
            }
        }
        wrapper.layoutParams = wrapperLayoutParams

        // Recyclerview
        val rv = findViewById<RecyclerView>(R.id.rv_option_spinner)
        // The list gets the derived height, while its wrapper above is 4dp larger on each axis.
        val rvLayoutParam = findViewById<RecyclerView>(R.id.rv_option_spinner).layoutParams as FrameLayout.LayoutParams
        rvLayoutParam.apply {
            width = popupWidth
            height = rvHeight
        }
        rv.layoutParams = rvLayoutParam

        // setData
        makeAdapter(list)
    }

    /**
     * Height 산출
     */
    private fun getRvHeight(isSubtitle : Boolean, listSize : Int) : Int {
        return  if (isSubtitle) {
            if (listSize < 4) {
                listSize*ITEM_MINIMUM_HEIGHT
            } else {
                // With four or more subtitle languages, three and a half rows are shown. The half
                // row signals that more rows can be scrolled. For example, with 32-pixel rows,
                // five languages give 96 + 16 = 112 pixels.
                3*ITEM_MINIMUM_HEIGHT + ITEM_MINIMUM_HEIGHT/2
            }
        } else {
            listSize*ITEM_MINIMUM_HEIGHT
        }
    }

    private fun makeAdapter(list: ArrayList<PlayBarConst.OptionSpinnerItem>) {
        // Leaves mLayoutManager and mOptionAdapter null, so the public setters log and return
        // while the getters report 0.
        if (list.isNullOrEmpty()) {
            info(LOGD, "makeAdapter(), list is null")
            return
        }

        mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mOptionAdapter = OptionAdapter(list, onKeyListener, infoType, findViewById<RecyclerView>(R.id.rv_option_spinner))

        findViewById<RecyclerView>(R.id.rv_option_spinner).layoutManager = mLayoutManager
        if (needFocus) {
            // focusIdx is set before the adapter is attached, so the first bind already sees it.
            mOptionAdapter?.focusIdx = 0
        }
        findViewById<RecyclerView>(R.id.rv_option_spinner).adapter = mOptionAdapter
    }

    private fun getJumpList(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()
        // Values are 10000 and 30000.
        arrayList.add(PlayBarConst.OptionSpinnerItem("10초", 10*1000))
        arrayList.add(PlayBarConst.OptionSpinnerItem("30초", 30*1000))

        return arrayList
    }

    private fun getContinueList(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()
        arrayList.add(PlayBarConst.OptionSpinnerItem("회차 이어보기", "VOD_CONTINUE"))
        arrayList.add(PlayBarConst.OptionSpinnerItem("현재 회차 반복 재생", "VOD_CURRENT"))
        arrayList.add(PlayBarConst.OptionSpinnerItem("사용 안 함", "VOD_DISABLE"))

        return arrayList
    }

    private fun getSoundEffectList(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()
        // These Int values are what renewSoundEffectFromCallback compares against the
        // SoundEffectManager type. The item with value 0 is the one selected while the manager is
        // inactive.
        arrayList.add(PlayBarConst.OptionSpinnerItem("콘텐츠에 따라 최적의 사운드를 출력하는 모드", 255, null, "자동"))
        arrayList.add(PlayBarConst.OptionSpinnerItem("사운드의 공간감이 향상되어 몰입감을 주는 모드", 3, null, "영화"))
        arrayList.add(PlayBarConst.OptionSpinnerItem("목소리를 깨끗하고 선명하게 들려주는 모드", 4, null, "뉴스"))
        arrayList.add(PlayBarConst.OptionSpinnerItem("음악 장르에 맞는 음장 효과가 구현된 모드", 2, null, "음악"))
        arrayList.add(PlayBarConst.OptionSpinnerItem("음장 효과가 전반적으로 향상된 모드", 1, null, "표준"))
        arrayList.add(PlayBarConst.OptionSpinnerItem("기본 B tv 설정된 모드", 0, null, "사용안함"))

        return arrayList
    }

    private fun getSoundList(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()
        // Each item pairs its label with an Int, Boolean or String value. The value's type decides
        // whether renewSoundEffectFromCallback considers the row.
        arrayList.add(PlayBarConst.OptionSpinnerItem("B tv", 1))
        arrayList.add(PlayBarConst.OptionSpinnerItem("외부기기", 0))

        return arrayList
    }

    private fun getInsideList(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()
        arrayList.add(PlayBarConst.OptionSpinnerItem("ON", true))
        arrayList.add(PlayBarConst.OptionSpinnerItem("OFF", false))

        return arrayList
    }

    private fun getKeyLockList(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()
        // The third argument is true only in this list and the subtitle on/off list, both of which
        // hold a single row that setSwitchOnOff targets at position 0.
        arrayList.add(PlayBarConst.OptionSpinnerItem("키 잠금 설정하기", "CHOOSE_KEY_LOCK_ON_OFF", true))

        return arrayList
    }

    private fun getSubtitleOnOff(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()
        arrayList.add(PlayBarConst.OptionSpinnerItem("켜기/끄기", "CHOOSE_SUBTITLE_ON_OFF", true))

        return arrayList
    }

    private fun getSubtitleLanguageList(): ArrayList<PlayBarConst.OptionSpinnerItem> {
        val arrayList: ArrayList<PlayBarConst.OptionSpinnerItem> = arrayListOf()

        // A null manager or an empty language list yields an empty list, so this popup gets no
        // adapter. Each language object is kept as the item value, alongside its display text.
        VodPlayBar.vodSubtitleManager?.let {
            if (isListEmpty(it.getLanguageInfo()).not()) {
                for (each in it.getLanguageInfo()) {
                    val text = it.convertLangInfoToText(each)
                    arrayList.add(PlayBarConst.OptionSpinnerItem(text, each))
                }
            }
        }

        return arrayList
    }

    /**
     * On/Off 애니메이션 대상 뷰 (타이틀, 안내 문구, 리스트 wrapper)
     */
    fun getAnimComponent(): ArrayList<View> {
        // The returned list holds the title, the info text and the list wrapper, in that order.
        return arrayListOf(findViewById<TextView>(R.id.tv_option_spinner_title)
            , findViewById<TextView>(R.id.tv_option_spinner_info)
            , findViewById<FrameLayout>(R.id.fl_option_spinner_rv_wrapper))
    }

}
