/*
 * Builds the row of option icons for the VOD play bar and the info panel that each icon opens, and
 * routes remote-control keys between them. Menus collect in optionList, kept in enum order.
 * settingMenus turns them into VodOptionIcon views plus a trailing HIDDEN icon. mIconKeyListener
 * moves focus among icons and opens a panel on OK, while mHolderKeyListener handles keys inside
 * the open OptionBaseView and passes each choice to the PlayBarListener. Show and hide animators
 * wrap the panel, and hideOptionView is where every close ends. Call addMenu, then settingMenus,
 * then requestMenuFocus; clearMenu drops the listener, so setPlayBarListener is needed again after
 * it.
 */
package com.evtavik.google.tv.player.playbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import java.lang.ref.WeakReference
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The inflated layout supplies ll_option_icon, which holds the icon row, and
 * cl_option_info_layout, which holds the single open panel; both are looked up by id each time
 * they are used.
 */
class VodOptionView : ConstraintLayout {
    companion object {
        const val LOGD = "VodOptionView"
    }

    /**
     * Holds the menus that are switched on, with no duplicates, sorted by ordinal after every add
     * and remove. HIDDEN is not added here by this class; settingMenus appends it only as an icon.
     */
    private val optionList = mutableListOf<PlayBarConst.VodOptionMenu>()
    /**
     * Holds the icons in the same order as the children of ll_option_icon, so each icon's tag
     * equals its index here, which getNextFocusUi and the left/right handling rely on. After
     * settingMenus its size is optionList.size + 1 because of the HIDDEN icon.
     */
    private val iconViewList = mutableListOf<VodOptionIcon>()

    /**
     * Records the icon most recently focused or confirmed with OK. Focus returns to it when a
     * panel closes, and it is marked isSelected while its panel is open.
     */
    private var selectedIconView: VodOptionIcon? = null
    /**
     * Holds the panel currently added to cl_option_info_layout, or null when none is shown;
     * mHolderKeyListener reads positions and item counts from it.
     */
    private var mCurrentInfoView: OptionBaseView? = null

    /**
     * The show and hide animators are kept so that allCancelAnimation and isRunningAnimation can
     * reach the ones in flight.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null

    /**
     * Passed to OptionPlay. It also decides whether DOWN on the last PLAY_JUMP row moves into the
     * PLAY_CONTINUE rows or closes the panel.
     */
    var isContinueMenu = false
    private var playBarListener: PlayBarConst.PlayBarListener? = null


    /**
     * Orders menus by enum ordinal, ascending, so the icon order follows VodOptionMenu's
     * declaration order whatever order addMenu was called in. For example, ordinals 3 and 1 added
     * in that order sort to 1, 3.
     */
    private class SortMenu : Comparator<PlayBarConst.VodOptionMenu> {
        override fun compare(o1: PlayBarConst.VodOptionMenu, o2: PlayBarConst.VodOptionMenu): Int {
            return if(o1.ordinal < o2.ordinal) -1
            else if(o1.ordinal > o2.ordinal) 1
            else 0
        }
    }

    fun setPlayBarListener(listener: PlayBarConst.PlayBarListener) {
        playBarListener = listener
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) :super(context, attrs) {
        val mContext = WeakReference(context).get()
        if (mContext != null) {
            LayoutInflater.from(mContext).inflate(R.layout.v_vod_option_layout, this, true)
            clipChildren = false
        }
    }

    /**
     * A menu already present is ignored. The icon row is not rebuilt here, so settingMenus must
     * run before the new menu shows.
     */
    fun addMenu(menu: PlayBarConst.VodOptionMenu) {
        if(optionList.contains(menu) == false) {
            LogUtil.info(LOGD, "addMenu(), menu : $menu")
            optionList.add(menu)
            Collections.sort(optionList, VodOptionView.SortMenu())
        }
    }

    /**
     * Removing a missing menu does nothing. As with addMenu, the icons stay as they are until
     * settingMenus runs again.
     */
    fun removeMenu(menu: PlayBarConst.VodOptionMenu) {
        if(optionList.contains(menu)) {
            LogUtil.info(LOGD, "removeMenu(), menu : $menu")
            optionList.remove(menu)

            if(optionList.isEmpty() == false) {
                Collections.sort(optionList, VodOptionView.SortMenu())
            }
        }
    }

    /**
     * Checks membership in optionList only, not whether the menu's icon is currently visible.
     */
    fun isActivatedMenu(menu: PlayBarConst.VodOptionMenu): Boolean {
        return optionList.contains(menu)
    }

    fun isActivatedMenu(): Boolean {
        return optionList.isEmpty() == false
    }

    /**
     * Resets every piece of state, including the listener, and cancels animations before the icons
     * are removed. cl_option_info_layout is left as it is.
     */
    fun clearMenu() {
        LogUtil.info(LOGD, "clearMenu() called.")
        optionList.clear()
        iconViewList.clear()
        allCancelAnimation()
        findViewById<LinearLayout>(R.id.ll_option_icon).removeAllViews()
        playBarListener = null
        selectedIconView = null
        mCurrentInfoView = null
    }

    /**
     * Rebuilds the icon row from optionList. For example, [A, B] gives A with tag 0, B with tag 1
     * and HIDDEN with tag 2. An empty list returns early and leaves any existing icons in place.
     */
    fun settingMenus() {
        if (optionList.isEmpty()) {
            LogUtil.info(LOGD, "settingMenus(), list is empty!")
            return
        }

        findViewById<LinearLayout>(R.id.ll_option_icon).removeAllViews()
        iconViewList.clear()

        for(idx in 0 until optionList.size) {
            val menu = optionList.get(idx)
            LogUtil.info(LOGD, "settingMenus(), add icon : $menu")
            val iconView = getIconView(menu, idx)
            findViewById<LinearLayout>(R.id.ll_option_icon).addView(iconView)
            iconViewList.add(iconView)

            // 마지막 메뉴 뒤에 HIDDEN Menu 추가
            if(idx == optionList.size -1) {
                // HIDDEN takes index optionList.size, so its tag still matches its slot in
                // iconViewList.
                val iconView = getIconView(PlayBarConst.VodOptionMenu.HIDDEN, optionList.size)
                findViewById<LinearLayout>(R.id.ll_option_icon).addView(iconView)
                iconViewList.add(iconView)
            }
        }
        LogUtil.info(LOGD, "settingMenus(), child cound : ${findViewById<LinearLayout>(R.id.ll_option_icon).childCount}")
    }

    private fun getIconView(menu: PlayBarConst.VodOptionMenu, index: Int): VodOptionIcon {
        // Both listeners are attached to every icon. The tag set here is the index that DPAD_LEFT
        // and DPAD_RIGHT cast back to Int. Hidden options start GONE, and only the HIDDEN icon
        // stands in for them.
        return VodOptionIcon(context, menu, mIconKeyListener, mIconFocusChangeListener).apply {
            tag = index
            // Icon menu 에서는 HIDDEN visibility 처리
            this.visibility = if(PlayBarConst.isHiddenOption(menu)) View.GONE
                                else View.VISIBLE

            // Subtitle 설정 관련해서 값 세팅
            if(PlayBarConst.VodOptionMenu.SUBTITLE == menu) {
                // The subtitle icon's bar is on whenever the stored language is anything other
                // than NOT_SHOW_SUBTITLE.
                this.setSelectedBar("NOT_SHOW_SUBTITLE" != VodPlayBar.vodSubtitleLang)
            }
        }
    }

    /**
     * Focuses index 0, which is the lowest-ordinal menu. The check on iconViewList covers the case
     * where menus were added but settingMenus has not run.
     */
    fun requestMenuFocus() {
        if(optionList.isEmpty() == false && iconViewList.isEmpty() == false) {
            iconViewList.get(0).requestFocus()
        } else {
            LogUtil.info(LOGD, "requestMenuFocus(), empty!")
        }
    }

    fun requestDefaultState() {
        LogUtil.info(LOGD, "requestDefaultState() called.")
        // Clears the selected mark only; focus does not move.
        selectedIconView?.isSelected = false
    }

    /**
     * Runs for every key on an icon, both press and release. It first extends the play bar's
     * auto-hide timer, and a press during an animation cancels it. D-pad and OK keys are consumed
     * on both down and up so default focus search never acts. MotionEvent.ACTION_DOWN and
     * KeyEvent.ACTION_DOWN share the value 0, so these checks match a key press. A BACK release
     * and any unmapped key return false and pass on.
     */
    private val mIconKeyListener = View.OnKeyListener { v , keyCode, event ->
        val action = event.action
        val id = v.id

        // Keys not known to getKeyEventType come back as NONE and are retried as gamepad keys.
        var keyType = KeyEventBundle.getKeyEventType(keyCode)
        if(keyType == KeyEventBundle.eKeyEventType.NONE) {
            keyType = KeyEventBundle.getPadKeyEventType(keyCode)
        }

        LogUtil.info(LOGD, "mIconKeyListener(), key : $keyType, action : $action")
        playBarListener?.requestHidePlayBarHandler()

        if(action == KeyEvent.ACTION_DOWN && isRunningAnimation()) {
            allCancelAnimation()
        }

        when(keyType) {
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    // Collapses the hidden options back behind the HIDDEN icon before focus leaves
                    // the row downward.
                    setHiddenMenus(true)
                    playBarListener?.requestFocusPlayBar()
                }
                return@OnKeyListener true
            }
            KeyEventBundle.eKeyEventType.DPAD_UP -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    playBarListener?.requestFocusAnyTopBtn()
                }
                return@OnKeyListener true
            }
            KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    // The leftmost icon is found by comparing menus with index 0. Pressing LEFT
                    // there hands focus to the inside control through the listener instead of
                    // moving within the row.
                    val leftMenu = iconViewList.get(0).menu
                    val myMenu = (v as VodOptionIcon).menu
                    val idx = v.tag as Int

                    if (leftMenu != myMenu) {
                        // Steps to the nearest VISIBLE icon on the left, skipping GONE hidden
                        // options. A null result leaves focus where it is.
                        val optionUi = getNextFocusUi(idx, isNext = false)
                        optionUi?.requestFocus()

                        if(PlayBarConst.VodOptionMenu.SOUND == myMenu) {
                            // Leaving SOUND to the left collapses the hidden group again.
                            setHiddenMenus(true)
                        }
                    } else {
                        playBarListener?.requestFocusInside()
                    }
                }
                return@OnKeyListener true
            }
            KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    // The last entry is HIDDEN after settingMenus. When the hidden group is
                    // expanded, HIDDEN is GONE, so getNextFocusUi finds nothing visible to the
                    // right and focus stays put.
                    val rightMenu = iconViewList.get(iconViewList.size - 1).menu
                    val myMenu = (v as VodOptionIcon).menu
                    val idx = v.tag as Int
                    if (rightMenu != myMenu) {
                        val optionUi = getNextFocusUi(idx, isNext = true)
                        optionUi?.requestFocus()
                    }
                }
                return@OnKeyListener true
            }
            KeyEventBundle.eKeyEventType.OK -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    val currentMenu = (v as VodOptionIcon).menu
                    // Opens the panel for this icon; the chosen menu is then reported to the
                    // listener.
                    loadOptionInfoUi(v, currentMenu)
                    playBarListener?.setSelectedOptionLogging(currentMenu)
                }
                return@OnKeyListener true
            }
            KeyEventBundle.eKeyEventType.BACK -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    playBarListener?.requestHidePlayBar()
                    return@OnKeyListener true
                }
                return@OnKeyListener false
            }
            else -> return@OnKeyListener false
        }
    }

    /**
     * true hides every icon for which isHiddenOption is true and shows HIDDEN; false does the
     * reverse and moves focus to the SOUND icon if SOUND is one of them. Icons that are neither
     * keep their visibility. With an empty row nothing happens.
     */
    fun setHiddenMenus(isHidden: Boolean) {
        LogUtil.info(LOGD, "setHiddenMenus(), isHidden : $isHidden")
        if(iconViewList.isEmpty()) {
            LogUtil.info(LOGD, "setHiddenMenus(), list is empty")
            return
        }

        for(idx in 0 until iconViewList.size) {
            val iconView = iconViewList.get(idx)
            val menu = iconView.menu

            if(PlayBarConst.isHiddenOption(menu)) {
                iconView.visibility = if(isHidden) View.GONE
                                        else View.VISIBLE
                // 사운드 메뉴로 이동 하는 경우
                if(isHidden == false && PlayBarConst.VodOptionMenu.SOUND == menu) {
                    iconView.requestFocus()
                }
            } else if(PlayBarConst.VodOptionMenu.HIDDEN == menu) {
                iconView.visibility = if(isHidden) View.VISIBLE
                                       else View.GONE
            }
        }
    }

    /**
     * Scans outward from curIdx, one step at a time, and returns the first VISIBLE icon, or null
     * when it reaches the end. For example, curIdx 2 with isNext true, icon 3 GONE and icon 4
     * VISIBLE returns icon 4.
     */
    private fun getNextFocusUi(curIdx: Int, isNext: Boolean): View? {
        var optionUi: View? = null
        if(isNext) {
            for(idx in curIdx + 1 until iconViewList.size) {
                val iconView = iconViewList.get(idx)
                if(iconView.visibility == View.VISIBLE) {
                    optionUi = iconView
                    break
                }
            }
        } else {
            for(idx in curIdx - 1 downTo 0) {
                val iconView = iconViewList.get(idx)
                if(iconView.visibility == View.VISIBLE) {
                    optionUi = iconView
                    break
                }
            }
        }
        LogUtil.info(LOGD, "getNextFocusUi(), return idx : [${optionUi?.tag}]")
        return optionUi
    }

    /**
     * When the HIDDEN icon gains focus, the hidden options expand and focus moves on to SOUND, so
     * HIDDEN is only a placeholder in the row. Other icons show their setting text only while
     * focused. On any gain of focus, the icon loses its selected mark, becomes selectedIconView
     * and refreshes its value.
     */
    private val mIconFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        val iconView = v as VodOptionIcon
        val menu = iconView.menu

        if(PlayBarConst.VodOptionMenu.HIDDEN == menu) {
            if(hasFocus) {
                setHiddenMenus(false)
            }
        } else {
            v.findViewById<TextView>(R.id.tv_option_icon_setting).visibility =
                    if (hasFocus) View.VISIBLE
            else View.GONE
        }

        if(hasFocus) {
            iconView.isSelected = false
            selectedIconView = iconView
            iconView.setSettingValue()
        }
    }

    /**
     * Marks the icon selected, empties the panel container and builds the panel that matches the
     * menu. Menus not listed here produce no panel. Where a menu is refused, a toast is shown and
     * nothing is added to the container.
     */
    private fun loadOptionInfoUi(optionUi: View, menu: PlayBarConst.VodOptionMenu) {
        LogUtil.info(LOGD, "loadOptionInfoUi(), menu : $menu")
        selectedIconView = (optionUi as VodOptionIcon).apply {
            isSelected = true
        }
        findViewById<ConstraintLayout>(R.id.cl_option_info_layout).removeAllViews()

        var isKeyLock = true                        // 정보 View 의 화살표 활성화 여부로 전달

        var infoView: OptionBaseView? = null

        when(menu) {
            PlayBarConst.VodOptionMenu.SUBTITLE -> {
                // Arrows on the subtitle panel are enabled only while subtitles are on; every
                // other menu keeps the default true.
                isKeyLock = "NOT_SHOW_SUBTITLE" != VodPlayBar.vodSubtitleLang
                infoView = OptionSubtitle(context, menu, mHolderKeyListener, isKeyLock)
            }
            PlayBarConst.VodOptionMenu.PLAY_OPTION -> {
                infoView = OptionPlay(context, menu, mHolderKeyListener, isContinueMenu)
            }
            PlayBarConst.VodOptionMenu.SOUND_EFFECT -> {
                // An audio setting of 0 from STBAPIManager blocks this panel; a toast is shown and
                // the icon is unselected.
                if(STBAPIManager.getInstance().getAudioSetting() == 0) {
                    AndroidUtil.showToastDescMainSub(
                        context,
                        R.string.soundeffect_toast_main_audio_output,
                        R.string.soundeffect_toast_sub_audio_output_vod)
                    selectedIconView?.isSelected = false
                } else {
                    infoView = OptionSoundEffect(context, menu, mHolderKeyListener)
                }
            }
            PlayBarConst.VodOptionMenu.SOUND -> {
                // The sound panel opens only when getCurrentTrickSpeed() reports 1000. Any other
                // value, or a null listener, shows an error toast and returns without building a
                // panel.
                val isNormalSpeed = playBarListener?.getCurrentTrickSpeed() == 1000

                if(isNormalSpeed) {
                    infoView = OptionHidden(context, menu, mHolderKeyListener)
                } else {
                    AndroidUtil.showToast(context, context.getString(R.string.vod_sound_setting_trick_speed_error))
                    return
                }
            }
            PlayBarConst.VodOptionMenu.INSIDE -> {
                infoView = OptionHidden(context, menu, mHolderKeyListener)
            }
            PlayBarConst.VodOptionMenu.KEY_LOCK -> {
                infoView = OptionHidden(context, menu, mHolderKeyListener)
            }
            else -> {}
        }

        infoView?.let {
            // Anchors the panel to the bottom-right of the container and shows the container. The
            // panel is stored as mCurrentInfoView before the listener is told and the show
            // animation starts.
            val optionLayout = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                rightToRight = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            }
            findViewById<ConstraintLayout>(R.id.cl_option_info_layout).visibility = View.VISIBLE
            it.layoutParams = optionLayout
            findViewById<ConstraintLayout>(R.id.cl_option_info_layout).addView(it)
            it.enableArrow = isKeyLock
            mCurrentInfoView = it
            playBarListener?.showOptionInfoLayout()
            playShowAnimation(it)
        }
    }

    /**
     * Handles keys on the rows inside the open panel. Each row's tag must be an OptionInfoType,
     * because the cast fails otherwise. Row position, item count and the visible range come from
     * mCurrentInfoView, and all default to 0 when no panel or holder is found. Every key extends
     * the play bar's hide timer.
     */
    private val mHolderKeyListener = object : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            val action = event.action
            val id = v.id

            var keyType = KeyEventBundle.getKeyEventType(keyCode)
            if(keyType == KeyEventBundle.eKeyEventType.NONE) {
                keyType = KeyEventBundle.getPadKeyEventType(keyCode)
            }

            // 키 입력 발생 시 PlayBar Hide timeout 연장
            playBarListener?.requestHidePlayBarHandler()

            val infoType = v.tag as PlayBarConst.OptionInfoType
            val holder = mCurrentInfoView?.getHolder(v, infoType)
            val position = holder?.adapterPosition ?: 0
            val itemCount = mCurrentInfoView?.getItemSize(infoType) ?: 0
            val first = mCurrentInfoView?.getFirstShowItemIdx(infoType) ?: 0
            val last = mCurrentInfoView?.getLastShowItemIdx(infoType) ?: 0

            LogUtil.info(LOGD, "mHolderKeyListener(), key : $keyType, action : $action, " +
                        "infoType : $infoType, position : $position, itemCount : $itemCount, " +
                        "first : $first, last : $last")

            when(keyType) {
                KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                    if(action == KeyEvent.ACTION_DOWN) {
                        onKeyDown(v, infoType, position, itemCount, last)
                    }
                    return true
                }
                KeyEventBundle.eKeyEventType.DPAD_UP -> {
                    if(action == KeyEvent.ACTION_DOWN) {
                        onKeyUp(v, infoType, position, itemCount, first)
                    }
                    return true
                }
                // LEFT and RIGHT are always consumed but act only on item types that isArrowItem
                // accepts.
                KeyEventBundle.eKeyEventType.DPAD_LEFT,
                KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                    if (action == KeyEvent.ACTION_DOWN && PlayBarConst.isArrowItem(infoType)) {
                        onKeyLeftRight(
                            infoType,
                            KeyEventBundle.eKeyEventType.DPAD_LEFT == keyType
                        )
                    }
                    return true;
                }
                KeyEventBundle.eKeyEventType.OK -> {
                    if (action == MotionEvent.ACTION_DOWN) {
                        onKeyOk(position, holder, infoType)
                    }
                    return true
                }
                KeyEventBundle.eKeyEventType.BACK -> {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Focus goes back to the icon first, then the panel animates out.
                        requestFocusIcon()
                        hideOptionUi()
                    }
                    return true
                }
                else -> return false
            }
        }

        // For list-style types, DOWN moves to the row below. On the last row it returns focus to
        // the icon and closes the panel. The subtitle groups are chained instead: SETTINGS moves
        // to SYNC, SYNC to ON_OFF, and ON_OFF to LANGUAGE.
        private fun onKeyDown(view: View, infoType: PlayBarConst.OptionInfoType, position: Int, itemCount: Int, last: Int) {

            when(infoType) {

                PlayBarConst.OptionInfoType.INSIDE -> {
                    if(position != itemCount -1) {
                        view.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    } else {
                        requestFocusIcon()
                        hideOptionUi()
                    }
                }
                PlayBarConst.OptionInfoType.PLAY_SOUND -> {
                        if(position != itemCount -1) {
                        view.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    } else {
                        requestFocusIcon()
                        hideOptionUi()
                    }
                }
                PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE -> {
                    // With four or more languages, reaching the row just above the last visible
                    // one asks the panel to scroll before focus moves. For example, itemCount 6,
                    // last 3 and position 2 triggers requestScroll(false).
                    if(itemCount >= 4 && last - 1 == position) {
                        mCurrentInfoView?.requestScroll(false)
                    }

                    if(position != itemCount -1) {
                        view.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    } else {
                        requestFocusIcon()
                        hideOptionUi()
                    }
                }
                PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF -> {
                    mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE, false)
                }
                PlayBarConst.OptionInfoType.SUBTITLE_SYNC -> {
                    mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF, false)
                }
                PlayBarConst.OptionInfoType.SUBTITLE_SETTINGS -> {
                    mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.SUBTITLE_SYNC, false)
                }
                PlayBarConst.OptionInfoType.KEY_LOCK -> {
                    if(position != itemCount -1) {
                        view.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    } else {
                        requestFocusIcon()
                        hideOptionUi()
                    }
                }
                PlayBarConst.OptionInfoType.PLAY_JUMP -> {
                    if(position != itemCount -1) {
                        view.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    } else {
                        // 연속 재생/이어보기 메뉴 있는 경우 포커스 전달
                        if(isContinueMenu) {
                            mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.PLAY_CONTINUE, false)
                        } else {
                            requestFocusIcon()
                            hideOptionUi()
                        }
                    }
                }
                PlayBarConst.OptionInfoType.PLAY_CONTINUE -> {
                    if(position != itemCount -1) {
                        view.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    } else {
                        requestFocusIcon()
                        hideOptionUi()
                    }
                }
                PlayBarConst.OptionInfoType.SOUND_EFFECT -> {
                    if(position != itemCount -1) {
                        view.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    } else {
                        requestFocusIcon()
                        hideOptionUi()
                    }
                }
                else -> {}
            }
        }

        // UP moves to the row above. At position 0 focus stays, except that LANGUAGE climbs to
        // ON_OFF and PLAY_CONTINUE climbs to PLAY_JUMP.
        private fun onKeyUp(view: View, infoType: PlayBarConst.OptionInfoType, position: Int, itemCount: Int, first: Int) {
            when(infoType) {
                PlayBarConst.OptionInfoType.INSIDE -> {
                    if(position != 0) {
                        view.focusSearch(View.FOCUS_UP)?.requestFocus()
                    }
                }
                PlayBarConst.OptionInfoType.PLAY_SOUND -> {
                    if(position != 0) {
                        view.focusSearch(View.FOCUS_UP)?.requestFocus()
                    }
                }
                PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE -> {
                    // Mirrors the DOWN case. For example, first 2 and position 3 with at least
                    // four languages triggers requestScroll(true).
                    if(itemCount >= 4 && first + 1 == position) {
                        mCurrentInfoView?.requestScroll(true)
                    }

                    if(position != 0) {
                        view.focusSearch(View.FOCUS_UP)?.requestFocus()
                    } else {
                        mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF, true)
                    }
                }
                PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF -> {
                    // SYNC and SETTINGS are reachable from ON_OFF only while the panel's arrows
                    // are enabled, which happens when subtitles are on.
                    if(mCurrentInfoView?.enableArrow == true) {
                        mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.SUBTITLE_SYNC, true)
                    }
                }
                PlayBarConst.OptionInfoType.SUBTITLE_SYNC -> {
                    mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.SUBTITLE_SETTINGS, true)
                }
                PlayBarConst.OptionInfoType.KEY_LOCK -> {
                    if(position != 0) {
                        view.focusSearch(View.FOCUS_UP)?.requestFocus()
                    }
                }
                PlayBarConst.OptionInfoType.PLAY_JUMP -> {
                    if(position != 0) {
                        view.focusSearch(View.FOCUS_UP)?.requestFocus()
                    }
                }
                PlayBarConst.OptionInfoType.PLAY_CONTINUE -> {
                    if(position != 0) {
                        view.focusSearch(View.FOCUS_UP)?.requestFocus()
                    } else {
                        mCurrentInfoView?.moveFocus(PlayBarConst.OptionInfoType.PLAY_JUMP, true)
                    }
                }
                PlayBarConst.OptionInfoType.SOUND_EFFECT -> {
                    if(position != 0) {
                        view.focusSearch(View.FOCUS_UP)?.requestFocus()
                    }
                }
                else -> {}
            }
        }

        // Applies the confirmed row through the listener. Non-arrow types need a holder, so a null
        // holder returns here; arrow types may run without one. isChanced stays true unless
        // setSoundEffect or setSoundMode returns false or the listener is null, and only then is
        // the row left unselected.
        private fun onKeyOk(position: Int, holder: OptionInfoHolder?,
                            infoType: PlayBarConst.OptionInfoType) {
            if(PlayBarConst.isArrowItem(infoType) == false) {
                if(holder == null) return
            }

            var isChanced: Boolean = true

            when (infoType) {
                PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF -> {
                    val vodSubtitleLang = VodPlayBar.vodSubtitleLang
                    var curPos = -1
                    var isSubTitleOnOff = false
                    // Toggles subtitles. When they are off, they are turned on using the
                    // listener's switch language (or an empty string), and curPos becomes that
                    // language's index in getLanguageInfo(). For example, ["A", "B"] with "B"
                    // gives 1; no match leaves -1. When they are on, the language is set to
                    // NOT_SHOW_SUBTITLE, curPos stays -1 and the switch is set off.
                    if("NOT_SHOW_SUBTITLE" == vodSubtitleLang) {
                        if(VodPlayBar.vodSubtitleManager?.getLanguageInfo()?.isNotEmpty() == true) {
                            val curLanguage =
                                playBarListener?.getSwitchSubtitleLanguage() ?: ""
                            playBarListener?.setSubtitleLanguage(curLanguage, false)
                            for (idx in 0 until VodPlayBar.vodSubtitleManager!!.getLanguageInfo().size) {
                                val lang = VodPlayBar.vodSubtitleManager!!.getLanguageInfo()[idx]
                                if (curLanguage == lang) {
                                    curPos = idx
                                    break
                                }
                            }
                        }
                        isSubTitleOnOff = true
                    } else {
                        playBarListener?.setSubtitleLanguage("NOT_SHOW_SUBTITLE", false)
                    }
                    playBarListener?.setSubtitleOnOff(isSubTitleOnOff)
                    selectedIconView?.setSelectedBar(isSubTitleOnOff)
                    mCurrentInfoView?.setSwitchOnOff(isSubTitleOnOff)
                    // Arrow access to sync and settings follows the new on/off state, and the
                    // language highlight moves to curPos.
                    mCurrentInfoView?.enableArrow = isSubTitleOnOff
                    mCurrentInfoView?.setSelectedUi(curPos, PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE)
                }
                PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE -> {
                    // Picking a language also turns subtitles on, so the switch, the arrows and
                    // the icon bar are all set on.
                    val language = holder!!.propertyValue as String
                    playBarListener?.setSubtitleLanguage(language, true)
                    mCurrentInfoView?.setSwitchOnOff(true)
                    mCurrentInfoView?.enableArrow = true
                    selectedIconView?.setSelectedBar(true)
                    mCurrentInfoView?.setSelectedUi(position, PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF)
                }
                PlayBarConst.OptionInfoType.SOUND_EFFECT -> {
                    val option = holder!!.propertyValue as Int
                    isChanced = playBarListener?.setSoundEffect(option) ?: false
                }
                PlayBarConst.OptionInfoType.PLAY_JUMP -> {
                    val jumpTime = holder!!.propertyValue as Int
                    playBarListener?.setVodJumpTime(jumpTime)
                }
                PlayBarConst.OptionInfoType.PLAY_CONTINUE -> {
                    val prop = holder!!.propertyValue as String
                    val title = holder!!.infoTxt.text.toString()
                    playBarListener?.setVodContinue(prop, title)
                }
                PlayBarConst.OptionInfoType.PLAY_SOUND -> {
                    val soundMode = holder!!.propertyValue as Int
                    // Mode 0 is given one fixed display name, and every other value gets the other
                    // name.
                    val soundName = if (soundMode == 0) "외부기기" else "B tv"
                    isChanced = playBarListener?.setSoundMode(soundMode, soundName) ?: false
                }
                PlayBarConst.OptionInfoType.INSIDE -> {
                    val isOn = holder!!.propertyValue as Boolean
                    playBarListener?.setInsideNow(isOn)
                }
                PlayBarConst.OptionInfoType.KEY_LOCK -> {
                    // Requests the opposite of the lock state read from STBAPIManager, and the
                    // row's switch image shows that new state.
                    val isKeyLock = STBAPIManager.getInstance().getVodKeyLock()
                    playBarListener?.setKeyLock(isKeyLock == false)
                    holder?.setSwitchImg(!isKeyLock, true)
                }
                PlayBarConst.OptionInfoType.SUBTITLE_SYNC -> {
                    val syncValue = mCurrentInfoView?.getLanguageCurSync(infoType)
                    // Falls back to 0.0f when no panel supplies a sync value.
                    playBarListener?.setSubtitleSync(syncValue ?: 0.0f)
                }
                PlayBarConst.OptionInfoType.SUBTITLE_SETTINGS -> {
                    // This row closes the panel after asking the listener to open the settings,
                    // and returns before the selection marking below.
                    playBarListener?.setSubtitleSettings()
                    requestFocusIcon()
                    hideOptionUi()
                    return
                }
                else -> {}
            }

            if(isChanced) {
                // The third argument is true only for SUBTITLE_ON_OFF rows.
                mCurrentInfoView?.setSelectedUi(position, infoType, PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF == infoType)
            }
        }

        private fun onKeyLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean) {
            mCurrentInfoView?.inputLeftRight(infoType, isLeft)
        }

        // Unselects before focusing, so the icon's focus listener finds it unselected and
        // refreshes its value.
        private fun requestFocusIcon() {
            selectedIconView?.isSelected = false
            selectedIconView?.requestFocus()
        }
    }

    /**
     * With a panel open, the hide animation runs and finishes in hideOptionView. With none,
     * hideOptionView runs directly so the container is still hidden and the listener is still
     * told.
     */
    fun hideOptionUi() {
        LogUtil.info(LOGD, "hideOptionUi(), infoView : $mCurrentInfoView")
        mCurrentInfoView?.let {
            playHideAnimation(it)
        } ?: let {
            hideOptionView()
        }
    }

    /**
     * Counts the panel as shown from the moment the container is made visible, including during
     * its animations.
     */
    fun isShowingInfoLayout(): Boolean {
        return findViewById<ConstraintLayout>(R.id.cl_option_info_layout).visibility == View.VISIBLE
    }

    /**
     * Refreshes data only when the open panel is the sound effect panel; any other case just logs.
     */
    fun renewSoundEffect() {
        if(mCurrentInfoView is OptionSoundEffect) {
            (mCurrentInfoView as OptionSoundEffect).renewData()
        } else {
            LogUtil.info(LOGD, "renewSoundEffect(), is not sound effect menu")
        }
    }

    /**
     * Refreshes the setting value only when the selected icon is SOUND_EFFECT. The focus check
     * just above it only logs.
     */
    fun reloadSettingIconValue() {
        if(findViewById<LinearLayout>(R.id.ll_option_icon).hasFocus() == false) {
            LogUtil.info(LOGD, "reloadSettingIconValue(), non focus")
        }

        selectedIconView?.let {
            if(it.menu == PlayBarConst.VodOptionMenu.SOUND_EFFECT) {
                it.setSettingValue()
            }
        } ?: let {
            LogUtil.info(LOGD, "reloadSettingIconValue(), selectedIconView is null")
        }
    }

    /**
     * Removes the panel, hides the container, drops mCurrentInfoView and notifies the listener. It
     * runs at the end or cancellation of the hide animation, and directly when there is nothing to
     * animate.
     */
    internal fun hideOptionView() {
        LogUtil.info(LOGD, "hideOptionView() called.")
        mCurrentInfoView = null
        findViewById<ConstraintLayout>(R.id.cl_option_info_layout).removeAllViews()
        findViewById<ConstraintLayout>(R.id.cl_option_info_layout).visibility = View.GONE
        playBarListener?.hideOptionInfoLayout()
    }

    /**
     * With no views to animate, the panel is left as added and no animator is created. Otherwise,
     * running animators are cancelled first. The rest is launched on Dispatchers.Main, which posts
     * it to a later main-thread turn.
     */
    private fun playShowAnimation(infoView: OptionBaseView) {
        val animComponents = infoView.getAnimationViews()
        if(animComponents.isEmpty()) {
            LogUtil.info(LOGD, "playShowAnimation(), animComponents is empty")
            return
        }

        allCancelAnimation()

        val rootView = infoView.getAnimationRootView()

        CoroutineScope(Dispatchers.Main).launch {
            // measure(0, 0) measures with an unspecified size so the height is known before
            // layout. Placing pivotY at the bottom makes the 0.9-to-1.0 scale grow upward from the
            // bottom edge. For example, a height of 300 gives a pivot of 300 and a start 30 px
            // short at the top.
            rootView.measure(0,0)
            rootView.pivotY = (rootView.measuredHeight.toFloat())
            // Root and child fades both take 200 ms and run together; the scale takes 400 ms, so
            // the whole show lasts 400 ms.
            val animRootAlpha = ObjectAnimator.ofFloat(rootView, View.ALPHA, 0.0f ,1.0f).apply {
                duration = 200
            }

            val animRootHeight = ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 0.9f, 1.0f).apply {
                duration = 400
            }

            val animChildAlpha = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = 200
                addUpdateListener {
                    val f = it.animatedValue as Float
                    for(view in animComponents) {
                        view.alpha = f
                    }
                }
                interpolator = LinearInterpolator()
            }

            val animAlphaSet = AnimatorSet().apply {
                playTogether(animRootAlpha, animChildAlpha)
            }

            val animHeightSet = AnimatorSet().apply {
                playTogether(animRootHeight)
            }

            showAnimator = AnimatorSet().apply {
                playTogether(animAlphaSet, animHeightSet)
                start()
            }
        }
    }

    /**
     * Mirrors playShowAnimation in reverse. Here the children fade first (200 ms) and the root
     * fades next (200 ms), alongside a 400 ms shrink. With no views to animate, the panel is
     * removed at once.
     */
    private fun playHideAnimation(infoView: OptionBaseView) {
        val animComponents = infoView.getAnimationViews()
        if(animComponents.isEmpty()) {
            LogUtil.info(LOGD, "playHideAnimation(), animComponents is empty")
            hideOptionView()
            return
        }

        allCancelAnimation()

        val rootView = infoView.getAnimationRootView()

        CoroutineScope(Dispatchers.Main).launch {
            rootView.measure(0, 0)
            rootView.pivotY = (rootView.measuredHeight.toFloat())
            val animRootAlpha = ObjectAnimator.ofFloat(rootView, View.ALPHA, 1.0f, 0.0f).apply {
                duration = 200
            }

            val animRootHeight = ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 1.0f, 0.9f).apply {
                duration = 400
            }

            val animChildAlpha = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                duration = 200
                addUpdateListener {
                    val f = it.animatedValue as Float
                    for(view in animComponents) {
                        view.alpha = f
                    }
                }
                interpolator = LinearInterpolator()
            }

            val animAlphaSet = AnimatorSet().apply {
                playSequentially(animChildAlpha, animRootAlpha)
            }

            val animHeightSet = AnimatorSet().apply {
                play(animRootHeight)
            }

            hideAnimator = AnimatorSet().apply {
                playTogether(animAlphaSet, animHeightSet)
                // Both end and cancel call hideOptionView, so the panel is removed even when the
                // hide is cut short, for example by a key press on an icon.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        hideOptionView()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        hideOptionView()
                    }

                    override fun onAnimationRepeat(animation: Animator?) {}
                })
                start()
            }
        }
    }

    /**
     * True while either the show set or the hide set is running.
     */
    private fun isRunningAnimation(): Boolean {
        if(showAnimator?.isRunning == true) {
            LogUtil.info(LOGD, "isRunningAnimation(), showAnimator.isRunning")
            return true
        } else if(hideAnimator?.isRunning == true) {
            LogUtil.info(LOGD, "isRunningAnimation(), hideAnimator.isRunning")
            return true
        }
        return false
    }

    /**
     * Cancelling the hide set calls its listener, so a panel that is closing is removed at once. A
     * cancelled show set leaves the panel at whatever alpha and scale it had reached. Nulling
     * afterwards means a second call does nothing.
     */
    private fun allCancelAnimation() {
        LogUtil.info(LOGD, "allCancelAnimation() called.")
        showAnimator?.cancel()
        hideAnimator?.cancel()
        showAnimator = null
        hideAnimator = null
    }
}
