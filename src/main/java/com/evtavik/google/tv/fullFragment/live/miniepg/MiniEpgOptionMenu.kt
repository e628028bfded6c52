/*
 * Drives the row of option buttons in the live TV mini EPG and the pop-up option list that opens
 * above them. setTypes enables one button per MenuType passed in, then folds or unfolds the row. A
 * click on a button either hands off to the setting or sound panel, or fills listBinding's
 * RecyclerView with that type's choices and fades the list in. Clicks inside the list change audio
 * language, TTS, smart subtitle or sign language state through STBAPIManager and PlayerManager,
 * then send a menu-navigation event. Key and focus listeners move focus between the buttons, the
 * list, chanView and programView, and they cancel or reverse the animation pairs kept by this
 * class, setting and sound.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.core.animation.doOnStart
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.TtsManager
import com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuBinding
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBinding
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.LiveTvMiniEpgFragment
import com.evtavik.google.tv.fullFragment.setting.FocusSetter
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.payment.vod.appendPostPosition
import com.evtavik.google.tv.payment.vod.isSameList
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * resetTimer is invoked on every button click and on every key event of the buttons and the list.
 * showNextProgramInfo is invoked only when Right is pressed on the last enabled button. context
 * defaults to the context of binding's root view.
 */
class MiniEpgOptionMenu(
    val miniEpg: LiveTvMiniEpgFragment,
    val binding: VLivetvMiniEpgOptionMenuBinding,
    val listBinding: VLivetvMiniEpgOptionMenuListBinding,
    val setting: MiniEpgOptionSetting,
    val sound: MiniEpgOptionSound,
    val chanView: View,
    val programView: View,
    val context: Context = binding.root.context,
    var resetTimer: (() -> Unit)? = null,
    var showNextProgramInfo: (() -> Unit)? = null,
) {
    companion object {
        const val TAG = "MiniEpgOptionMenu"
        /**
         * Number of buttons shown at once in the row. With eight enabled buttons and programView
         * focused, fold() keeps positions 0 to 5 visible and hides 6 and 7, while unfold() shows
         * them all. When more than six buttons are enabled, the key listener unfolds on Right at
         * position 5 and folds on Left at position 6.
         */
        private const val VISIBLE_COUNT = 6
    }

    /**
     * Marker type that lets the option list adapter receive entries from any of the nested enums
     * below in one list.
     */
    interface OptionMenuItem
    /**
     * The first six constants must stay in the same order as btns, because setTypes gives each
     * button the constant at its own index. SETTING, MORE and NONE carry -1 instead of a string
     * resource. NONE stands in the focus listener for the case where no list adapter exists.
     */
    enum class MenuType(val strId: Int) : OptionMenuItem {
        MULTIFLEX(R.string.live_tv_mini_epg_option_menu_multiplex),
        TTS(R.string.live_tv_mini_epg_option_menu_tts),
        SUB_TEXT(R.string.live_tv_mini_epg_option_menu_subtext),
        SIGN_LANGUAGE(R.string.live_tv_mini_epg_option_menu_signlanguage),
        SOUND(R.string.live_tv_mini_epg_option_menu_sound),
        SETTING(-1),
        MORE(-1),
        NONE(-1), ;

        /**
         * Unlike the other nested enums, title here is literal text, not a string resource id.
         */
        enum class OnOffType(val title: String) : OptionMenuItem {
            ON("ON"), OFF("OFF")
        }
        enum class SignLanguageType(val title: Int) : OptionMenuItem {
            SHOW_SIGN_LANGUAGE(R.string.f_popup_setting_channel_sing_language);
        }
        enum class TTS_Type(val title: Int) : OptionMenuItem {
            SHOW_TTS(R.string.f_popup_setting_channel_view_commentary);
        }
        /**
         * Rows of the multiplex list. In menuItemClickListener, KR selects the default audio
         * language and track 0, and EN selects the other language and track 1.
         */
        enum class MultiplexType(val title: Int) : OptionMenuItem {
            KR(R.string.f_popup_setting_channel_kor_btn),
            EN(R.string.f_popup_setting_channel_eng_btn)
        }
        /**
         * SMART is a switch row toggled in place. SETTING opens the smart font settings popup
         * instead of toggling anything.
         */
        enum class SubTextType(val title: Int) : OptionMenuItem {
            SMART(R.string.live_tv_mini_epg_option_menu_list_subtext_smart),
            SETTING(R.string.live_tv_mini_epg_option_menu_list_subtext_smart_setting),
        }
        enum class GuideType(val title: Int) : OptionMenuItem {
            ON(R.string.live_tv_mini_epg_opting_setting_guide)
        }
        enum class MarkType(val title: Int) : OptionMenuItem {
            THREE(R.string.live_tv_mini_epg_opting_setting_guide_mark_3),
            FIVE(R.string.live_tv_mini_epg_opting_setting_guide_mark_5),
            NO(R.string.live_tv_mini_epg_opting_setting_guide_mark_0)
        }
        enum class RegistrationBakerType(val title: Int) : OptionMenuItem {
            PREFER(R.string.live_tv_mini_epg_opting_setting_registration),
        }

        enum class RegistrationType(val title: Int) : OptionMenuItem {
            PREFER(R.string.live_tv_mini_epg_opting_setting_registration),
            BlOCK(R.string.live_tv_mini_epg_opting_setting_no_registration),
        }
        enum class SoundModeType(val title: Int) : OptionMenuItem {
            AUTO(R.string.live_tv_mini_epg_opting_sound_auto),
            MOVIE(R.string.live_tv_mini_epg_opting_sound_movie),
            NEWS(R.string.live_tv_mini_epg_opting_sound_news),
            MUSIC(R.string.live_tv_mini_epg_opting_sound_music),
            STANDARD(R.string.live_tv_mini_epg_opting_sound_standard),
            NO(R.string.live_tv_mini_epg_opting_sound_no),
        }
        enum class SoundTimingType(val title: Int) : OptionMenuItem {
            DELAY(R.string.live_tv_mini_epg_opting_sound_delay_time),
        }
    }

    /**
     * Fixed order that matches MenuType's first six constants. Disabled buttons stay in this list;
     * only enableBtns filters them out.
     */
    private val btns = listOf(binding.multiplex, binding.tts, binding.subtext, binding.singlanguage, binding.sound, binding.setting)
    /**
     * This is a getter, so each access builds a new scope on the main dispatcher. Nothing keeps or
     * cancels that scope.
     */
    private val uiScope get() = CoroutineScope(Dispatchers.Main)
    private val stbAPIManager: STBAPIManager by lazy { STBAPIManager.getInstance() }
    private var items: List<MenuType> = listOf()

    /**
     * Recomputed on each access from isEnabled, in btns order. The positions used by fold, unfold,
     * findIndex and the key listener are indexes into this list, not into btns.
     */
    private val enableBtns get() = this.btns.filter { it.root.isEnabled }

    /**
     * Listeners and FocusSetter targets are set in a coroutine dispatched on the main dispatcher,
     * so they are attached after this block schedules it rather than inline. The layout manager is
     * set immediately.
     */
    init {
        LogUtil.info(TAG, "btns init.")
        uiScope.launch {
            LogUtil.info(TAG, "init. btns: $btns")
            this@MiniEpgOptionMenu.btns.apply {
                forEach {
                    // Each button's Df view is programView and its Uf view is the button itself.
                    // The key listener also consumes Up on every button.
                    FocusSetter.setTargetView(it.root)
                        .setDfView(programView)
                        .setUfView(it.root)
                    it.root.setOnKeyListener(keyListener)
                    it.root.setOnFocusChangeListener(focusListener)
                    it.root.setOnClickListener(clickListener)
                    LogUtil.info(TAG, "init. setEvent.")
                }
            }
        }
        listBinding.menuRecyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * Links focus so that the first enabled button points left at itself, chanView points right to
     * programView, and every button, enabled or not, points down to programView. Call it after
     * setTypes, because findFirstView depends on which buttons are enabled.
     */
    fun setFocus(future: Boolean, hasProgram: Boolean) {
        val firstView = findFirstView()
        val selectedId: Int = programView.id

        firstView?.let { it.nextFocusLeftId = it.id }
        chanView.nextFocusRightId = selectedId

        btns.forEach {
            it.root.nextFocusDownId = selectedId
        }
    }

    /**
     * Does nothing when isSameList reports the list unchanged. Otherwise it reassigns each
     * button's type by index, enables only the buttons whose type is in items, and resets their
     * FocusSetter Lf and Rf views to null. It then folds or unfolds the row while keeping focus
     * where it was.
     */
    fun setTypes(items: List<MenuType>) {
        if (this.items.isSameList(items)) {
            LogUtil.info(TAG, "setTypes. size: ${items.size}, is equal.")
            return
        }
        this.items = items
        // Captured before any button is enabled or disabled, because changing the focused button
        // could move focus elsewhere.
        val focusedView = binding.root.findFocus()
        val focusedBtn = btns.find { it.root == focusedView }
        val focusedType = focusedBtn?.type

        LogUtil.info(TAG, "setTypes. size: ${items.size}, items: $items, focusedType: $focusedType")

        // btnLayout is made focusable and takes focus so that focus has a holder while button
        // visibility changes. It is made non-focusable again once focus has been handed back.
        if (focusedType != null) {
            binding.btnLayout.isFocusable = true
            binding.btnLayout.requestFocus()
        }

        btns
            .onEachIndexed { index, binding ->
                binding.type = MenuType.values()[index]

                FocusSetter.setTargetView(binding.root)
                    .setLfView(null)
                    .setRfView(null)

                binding.root.isEnabled = items.contains(binding.type)
            }
        // With no button focused, the row is always folded. Otherwise it is unfolded only when the
        // focused type sits at index 6 or later in items. For example, index 7 unfolds and index 2
        // folds.
        if (focusedType == null) {
            fold()
        } else {
            val foucusedIndex = items.indexOf(focusedType)
            if (foucusedIndex >= VISIBLE_COUNT) {
                unfold()
            } else {
                fold()
            }
            // Gives focus back to the view that had it before the update, then takes btnLayout out
            // of focus search again.
            focusedView?.requestFocus()
            binding.btnLayout.isFocusable = false
        }
    }

    fun getType(): List<MenuType> {
        return items
    }

    fun requestFocus() {
        findFirstView()?.requestFocus()
    }

    /**
     * First enabled button in btns order, or null when items enabled none.
     */
    fun findFirstView(): View? = enableBtns.firstOrNull()?.root

    /**
     * The enabled button whose list is open. clickListener selects it and
     * setVisibilityMenuList(false) clears it.
     */
    fun findSelectedView(): View? = enableBtns.find { it.root.isSelected }?.root

    /**
     * Position among enabled buttons only. Returns -1 for null, for a disabled button or for a
     * view that is not a button.
     */
    fun findIndex(btn: View?): Int = btn?.run {
        enableBtns.map { it.root }.indexOf(this)
    } ?: -1

    /**
     * Matches against all six buttons, enabled or not. null gives false.
     */
    fun containBtns(btn: View?): Boolean = btn?.run {
        btns.map { it.root }.contains(btn)
    } ?: false

    /**
     * Enabled buttons get consecutive positions, while disabled ones are always set GONE. The
     * first and last enabled buttons get themselves as FocusSetter Lf and Rf views. When
     * programView has focus, positions 0 to 5 show. Otherwise leading buttons are hidden: with six
     * enabled, positions 0 and 1 are GONE and 2 to 5 show.
     */
    fun fold() {
        LogUtil.info(TAG, "fold")
        var pos = 0
        val itemCount = enableBtns.size

        btns.forEach {
            val v = it.root
            if (enableBtns.contains(it)) {
                if (pos == 0) {
                    FocusSetter.setTargetView(v).setLfView(v)
                } else if (pos == itemCount - 1) {
                    FocusSetter.setTargetView(v).setRfView(v)
                }
                if (programView.isFocused) {
                    v.visibility = if (itemCount <= VISIBLE_COUNT || pos < VISIBLE_COUNT) View.VISIBLE else View.GONE
                } else {
                    if (itemCount < VISIBLE_COUNT) {
                        // with five buttons the first one is hidden, with fewer all stay visible
                        v.visibility = when {
                            itemCount >= VISIBLE_COUNT - 1 && pos == 0 -> View.GONE
                            else -> if (itemCount <= VISIBLE_COUNT || pos < VISIBLE_COUNT) View.VISIBLE else View.GONE
                        }
                    } else if (pos == 0 || pos == 1) {
                        // Reached only with six or more enabled buttons while programView lacks
                        // focus. The first two positions are hidden, and later ones show only
                        // while they are below 6.
                        v.visibility = View.GONE
                    } else {
                        v.visibility = if (itemCount <= VISIBLE_COUNT || pos < VISIBLE_COUNT) View.VISIBLE else View.GONE
                    }
                }
                pos++
            } else {
                v.visibility = View.GONE
            }
        }
        isFolded = true
    }

    /**
     * Shows every enabled button and sets the first and last as their own FocusSetter Lf and Rf
     * views. Disabled buttons keep the visibility that fold gave them.
     */
    fun unfold() {
        LogUtil.info(TAG, "unfold")
        var pos = 0
        val itemCount = enableBtns.size

        enableBtns.forEach {
            if (pos == 0) {
                FocusSetter.setTargetView(it.root).setLfView(it.root)
            } else if (pos == itemCount - 1) {
                FocusSetter.setTargetView(it.root).setRfView(it.root)
            }
            it.root.visibility = View.VISIBLE
            pos++
        }
        isFolded = false
    }

    /**
     * Set true when the opening animation is cancelled. AnimatorSet calls onAnimationEnd right
     * after onAnimationCancel, and this flag stops that end callback from pulling focus into the
     * list. It is reset at each start.
     */
    var isCancelAnimation: Boolean = false
    var isFolded: Boolean = false
    /**
     * Called with the clicked button's type before any other click handling, including for SETTING
     * and SOUND.
     */
    var externalClickListener: ((MenuType) -> Unit)? = null

    /**
     * Hiding also clears selection on the enabled buttons and drops both animator references, so
     * isPlayAnimation reports false for this list afterwards.
     */
    fun setVisibilityMenuList(isVisible: Boolean) {
        listBinding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (!isVisible) {
            enableBtns.onEach { it.root.isSelected = false }
            mStartAnimatorSet = null
            mEndAnimatorSet = null
        }
    }

    val visibleMenuList: Boolean
        get() = listBinding.root.visibility == View.VISIBLE

    /**
     * Ignores views that are not buttons or that have no type yet. SETTING and SOUND open their
     * own panels and return, and a click is ignored while either panel animation runs. Other types
     * mark the clicked button selected and hide all enabled button titles. When the type has
     * choices, the click installs a new adapter, shows the list and starts the opening animation.
     */
    val clickListener = View.OnClickListener {
        val btn = btns.find { b -> b.root == it } ?: return@OnClickListener
        val type = btn.type ?: return@OnClickListener

        externalClickListener?.invoke(type)

        resetTimer?.invoke()

        if (type == MenuType.SETTING) {
            if (isPlayAnimation(setting.mSettingStartAnimatorSet) || isPlayAnimation(setting.mSettingEndAnimatorSet)) return@OnClickListener
            setting.playOnAnimation(
                setting.optionBinding.root,
                setting.optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview,
                setting.optionBinding.vLivetvMiniEpgOptionChannelGuide.optionTitle,
                setting.optionBinding.vLivetvMiniEpgOptionChannelGuide.optionContext,
                setting.optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview,
                setting.optionBinding.vLivetvMiniEpgOptionChannelGuideMark.optionTitle,
                setting.optionBinding.vLivetvMiniEpgOptionChannelGuideMark.optionContext,
                setting.optionBinding.vLivetvMiniEpgOptionChannelRegistration.menuRecyclerview,
                setting.optionBinding.vLivetvMiniEpgOptionChannelRegistration.optionTitle,
                setting.optionBinding.vLivetvMiniEpgOptionChannelRegistration.optionContext,
            )
            return@OnClickListener
        } else if (type == MenuType.SOUND) {
            if (isPlayAnimation(sound.mSoundStartAnimatorSet) || isPlayAnimation(sound.mSoundEndAnimatorSet)) return@OnClickListener
            sound.playOnAnimation(
                sound.soundBinding.root,
                sound.soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview,
                sound.soundBinding.vLivetvMiniEpgOptionSoundMode.optionTitle,
                sound.soundBinding.vLivetvMiniEpgOptionSoundMode.optionContext,
                sound.soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview,
                sound.soundBinding.vLivetvMiniEpgOptionSoundTiming.optionTitle,
                sound.soundBinding.vLivetvMiniEpgOptionSoundTiming.optionContext,
            )
            return@OnClickListener
        }

        // Formats the button label with an empty argument. The focus listener formats the same
        // resource with a status suffix instead.
        val title = context.getString(type.strId, "")
        title.appendPostPosition("을", "를")
        var guide = ""
        // Shadows the class field items. It stays null for types without a choice list, and that
        // ends the click right after the selection step.
        var items: List<OptionMenuItem>? = null
        when (type) {
            MenuType.MULTIFLEX -> {
                items = MenuType.MultiplexType.values().toList()
                guide = context.getString(R.string.live_tv_mini_epg_option_menu_context_setting, context.getString(R.string.live_tv_mini_epg_option_menu_multiplex2) + "를")
            }
            MenuType.TTS -> {
                items = MenuType.TTS_Type.values().toList()
                guide = context.getString(R.string.live_tv_mini_epg_option_menu_context_onoff, context.getString(R.string.live_tv_mini_epg_option_menu_tts2))
            }
            MenuType.SUB_TEXT -> {
                items = MenuType.SubTextType.values().toList()
                guide = context.getString(R.string.live_tv_mini_epg_option_menu_context_onoff, context.getString(R.string.live_tv_mini_epg_option_menu_subtext2))
            }
            MenuType.SIGN_LANGUAGE -> {
                items = MenuType.SignLanguageType.values().toList()
                guide = context.getString(R.string.live_tv_mini_epg_option_menu_context_onoff, context.getString(R.string.live_tv_mini_epg_option_menu_signlanguage2))
            }
            else -> {}
        }

        // Deselects every enabled button first, so only the clicked button ends up selected. After
        // titles are hidden here, only the focus listener shows them again.
        enableBtns.onEach {
            it.root.isSelected = false
            it.title.visibility = View.INVISIBLE
        }

        it.isSelected = true
        items ?: return@OnClickListener
        listBinding.optionTitle.text = title
        listBinding.optionContext.text = guide
        // A new adapter is created on every click. It carries the type, so menuItemClickListener
        // and the focus listener can read optionType back from it.
        listBinding.menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(type, items, menuItemClickListener, menuItemKeyListener)
        listBinding.menuRecyclerview.setOnKeyListener(menuItemKeyListener)
        setVisibilityMenuList(true)

        // If an animation of this list is still running, the list is made visible without a new
        // opening. A running close animation will still hide it when it ends.
        if (isPlayAnimation(mStartAnimatorSet) || isPlayAnimation(mEndAnimatorSet)) return@OnClickListener

        playOnAnimation(
            listBinding.root,
            listBinding.menuRecyclerview,
            listBinding.optionTitle,
            listBinding.optionContext,
        )
    }

    /**
     * Set on the RecyclerView here and passed to the adapter. The DPAD_DOWN branch treats any v
     * other than the RecyclerView as one of its item views.
     */
    private val menuItemKeyListener = View.OnKeyListener { v, keyCode, event ->
        resetTimer?.invoke()
        val rv = listBinding.menuRecyclerview

        // getKeyEventType is tried first. A NONE result is turned into null, so getPadKeyEventType
        // supplies the type instead.
        val padKey = KeyEventBundle.getKeyEventType(keyCode).let {
            if (it == KeyEventBundle.eKeyEventType.NONE) null else it
        } ?: KeyEventBundle.getPadKeyEventType(keyCode)
        when (padKey) {
            // Left and Right are consumed on both key actions, so focus cannot leave the list
            // sideways.
            KeyEventBundle.eKeyEventType.DPAD_RIGHT, KeyEventBundle.eKeyEventType.DPAD_LEFT -> return@OnKeyListener true
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                if (rv != v) {
                    // leaving the last item downwards closes the list
                    val position = (rv.getChildViewHolder(v) as MiniEpgOptionMenuHolder).bindingAdapterPosition
                    // With 4 items, only position 3 closes the list on Down. Other positions
                    // return false, so the RecyclerView moves focus down normally.
                    if (position == (rv.adapter?.itemCount ?: 0) - 1 && event.action == KeyEvent.ACTION_DOWN) {
                        hideMenu()
                        return@OnKeyListener true
                    }
                } else if (event.action == KeyEvent.ACTION_DOWN) {
                    // When the RecyclerView itself has focus, any Down press closes the list.
                    hideMenu()
                    return@OnKeyListener true
                }
            }
            // Back is consumed on both actions but closes the list only on key down.
            KeyEventBundle.eKeyEventType.BACK -> {
                if (event.action == KeyEvent.ACTION_DOWN) hideMenu()
                return@OnKeyListener true
            }
            else -> {}
        }
        // Up, and Down on any row but the last, fall through to default focus handling.
        false
    }

    /**
     * Reads the switch and check state before changing anything, so each toggle case computes the
     * new state as the inverse of isOn. Changes go to STBAPIManager and PlayerManager. Then one
     * menu-navigation event is sent, with the current channel in its contents body. The early
     * returns for a missing main activity or an unexpected item type send nothing.
     */
    private val menuItemClickListener = View.OnClickListener {
        val holder = listBinding.menuRecyclerview.getChildViewHolder(it) as? MiniEpgOptionMenuHolder ?: return@OnClickListener
        val isKr = holder.binding.checkImg.isSelected
        val isOn = holder.binding.livetvMiniBgSwitch.isSelected

        // Only attached children are mapped, so check marks are updated only for rows that are
        // currently laid out.
        val holders = listBinding.menuRecyclerview.children.map { child ->
            listBinding.menuRecyclerview.getChildViewHolder(child) as MiniEpgOptionMenuHolder
        }
        val item = holder.item
        val rv = listBinding.menuRecyclerview
        val optionType = (rv.adapter as MiniEpgOptionMenuAdapter).optionType
        // May be null. In that case the channel fields stay null and the multiplex case changes
        // nothing.
        val dvbService = STBGlobal.getInstance().currentChannelInfo

        val actionBuilder = NewMenuNaviBuilder()
        val actionBody = NewMenuNaviActionBody()
        val contentsBodyItem = NewMenuNaviContentsBodyItem()

        with(contentsBodyItem) {
            this.channel = dvbService?.ch
            this.channel_name = dvbService?.name
            this.type = eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.LIVE.id
        }

        when (optionType) {
            MenuType.MULTIFLEX -> {
                actionBody.setCategory(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_CHANNEL_SETTING_MULTIFLEX)

                actionBody.result = if (item is MenuType.MultiplexType) context.getString(item.title) else ""

                dvbService?.let {
                    val audioTrack = stbAPIManager.isDefaultAudioLanguage(dvbService.sid)
                    // KR sets the default audio language flag true and selects track 0. EN sets
                    // the flag false and selects track 1. The check mark then moves to the clicked
                    // row.
                    if (item == MenuType.MultiplexType.KR) {
                        stbAPIManager.setAudioLanguage(dvbService.sid, true)
                        PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).setAudioTrack(0)
                    } else if (item == MenuType.MultiplexType.EN) {
                        stbAPIManager.setAudioLanguage(dvbService.sid, false)
                        PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).setAudioTrack(1)
                    }
                    holders.forEach { h ->
                        h.binding.checkImg.isSelected = holder == h
                        h.check(MenuType.MULTIFLEX)
                    }
                }
            }
            MenuType.TTS -> {
                actionBody.setCategory(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_CHANNEL_SETTING_TTS)
                // Shadows the state read before the click, so a selected (ON) switch turns OFF.
                val isOn = !isOn
                actionBody.result = if (isOn) "ON" else "OFF"
                holder.binding.livetvMiniBgSwitch.setSelectedUi(isOn, true)
                holder.binding.livetvSwitchMotionBg.startAnimation()
                val value = if (isOn) "1" else "0"
                // The announcement and the language are applied only when setVisionImpaired
                // returns true. When it returns false, only a debug log is written and the switch
                // UI stays flipped.
                if (stbAPIManager.setVisionImpaired(value)) {
                    if (value == "1") {
                        TtsManager.getInstance().playTts(*intArrayOf(R.string.set_tts_enable))
                        stbAPIManager.setVisionPairedLanguage("kor")
                    } else {
                        TtsManager.getInstance().playTts(*intArrayOf(R.string.set_tts_disable))
                    }
                } else {
                    LogUtil.debug(TAG, "$optionType setting error. value: $value")
                }
            }
            MenuType.SUB_TEXT -> {
                val instance = HearingImpairedSmartFontSettingManager.getInstance()
                val ma = STBGlobal.getInstance().mainActivity ?: return@OnClickListener
                val instance1 = PlayerManager.getInstance(ma)
                val type = item as? MenuType.SubTextType ?: return@OnClickListener
                // Unlike the other cases, the category is the selected row's label text rather
                // than an enum category.
                actionBody.setCategory(context.getString(type.title))
                if (type == MenuType.SubTextType.SMART) {
                    val isOn = !isOn
                    holder.binding.livetvMiniBgSwitch.setSelectedUi(isOn, true)
                    holder.binding.livetvSwitchMotionBg.startAnimation()

                    // Turning on sets hearing impaired to 1, the language and the SMART font. This
                    // matches the focus listener, which shows ON only when hearingImpaired is 1
                    // and the font is SMART. Turning off only sets 0 and clears smart caption
                    // text, and the font value is left as it is.
                    if (isOn) {
                        actionBody.result = "ON"
                        stbAPIManager.setHearingImpaired("1")
                        stbAPIManager.setHearingImpairedLanguage("kor")
                        instance.setSmartHearingImpairedFont("SMART")
                    } else {
                        actionBody.result = "OFF"
                        stbAPIManager.setHearingImpaired("0")
                    }
                    if (!isOn) {
                        instance1?.clearSmartCcText()
                    }
                } else if (type == MenuType.SubTextType.SETTING) {
                    // The SETTING row toggles nothing. It hides captions and opens the smart font
                    // popup with a dimmed background, and the event result is empty.
                    actionBody.result = ""
                    PlayerManager.getInstance(ma).hideClosedCaption()
                    val transition = TransitionBundle(TransitionBundle.eFragmentType.POPUP_HEARING_IMPAIRED_SMART_FONT_SETTING)
                        .apply { putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true) }
                    ma.processBundle(transition)
                }
            }
            MenuType.SIGN_LANGUAGE -> {
                val ma = STBGlobal.getInstance().mainActivity ?: return@OnClickListener
                if (item !is MenuType.SignLanguageType) return@OnClickListener
                val instance = PlayerManager.getInstance(ma)
                actionBody.setCategory(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.LIVE_MINI_EPG_CHANNEL_SETTING_SIGNLANGUAGE)
                val isOn = !isOn
                actionBody.result = if (isOn) "ON" else "OFF"

                holder.binding.livetvMiniBgSwitch.setSelectedUi(isOn, true)
                holder.binding.livetvSwitchMotionBg.startAnimation()
                // The branch expressions run before setSignLanguage is called, so PIP is cleared
                // and sign language is opened or closed first. Only then is the value 1 or 0
                // stored.
                stbAPIManager.setSignLanguage(
                    if (isOn) {
                        // Turning on first clears live PIP when its layout is shown, then opens
                        // sign language only if it is not already playing. Turning off closes it
                        // only if it is playing.
                        if (!instance.isHiddenPIPLayout) instance.clearPIPLive()
                        if (instance?.isPlayingSignLanguage == false) instance.openSignLanguage()

                        "1"
                    } else {
                        if (instance?.isPlayingSignLanguage == true) instance.closeSignLanguage()

                        "0"
                    }
                )
            }
            else -> {}
        }
        // Sent for every option type that reaches this point, including types with no matching
        // case, where actionBody has no category set.
        actionBuilder.setActionId(eNEW_MENU_NAVI_ACTION_ID.CLICK_MINI_EPG_CHANNEL_SET_VALUE)
            .setPageId(eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG)
            .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG)
            .setActionBody(actionBody)
            .setContentsBody(contentsBodyItem)

        NewMenuNaviSendManager.getInstance().processEvent(actionBuilder)
    }

    /**
     * Shows a button's status title only while the button has focus. When a button gains focus and
     * it is not the one whose list is open, the closing animation starts. The title is the button
     * label with a " : status" suffix read from STBAPIManager at focus time, so it reflects
     * changes made through the list.
     */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        val btn = btns.find { b -> b.root == v } ?: return@OnFocusChangeListener
        val type = btn.type ?: return@OnFocusChangeListener

        btn.title.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE

        val rv = listBinding.menuRecyclerview.adapter as? MiniEpgOptionMenuAdapter
        // NONE when no adapter exists yet, so any focused button type differs from it.
        val optionType: OptionMenuItem = rv?.optionType ?: MenuType.NONE
        val title = type.strId
        // The parent is cast to View, and only its width is used, for logging.
        val frameView = btn.root.parent as View

        if (hasFocus) {
            if (listBinding.root.visibility == View.VISIBLE && type != optionType) {
                playOffAnimation(
                    listBinding.root,
                    listBinding.menuRecyclerview,
                    listBinding.optionTitle,
                    listBinding.optionContext,
                )
            }
        }
        LogUtil.info(TAG, "width: ${btn.root.width}, parent: ${frameView.width}")
        when (type) {
            MenuType.MULTIFLEX -> {
                val dvbService = STBGlobal.getInstance().currentChannelInfo
                // With no current channel, isKr falls back to false, so the English label is
                // shown.
                val isKr = if (dvbService != null) stbAPIManager.isDefaultAudioLanguage(dvbService.sid) else false
                val str = context.getString(if (isKr) R.string.live_tv_mini_epg_option_menu_list_kr else R.string.live_tv_mini_epg_option_menu_list_en)
                btn.title.text = context.getString(title, " : $str")
            }
            MenuType.TTS -> {
                val isOn = "1".equals(stbAPIManager.visionImpaired, true)
                btn.title.text = context.getString(title, " : ${if (isOn) "ON" else "OFF"}")
            }
            MenuType.SUB_TEXT -> {
                val isOn = ("1".equals(stbAPIManager.hearingImpaired, true)) && (stbAPIManager.hearingImpairedFont == "SMART")
                btn.title.text = context.getString(title, " : ${if (isOn) "ON" else "OFF"}")
            }
            MenuType.SIGN_LANGUAGE -> {
                val isOn = "1".equals(stbAPIManager.signLanguage, true)
                btn.title.text = context.getString(title, " : ${if (isOn) "ON" else "OFF"}")
            }
            // Text starts as OFF and stays OFF when sound effects are disabled or when soundEffect
            // is outside 0 to 4 and 255. For example, soundEffect 2 gives the music label. When
            // hdmiAudioMode is 0, a fixed literal suffix replaces the effect name.
            MenuType.SOUND -> {
                var text = "OFF"
                if (STBAPIManager.getInstance().isSoundEffectEnable) {
                    when (STBAPIManager.getInstance().soundEffect) {
                        0 -> text = context.getString(R.string.soundeffect_off)
                        1 -> text = context.getString(R.string.soundeffect_standard)
                        2 -> text = context.getString(R.string.soundeffect_music)
                        3 -> text = context.getString(R.string.soundeffect_movie)
                        4 -> text = context.getString(R.string.soundeffect_news)
                        255 -> text = context.getString(R.string.soundeffect_auto)
                        else -> {}
                    }
                }
                if (STBAPIManager.getInstance().hdmiAudioMode == 0) {
                    btn.title.text = context.getString(title, " : 외부기기")
                } else {
                    btn.title.text = context.getString(title, " : $text")
                }
            }
            else -> {}
        }
    }

    /**
     * Handles only key down. Every path that does not return true ends with false, so default
     * focus search continues, and Down uses the nextFocusDownId set by setFocus. Keys on a view
     * that is not an enabled button are consumed.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        resetTimer?.invoke()
        val padKey = KeyEventBundle.getKeyEventType(keyCode).let {
            if (it == KeyEventBundle.eKeyEventType.NONE) null else it
        }
            ?: KeyEventBundle.getPadKeyEventType(keyCode)
        val btn = enableBtns.find { b -> b.root == v } ?: return@OnKeyListener true
        val pos = enableBtns.indexOf(btn)

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (padKey) {
                KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                    // Right, Left, Back and Down first cancel one running animation group, checked
                    // in this order: this list, then setting, then sound. Cancelling the opening
                    // animation hides the list through its cancel callback.
                    if (isPlayAnimation(mStartAnimatorSet) || isPlayAnimation(mEndAnimatorSet)) {
                        mStartAnimatorSet?.cancel()
                        mEndAnimatorSet?.cancel()
                    } else if (isPlayAnimation(setting.mSettingStartAnimatorSet) || isPlayAnimation(setting.mSettingEndAnimatorSet)) {
                        setting.mSettingStartAnimatorSet?.cancel()
                        setting.mSettingEndAnimatorSet?.cancel()
                    } else if (isPlayAnimation(sound.mSoundStartAnimatorSet) || isPlayAnimation(sound.mSoundEndAnimatorSet)) {
                        sound.mSoundStartAnimatorSet?.cancel()
                        sound.mSoundEndAnimatorSet?.cancel()
                    }
                    // Reached only with more than six enabled buttons. Right on position 5 unfolds
                    // the row and moves focus straight to position 6.
                    if (enableBtns.size > VISIBLE_COUNT && pos == VISIBLE_COUNT - 1) {
                        unfold()
                        enableBtns[VISIBLE_COUNT].root.requestFocus()
                        return@OnKeyListener true
                    }
                    // Right on the last enabled button hands off to the next program info and the
                    // mini EPG's right animation instead of moving focus.
                    if (pos == enableBtns.size - 1) {
                        showNextProgramInfo?.invoke()
                        miniEpg.moveExternelMiniEpgRightAnimation()
                        return@OnKeyListener true
                    }
                }
                KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                    if (isPlayAnimation(mStartAnimatorSet) || isPlayAnimation(mEndAnimatorSet)) {
                        mStartAnimatorSet?.cancel()
                        mEndAnimatorSet?.cancel()
                    } else if (isPlayAnimation(setting.mSettingStartAnimatorSet) || isPlayAnimation(setting.mSettingEndAnimatorSet)) {
                        setting.mSettingStartAnimatorSet?.cancel()
                        setting.mSettingEndAnimatorSet?.cancel()
                    } else if (isPlayAnimation(sound.mSoundStartAnimatorSet) || isPlayAnimation(sound.mSoundEndAnimatorSet)) {
                        sound.mSoundStartAnimatorSet?.cancel()
                        sound.mSoundEndAnimatorSet?.cancel()
                    }
                    if (enableBtns.size > VISIBLE_COUNT) {
                        // Left on position 6 folds the row back and moves focus to position 5.
                        if (pos == VISIBLE_COUNT) {
                            fold()
                            enableBtns[VISIBLE_COUNT - 1].root.requestFocus()
                            return@OnKeyListener true
                        }
                    }
                    // Left on the first enabled button moves focus to chanView and runs the mini
                    // EPG's left animation.
                    if (pos == 0) {
                        chanView.requestFocus()
                        miniEpg.moveExternelMiniEpgLeftAnimation()
                        return@OnKeyListener true
                    }
                }
                KeyEventBundle.eKeyEventType.DPAD_UP -> {
                    // Up is always consumed. It moves focus into the list only when the list is
                    // visible.
                    if (listBinding.root.visibility == View.VISIBLE) {
                        listBinding.menuRecyclerview.requestFocus()
                    }
                    return@OnKeyListener true
                }
                // Back only cancels animations here and returns false, which leaves the key to
                // other handlers.
                KeyEventBundle.eKeyEventType.BACK -> {
                    if (isPlayAnimation(mStartAnimatorSet) || isPlayAnimation(mEndAnimatorSet)) {
                        mStartAnimatorSet?.cancel()
                        mEndAnimatorSet?.cancel()
                    } else if (isPlayAnimation(setting.mSettingStartAnimatorSet) || isPlayAnimation(setting.mSettingEndAnimatorSet)) {
                        setting.mSettingStartAnimatorSet?.cancel()
                        setting.mSettingEndAnimatorSet?.cancel()
                    } else if (isPlayAnimation(sound.mSoundStartAnimatorSet) || isPlayAnimation(sound.mSoundEndAnimatorSet)) {
                        sound.mSoundStartAnimatorSet?.cancel()
                        sound.mSoundEndAnimatorSet?.cancel()
                    }
                }
                KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                    if (isPlayAnimation(mStartAnimatorSet) || isPlayAnimation(mEndAnimatorSet)) {
                        mEndAnimatorSet?.cancel()
                        mStartAnimatorSet?.cancel()
                    } else if (isPlayAnimation(setting.mSettingStartAnimatorSet) || isPlayAnimation(setting.mSettingEndAnimatorSet)) {
                        setting.mSettingStartAnimatorSet?.cancel()
                        setting.mSettingEndAnimatorSet?.cancel()
                    } else if (isPlayAnimation(sound.mSoundStartAnimatorSet) || isPlayAnimation(sound.mSoundEndAnimatorSet)) {
                        sound.mSoundStartAnimatorSet?.cancel()
                        sound.mSoundEndAnimatorSet?.cancel()
                    } else {
                        // Down with no animation running closes an open list and still returns
                        // false, so focus moves on to programView.
                        if (visibleMenuList) {
                            playOffAnimation(
                                listBinding.root,
                                listBinding.menuRecyclerview,
                                listBinding.optionTitle,
                                listBinding.optionContext,
                            )
                        }
                    }
                }
                else -> {}
            }
        }
        false
    }

    /**
     * Returns focus to the selected button before fading out, because the list is about to become
     * GONE. The selection itself is cleared when the close animation ends.
     */
    private fun hideMenu() {
        enableBtns.find { it.root.isSelected }?.root?.requestFocus()
        playOffAnimation(
            listBinding.root,
            listBinding.menuRecyclerview,
            listBinding.optionTitle,
            listBinding.optionContext,
        )
    }

    /**
     * The latest opening and closing animation sets of the list. Both are set to null whenever the
     * list is hidden, and they are used to block or cancel overlapping animations.
     */
    var mStartAnimatorSet: AnimatorSet? = null
    var mEndAnimatorSet: AnimatorSet? = null

    /**
     * Background alpha goes from 0 to 1 over 200 ms, then the contents go from 0 to 1 over 200 ms.
     * Meanwhile the whole view scales Y from 0.9 to 1.0 over 400 ms, so both finish together at
     * 400 ms.
     */
    private fun playOnAnimation(view: View, vararg contentView: View) {
        // Measured without constraints because the view may not be laid out yet, and
        // measuredHeight then gives the pivot. pivotY at the bottom makes the scale grow upward
        // from the bottom edge.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.pivotY = view.measuredHeight.toFloat()

        val bgAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            duration = 200
            // contents stay hidden until the background has faded in
            doOnStart { contentView.forEach { it.alpha = 0f } }
            duration = 200
        }
        val contentAnims = contentView.map {
            ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f).apply {
                duration = 200
            }
        }.toTypedArray()
        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f, 1.0f).apply {
            duration = 400
        }
        val contentSet = AnimatorSet().apply {
            playTogether(*contentAnims)
        }
        val animatorSet = AnimatorSet().apply {
            playSequentially(bgAnim, contentSet)
        }
        val buttonAnimSet = AnimatorSet().apply {
            playTogether(scaleYAnim)
        }
        val allSet = AnimatorSet().apply {
            playTogether(animatorSet, buttonAnimSet)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Focus enters the list only after a full, uncancelled run, and only if the
                // RecyclerView is visible.
                override fun onAnimationEnd(p0: Animator?) {
                    if (!isCancelAnimation) {
                        if (listBinding.menuRecyclerview.visibility == View.VISIBLE) {
                            listBinding.menuRecyclerview.requestFocus()
                        }
                    }
                }

                // A cancelled opening hides the list at once instead of leaving it half faded.
                override fun onAnimationCancel(p0: Animator?) {
                    isCancelAnimation = true
                    this@MiniEpgOptionMenu.setVisibilityMenuList(false)
                }

                override fun onAnimationStart(p0: Animator?) {
                    isCancelAnimation = false
                }
            })
        }
        allSet.start()
        // Stored after start(). isPlayAnimation reads isRunning on it to reject overlapping clicks
        // and key-driven openings.
        mStartAnimatorSet = allSet
    }

    /**
     * Uses the laid-out height for the pivot, since the list is already shown. Contents and
     * background fade from 1 to 0 over 200 ms while scale Y shrinks to 0.9 over 400 ms. When the
     * set ends or is cancelled, the list is hidden, buttons are deselected and animator references
     * are cleared. Alpha and scale keep their end values until playOnAnimation animates them from
     * 0 and 0.9 on the next open.
     */
    private fun playOffAnimation(view: View, vararg contentView: View) {
        view.pivotY = view.height.toFloat()

        val contentAnims = contentView.map {
            ObjectAnimator.ofFloat(it, View.ALPHA, 1f, 0f).apply {
                duration = 200
            }
        }.toTypedArray()
        val bgAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            duration = 200
        }
        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f).apply {
            duration = 400
        }
        AnimatorSet().apply {
            playTogether(*contentAnims, bgAnim, scaleYAnim)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    this@MiniEpgOptionMenu.setVisibilityMenuList(false)
                }

                override fun onAnimationCancel(p0: Animator?) {
                    this@MiniEpgOptionMenu.setVisibilityMenuList(false)
                }

                override fun onAnimationStart(p0: Animator?) {
                }
            })
            start()
            mEndAnimatorSet = this
        }
    }

    /**
     * null means not playing. Otherwise it reports AnimatorSet.isRunning.
     */
    private fun isPlayAnimation(animatorSet: AnimatorSet?) = animatorSet?.run { isRunning } ?: false

    fun changeSoundTitle() {
    }
}
