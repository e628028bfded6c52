/*
 * Shows up to three buttons as a scrolling window over a longer list of MenuType values, and runs
 * the action behind each type. setMenu stores the list and draws it. D-pad up and down on a button
 * rotate btnList with prev or next and redraw through setBtnUI, which puts focus back on the same
 * slot so the content appears to scroll. setArrow then picks which arrows to show. Clicks hand the
 * slot's current type to the listener given to setOnClickListener. getTitle reads chanGenre, so
 * chanGenre must be set before setMenu for the labels to match the channel.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBinding
import com.evtavik.google.tv.databinding.VLivetvMiniEpgLeftMenuBinding
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.fullFragment.setting.FocusSetter
import com.evtavik.google.tv.fullFragment.suggestchannel.LiveSuggestChannelFragment
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.vod.getRootViewGroup
import com.evtavik.google.tv.player.LivePlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.tvapp.TvAppManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Passes both arguments to block and returns its result, so two values of the same type can be
 * handled in one lambda.
 */
inline fun <T, R> withs(arg1: T, arg2: T, block: (T, T) -> R): R {
    return block(arg1, arg2)
}
// Rotates the list right by d positions
fun <T>List<T>.prev(d: Int = 1, visibleCnt: Int = 3): List<T> {
    // For [A, B, C, D], prev() gives [D, A, B, C]. d is reduced modulo size, so d = 5 acts like 1
    // and a multiple of size returns the list unchanged. An empty list makes d % size throw
    // ArithmeticException.
    val _d = d % size
    return if(_d != 0) slice(size-_d until size)+slice(0 until size-_d) else this
}
// Rotates the list left by d positions
fun <T>List<T>.next(d: Int = 1, visibleCnt: Int = 3): List<T> {
    // For [A, B, C, D], next() gives [B, C, D, A], with the same modulo rule and the same
    // exception on an empty list.
    val _d = d % size
    return if(_d != 0) slice(_d until size)+slice(0 until _d) else this
}

fun AVDvbService.isUHD(): Boolean = res == 2 || res == 3

class MiniEpgLeftMenu(val binding : VLivetvMiniEpgLeftMenuBinding, val context: Context = binding.root.context) {

    companion object {
        const val LOGD = "MiniEpgLeftMenu"
        /**
         * Equals the number of bindings in btns. The key handler treats maxVisibleCount - 2 as the
         * middle slot and maxVisibleCount - 1 as the bottom slot.
         */
        const val maxVisibleCount = 3
        private val HOME_SHOPING_SID = 1900  // 홈쇼핑 sid
    }

    enum class MenuType {
        NONE,
        WATCH_VOD,
        SUGGEST_CHANNEL,
        LIVE_SCHEDULE,
        BTV_HOME,
        MINI_VIEW
    }

    data class MenuItem(
        val type : MenuType,
        val moreData : Map<Int, Any>
    )

    /**
     * Returns the slot currently showing type, or null when that type is scrolled out of the
     * window.
     */
    fun findBinding(type : MenuType): ILiveEpgLeftMenuBtnBinding? = btns.find { it.btnType == type }
    /**
     * Slot position last passed to setBtnUI.
     */
    var index = 0
        private set
    /**
     * Top, middle and bottom slots; their order in this list is the slot index used throughout.
     */
    private val btns = listOf(
        binding.livetvMiniEpgLeftMenuBtn1,
        binding.livetvMiniEpgLeftMenuBtn2,
        binding.livetvMiniEpgLeftMenuBtn3
    )
    /**
     * Index 0 is the up arrow and index 1 the down arrow, as setArrow assumes.
     */
    private val arrows by lazy { listOf(binding.livetvMiniEpgLeftMenuUpArrowImg, binding.livetvMiniEpgLeftMenuDownArrowImg) }
    /**
     * Size of the full list given to setMenu, not of the visible window. The four-item and
     * five-item branches in the key handler and setArrow test it.
     */
    private var count = 0
    /**
     * originBtnList keeps the list as passed to setMenu, while btnList is rotated by the key
     * handler. The first three entries of btnList are what the slots show after each redraw.
     */
    var originBtnList = listOf<MenuType>()
    var btnList = listOf<MenuType>()
    /**
     * Slots past the end of a list shorter than three are GONE, so these skip them.
     */
    fun findFirst() = btns.find { it.root.visibility == View.VISIBLE }
    private fun findLast() = btns.findLast { it.root.visibility == View.VISIBLE }
    private fun findIndex(type: MenuType) = btnList.indexOf(type)
    /**
     * Maps a root view back to its binding, so the key listener can tell which slot received the
     * event.
     */
    private fun findBinding(v: View) : ILiveEpgLeftMenuBtnBinding? = btns.find { it.root == v }

    init {
        // Every slot gets the same listeners. Each listener looks up the slot's btnType when an
        // event arrives, so it keeps working after types rotate between slots.
        btns.forEach { b->
            FocusSetter.setTargetView(b.root).setLfView(b.root)
            b.root.setOnKeyListener { v, keyCode, e ->
                findBinding(v)?.let { selBinding->
                    selBinding.btnType?.let { type->
                        val index = findIndex(type)
                        var key: KeyEventBundle.eKeyEventType? = KeyEventBundle.getKeyEventType(keyCode)
                        // A NONE result counts as unmapped, so the pad key table gets a chance to
                        // resolve the key code.
                        if(key == KeyEventBundle.eKeyEventType.NONE) key = null
                        if(key == null) key = KeyEventBundle.getPadKeyEventType(keyCode)

                        LogUtil.debug(LOGD, "onKey. ${key}, index: $index, btnType: $type")
                        if(e.action == KeyEvent.ACTION_DOWN) {
                            when(key) {
                                KeyEventBundle.eKeyEventType.DPAD_UP->{
                                    // Scrolling applies only when the full list is longer than the
                                    // window. With three items or fewer, the key falls through to
                                    // normal focus movement.
                                    if(btnList.size > maxVisibleCount) {
                                        // Up is consumed without scrolling on WATCH_VOD with five
                                        // entries, or on SUGGEST_CHANNEL with four. This matches
                                        // setArrow, which hides the up arrow when those types lead
                                        // the window.
                                        if(count == 5 && type == MenuType.WATCH_VOD || count == 4 && type == MenuType.SUGGEST_CHANNEL) {
                                            return@setOnKeyListener true
                                        }
                                        // When the focused type is in the top slot, the list
                                        // rotates one step so the previous type enters the window.
                                        // The handler then continues to the final step below,
                                        // which redraws again with slot 0.
                                        if(index == 0) {
                                            btnList = btnList.prev()
                                            setBtnUI(btnList.slice(0 until maxVisibleCount), maxVisibleCount - 2)
                                        }
                                        // Up on the middle slot scrolls instead of moving focus,
                                        // unless the middle type is SUGGEST_CHANNEL with five
                                        // entries or LIVE_SCHEDULE with four. Returning true keeps
                                        // focus on the middle slot, which setBtnUI restores after
                                        // the redraw.
                                        if(count == 5 && index == maxVisibleCount - 2 && type != MenuType.SUGGEST_CHANNEL ||
                                            count == 4 && index == maxVisibleCount - 2 && type != MenuType.LIVE_SCHEDULE
                                        ) {
                                            btnList = btnList.prev()
                                            setBtnUI(btnList.slice(0 until maxVisibleCount), maxVisibleCount - 2)
                                            return@setOnKeyListener true
                                        }
                                        // Otherwise the top slot is made focusable and the current
                                        // window is redrawn. The listener then returns false so
                                        // the system moves focus up.
                                        binding.livetvMiniEpgLeftMenuBtn1.root.isFocusable = true
                                        setBtnUI(btnList.slice(0 until maxVisibleCount), 0)
                                    }
                                }
                                KeyEventBundle.eKeyEventType.DPAD_DOWN->{
                                    if(btnList.size > maxVisibleCount) {
                                        // MINI_VIEW is treated as the end of the list, so down is
                                        // consumed. setArrow likewise hides the down arrow when
                                        // MINI_VIEW fills the bottom slot.
                                        if(type == MenuType.MINI_VIEW) {
                                            return@setOnKeyListener true
                                        }
                                        // Down on the middle slot rotates the list left and keeps
                                        // focus there, unless the middle type is BTV_HOME.
                                        // Example: with [A, B, C, D] and focus on B, the window
                                        // becomes B, C, D and the focused middle slot now shows C.
                                        if(index == maxVisibleCount - 2 && type != MenuType.BTV_HOME ) {
                                            btnList = btnList.next()
                                            setBtnUI(btnList.slice(0 until maxVisibleCount), maxVisibleCount - 2)
                                            return@setOnKeyListener true
                                        }
                                        // The bottom slot is made focusable and the window
                                        // redrawn; returning false lets the system move focus
                                        // down.
                                        binding.livetvMiniEpgLeftMenuBtn3.root.isFocusable = true
                                        setBtnUI(btnList.slice(0 until maxVisibleCount), maxVisibleCount - 1)
                                    }
                                }
                                else->{}
                            }
                        }
                        // The external listener sees every key event not consumed above. Its
                        // return value is ignored, and the handler returns false.
                        externalKeyListener?.onKey(v, keyCode, e)
                    }
                }
                false
            }
            b.root.setOnFocusChangeListener { v, focus ->
                LogUtil.debug(LOGD, "onFOcus. ${focus}")
                // Hides the arrows only when focus has left all three slots, so moving between
                // slots keeps them shown.
                if(!focus) {
                    if(btns.none { it.root.isFocused }) {
                        arrows.filter { it.visibility == View.VISIBLE }.forEach { it.visibility = View.INVISIBLE }
                    }
                }
                else {
                    // Only INVISIBLE arrows are shown again. Arrows that setArrow made GONE stay
                    // hidden, so its choice by position survives focus changes.
                    arrows.filter { it.visibility == View.INVISIBLE }.forEach { it.visibility = View.VISIBLE }
                }
                externalOnFocusListener?.onFocusChange(v, focus)

            }
        }
        (binding.root as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    fun onFocusBlock() {
        (binding.getRootViewGroup()).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * With FOCUS_BEFORE_DESCENDANTS the root itself is offered focus before its buttons.
     */
    fun onFocusUnblock() {
        (binding.getRootViewGroup()).descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    }

    /**
     * Each slot gets a listener that reads the slot's type at click time, so a click reports
     * whatever type the window shows there. A slot without a type reports nothing. A later call
     * replaces the earlier listeners.
     */
    fun setOnClickListener( listener : (MenuType)->Unit) {
        btns.forEach { bindging->
            bindging.root.setOnClickListener {
                bindging.btnType?.let { type->
                    LogUtil.debug(LOGD, "setOnClickListener. $type")
                    listener.invoke(type)
                }
            }
        }
    }

    private var externalKeyListener : View.OnKeyListener? = null
    /**
     * Only one external key listener is kept; a later call replaces the earlier one.
     */
    fun setOnKeyListener( listener : View.OnKeyListener) {
        externalKeyListener = listener
    }

    fun prepare() {
        // INVISIBLE hides the menu but keeps its layout space.
        binding.root.visibility = View.INVISIBLE
    }

    /**
     * isHomeShopping and isZemkids compare this value ignoring case. The LIVE_SCHEDULE title,
     * watchVOD, goHome, goSchedule and the navi-log methods compare it exactly.
     */
    var chanGenre = ""
    // 홈쇼핑 여부
    fun isHomeShopping() = LiveGenreManager.LiveGenreType.HOME_SHOPTING.value.equals(chanGenre, ignoreCase = true)
    fun isZemkids() = LiveGenreManager.LiveGenreType.ANI_KIDS.value.equals(chanGenre, ignoreCase = true)

    /**
     * Stores types as both the original list and the working list, records the full size in count,
     * and draws the first three types with the given slot index.
     */
    fun setMenu( types : List<MenuType>, index : Int = 0) {
        btnList = types
        originBtnList = types
        LogUtil.debug(LOGD, "setTypes, list: $btnList")
        count = types.size
        setBtnUI(types, index)
    }

    private fun getTitle(type : MenuType): String {
        return when(type) {
            // The home label follows the genre: home shopping first, then kids, then the default
            // home label.
            MenuType.NONE, MenuType.BTV_HOME -> context.getString(
                if(isHomeShopping()) R.string.live_tv_mini_epg_option_home_shoping
                else if(isZemkids()) R.string.live_tv_mini_epg_option_home_zemkids
                else R.string.live_tv_mini_epg_option_home)
            MenuType.WATCH_VOD -> context.getString(R.string.live_tv_mini_epg_option_watch_first)
            MenuType.LIVE_SCHEDULE -> context.getString(if(chanGenre == LiveGenreManager.LiveGenreType.HOME_SHOPTING.value)R.string.live_tv_mini_epg_option_homeshoping_schedule else R.string.live_tv_mini_epg_option_schedule)
            MenuType.SUGGEST_CHANNEL -> context.getString(R.string.live_tv_mini_epg_option_now_channel)
            // The exit label is used only when isHiddenPIPLayout is false. Without a main activity
            // the value is null, and the enter label is shown.
            MenuType.MINI_VIEW ->  context.getString(STBGlobal.getInstance().mainActivity?.let { act-> PlayerManager.getInstance(act).isHiddenPIPLayout }.let { if(it == false) R.string.live_tv_mini_epg_option_miniview_exit else R.string.live_tv_mini_epg_option_miniview} )
        }
    }

    /**
     * Slots past types.size become GONE, and types beyond three are ignored because the loop runs
     * over btns. Focus goes back to the slot that held it, so after a rotation that slot shows a
     * new type.
     */
    private fun setBtnUI( types : List<MenuType>, index : Int = 0) {
        LogUtil.debug(LOGD, "setBtnUI, index: ${index}, list: $types")
        this.index = index
        // Captured before the loop, because focusClear inside the loop drops focus from the menu.
        val focused = btns.find { it.root.isFocused }
        // Size of the window being drawn. The count property used by setArrow stays at the full
        // list size.
        val count =  types.size
        btns.forEachIndexed { i, b->
            b.root.visibility = if(i < count) View.VISIBLE else View.GONE
            if(i < count) {
                val type = types[i]
                b.btnType = type
                b.setIsZemkids(isZemkids())
                b.title.text = getTitle(type)
            }
            // Clears focus inside the menu on every button pass; the button that held focus
            // before the redraw gets it back afterwards.
            FocusSetter.setTargetView(binding.root).focusClear()
        }
        // Focus returns to the same slot binding rather than the same type, which keeps the cursor
        // still while the content moves.
        focused?.root?.requestFocus()
        // Runs after the focus is restored, because setArrow checks whether a slot is focused.
        setArrow()
    }

    /**
     * Shows arrows only when the full list has more than three items and a slot has focus. It
     * chooses them from the types at the window's top and bottom; otherwise both arrows are GONE.
     */
    fun setArrow() {
        val hasFocus = if(binding.livetvMiniEpgLeftMenuBtn1.root.isFocused ||
            binding.livetvMiniEpgLeftMenuBtn2.root.isFocused
            || binding.livetvMiniEpgLeftMenuBtn3.root.isFocused) true else false

        if(count > maxVisibleCount && hasFocus) {
            val firstType = binding.livetvMiniEpgLeftMenuBtn1.btnType
            when(firstType) {
                // WATCH_VOD in the top slot shows only the down arrow.
                MenuType.WATCH_VOD->{
                    arrows[0].visibility = View.GONE
                    arrows[1].visibility = View.VISIBLE
                }
                MenuType.SUGGEST_CHANNEL -> {
                    // With four entries, SUGGEST_CHANNEL in the top slot shows only the down
                    // arrow; with five or more, both arrows show.
                    if(count == 4) {
                        arrows[0].visibility = View.GONE
                        arrows[1].visibility = View.VISIBLE
                    }
                    else {
                        arrows[0].visibility = View.VISIBLE
                        arrows[1].visibility = View.VISIBLE
                    }
                }
                else -> {
                    val last = binding.livetvMiniEpgLeftMenuBtn3.btnType
                    // MINI_VIEW in the bottom slot shows only the up arrow; any other window shows
                    // both.
                    if(last == MenuType.MINI_VIEW) {
                        arrows[0].visibility = View.VISIBLE
                        arrows[1].visibility = View.GONE
                    }
                    else {
                        arrows[0].visibility = View.VISIBLE
                        arrows[1].visibility = View.VISIBLE
                    }
                }
            }
        }
        else {
            arrows[0].visibility = View.GONE
            arrows[1].visibility = View.GONE
        }
    }

    fun watchVOD(contentId: String) {
        LogUtil.info(LOGD, "watchVOD ${chanGenre}")
        // Kids-genre channels pass launchZemKids a JSON payload in DATA_EXTRA with path synopsis
        // and parameters search_type 2 and epsd_rslu_id. Other genres open the synopsis in the web
        // app, tagged with the mini-EPG seeing path.
        if(chanGenre == LiveGenreManager.LiveGenreType.ANI_KIDS.value) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("path", "synopsis")
                val paramObj = JSONObject()
                paramObj.put("search_type", "2")
                paramObj.put("epsd_rslu_id", contentId)
                jsonObject.put("parameters", paramObj)
            } catch (e: JSONException) {
                // A JSONException is only printed, and the bundle is still sent with whatever
                // fields were set.
                e.printStackTrace()
            }
            val bundle = Bundle()
            bundle.putString("DATA_EXTRA", jsonObject.toString())
            // Without a main activity, nothing is launched.
            STBGlobal.getInstance().mainActivity?.let { act->
                TvAppManager.getInstance(act).launchZemKids(bundle)
            }
        }
        else {
            SendInterfaceManager.getInstance().run {
                val next = SendIfNext301(SendIfNext301.MenuType.synopsis)
                next.search_type = "2"
                next.epsd_rslu_id = contentId
                next.seeingPath = SSMEnumData.eSeeingPathType.VOD_FROM_MINI_EPG_SMART_TV_GUIDE
                next.tseq_orgnz_yn = "Y"
                moveWebAppMenu(next)
            }
        }
    }

    fun goHome() {
        LogUtil.info(LOGD, "goHome ${chanGenre}")
        // Kids genre sends a home path through launchZemKids. Home-shopping genre tunes to the
        // shopping channel, and any other genre opens the web app home.
        when(chanGenre) {
            LiveGenreManager.LiveGenreType.ANI_KIDS.value->{
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("path", "home")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val bundle = Bundle()
                bundle.putString("DATA_EXTRA", jsonObject.toString())
                STBGlobal.getInstance().mainActivity?.let { act->
                    TvAppManager.getInstance(act).launchZemKids(bundle)
                }
            }
            LiveGenreManager.LiveGenreType.HOME_SHOPTING.value->{
                goShoppingChannel()
            }
            else->{
                SendInterfaceManager.getInstance().run {
                    val next = SendIfNext301(SendIfNext301.MenuType.home)
                    moveWebAppMenu(next)
                }
            }
        }
    }

    /**
     * Uses the same three-way genre split as goHome, so the logged action matches where goHome
     * goes.
     */
    fun getNaviLogHomeAction() =
        if(chanGenre == LiveGenreManager.LiveGenreType.ANI_KIDS.value)  eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_BTN_CLICK_ZEMKIDS
        else if(chanGenre == LiveGenreManager.LiveGenreType.HOME_SHOPTING.value) eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_BTN_CLICK_SHOPPING_HOME
        else eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_BTN_CLICK_BTV_HOME


    fun goSchedule() {
        LogUtil.info(LOGD, "goSchedule ${chanGenre}")
        var tab : String? = null
        // Only the home-shopping genre selects the shopping tab; otherwise null is passed.
        if(chanGenre == LiveGenreManager.LiveGenreType.HOME_SHOPTING.value) {
            tab = "shopping"
        }
        SendInterfaceManager.getInstance().navigateLiveSchedule(tab)
    }

    private fun goShoppingChannel() {
        val act = STBGlobal.getInstance().mainActivity ?: return
        val tvsManager = TVSManager.getInstance()
        // When isBlackChannelInfo is true for this service, a deleted-channel toast is shown and
        // nothing is tuned.
        if(tvsManager.isBlackChannelInfo(HOME_SHOPING_SID)) {
            AndroidUtil.showToast(context, R.string.live_deleted_channel)
            return
        }

        val bundle = PlayBundle(PlayBundle.ePlayType.LIVE)
        // The service id is passed as a string.
        bundle.putString("DATA_STRING_SERVICE_ID", "${HOME_SHOPING_SID}")
        bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_MINI_EPG)
        act.processBundle(bundle)
    }

    fun getNaviLogScheduleAction(): eNEW_MENU_NAVI_ACTION_BODY_CATEGORY {
        return if(chanGenre == LiveGenreManager.LiveGenreType.HOME_SHOPTING.value) {
            eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_BTN_CLICK_EPG_SHOPING
        } else {
            eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_BTN_CLICK_EPG
        }
    }

    /**
     * Opens or closes the picture-in-picture live view depending on isHiddenPIPLayout, then
     * relabels the MINI_VIEW slot.
     */
    fun toggleMiniView() {
        val act = STBGlobal.getInstance().mainActivity ?: return
        val pm = PlayerManager.getInstance(act)
        val tvsManager = TVSManager.getInstance()
        val currentChannelInfo = STBGlobal.getInstance().currentChannelInfo
        LogUtil.info(LOGD, "toggleMiniView. curChan: ${currentChannelInfo?.sid ?: -1}, prevChan: ${pm.playerPrevChannelInfo?.sid ?: -1}")
        // The channel falls back in order: the player's previous channel, then the server's
        // default channel looked up in the full channel list, then
        // LivePlayer.DEFAULT_CHANNEL_SERVICE_ID.
        val chan = pm.playerPrevChannelInfo?.sid ?: tvsManager.getChannelInfoOfAllListByserviceId(ServerGlobal.getInstance().defaultChannelInfo)?.sid ?: LivePlayer.DEFAULT_CHANNEL_SERVICE_ID
        // This check runs before either branch, so a flagged channel stops both opening and
        // closing.
        if(tvsManager.isBlackChannelInfo(chan)) {
            AndroidUtil.showToast(context, R.string.live_deleted_channel)
            return
        }
        if(pm.isHiddenPIPLayout) {
            val bundle = PlayBundle(PlayBundle.ePlayType.PIP_LIVE)
            bundle.putString("DATA_STRING_SERVICE_ID", "$chan")
            act.processBundle(bundle)
        }
        else {
            pm.clearPIPLive()
        }
        // Only a slot currently showing MINI_VIEW is relabelled. If it is scrolled out, getTitle
        // sets the label the next time setBtnUI draws it.
        findBinding(MenuType.MINI_VIEW)?.title?.let {
            it.text = getTitle(MenuType.MINI_VIEW)
        }
    }

    /**
     * Reports ON when the PIP layout is hidden, and OFF otherwise, including when no main activity
     * exists.
     */
    fun getNaviLogTargetMiniView()= STBGlobal.getInstance().mainActivity?.let { act-> PlayerManager.getInstance(act).isHiddenPIPLayout }.let { if(it == true) "ON" else "OFF" }

    fun goSuggestChannel(sid: Int?) {
        LiveSuggestChannelFragment.Instance.show(sid)
    }

    private var externalOnFocusListener : View.OnFocusChangeListener? = null
    /**
     * Full list size from setMenu, not the number of visible slots.
     */
    fun getCount() = count
}
