/*
 * Runs the mini EPG option panel: a row of six option buttons from binding, and a panel in
 * optionBinding with three RecyclerView lists for guide display, guide marking and channel
 * registration or barker favourites. Building the object wires focus and key handling onto the
 * buttons and fills the lists on the main thread. Key listeners open or close the panel through
 * playOnAnimation and playOffAnimation, and the AnimatorSets they start are kept in two fields so
 * a later key can cancel them. Item clicks write settings through STBAPIManager or send favourite
 * and block requests through MainActivity and BlackChannelManager.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType.BACK
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType.DPAD_DOWN
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType.DPAD_LEFT
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType.DPAD_RIGHT
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding
import com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSettingBinding
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuBinding
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.GuideType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.MarkType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.RegistrationBakerType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.RegistrationType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.SETTING
import com.evtavik.google.tv.fullFragment.setting.FocusSetter
import com.evtavik.google.tv.global.BlackChannelManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.isqms.ISQMSManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.LivePlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput
import com.evtavik.google.tv.server.manager.SSMNSRVSDelChannelReservationInput
import com.evtavik.google.tv.server.nsrvs.SSMChannelReservationItem
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * LiveTV MiniEPG Option Menu Setting UI 와 MiniEPG Play Setting Animation 을 정의합니다.
 */
class MiniEpgOptionSetting(
    val binding: VLivetvMiniEpgOptionMenuBinding,
    val optionBinding: VLiveTvMiniEpgOptionSettingBinding,
    val chanView: View,
    val programView: View,
    val context: Context = binding.root.context,
    var resetTimer: (() -> Unit)? = null,
    var showNextProgramInfo: (() -> Unit)? = null,
) {
    /**
     * LOGD tags this class's log lines; VISIBLE_COUNT is the index boundary at which keyListener
     * moves focus between buttons itself when more than that many buttons are enabled.
     */
    companion object {
        const val LOGD: String = "MiniEpgOptionSetting"
        const val VISIBLE_COUNT = 6
    }

    /**
     * Each read builds a fresh CoroutineScope on Dispatchers.Main, so launched jobs share no
     * single scope and nothing in this class cancels them.
     */
    private val uiScope: CoroutineScope
        get() = CoroutineScope(Dispatchers.Main)

    /**
     * These hold the last open and close AnimatorSets so key handling can cancel a running
     * transition; setVisibilityMenuList(false) sets both back to null.
     */
    var mSettingStartAnimatorSet: AnimatorSet? = null
    var mSettingEndAnimatorSet: AnimatorSet? = null
    var isFolded = false
    /**
     * Set when the open animation is cancelled. Cancelling an Animator also delivers
     * onAnimationEnd, so the end callback checks this flag and does not move focus into a panel
     * the cancel handler has just hidden.
     */
    var isCancelAnimation = false

    /**
     * Only enabled buttons take part in navigation, so the indices in keyListener count enabled
     * buttons, not positions in btns; the list is rebuilt on every call.
     */
    private fun getEnableBtns() = btns.filter { it.root.isEnabled }

    /**
     * Key handling for the guide display list. Left and right are swallowed so focus stays inside
     * the list, down on the list view itself closes the panel, and back closes it on the press and
     * consumes both press and release. Each key listener calls resetTimer first.
     */
    private val guideItemKeyListener = View.OnKeyListener { v, keyCode, event ->
        resetTimer?.invoke()

        val guideTypeRecyclerView = optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview

        // When getKeyEventType yields NONE, the key code is retried through getPadKeyEventType, so
        // either mapping reaches the same branches.
        when (KeyEventBundle.getKeyEventType(keyCode)
            .takeUnless { it == KeyEventBundle.eKeyEventType.NONE } ?: KeyEventBundle.getPadKeyEventType(keyCode)) {
            // Left and right leave the when without a return and reach the final true, which
            // consumes the key so focus cannot leave the list sideways.
            DPAD_LEFT -> {
                // 좌측 이동 금지
            }

            DPAD_RIGHT -> {
                // 우측 이동 금지
            }

            DPAD_DOWN -> {
                // Only a press on the RecyclerView itself closes the panel; down from a child item
                // returns false and keeps normal focus movement inside the list.
                if (guideTypeRecyclerView == v && event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                    return@OnKeyListener true
                }
                return@OnKeyListener false
            }

            // Back is consumed for both press and release, but only the press calls hideMenu.
            BACK -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                }
                return@OnKeyListener true
            }

            else -> {
                return@OnKeyListener false
            }

        }

        true
    }

    /**
     * Same rules as guideItemKeyListener, applied to the guide mark list.
     */
    private val guideMarkItemKeyListener = View.OnKeyListener { v, keyCode, event ->
        resetTimer?.invoke()

        val guideMarkTypeRecyclerView = optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview

        when (KeyEventBundle.getKeyEventType(keyCode)
            .takeUnless { it == KeyEventBundle.eKeyEventType.NONE } ?: KeyEventBundle.getPadKeyEventType(keyCode)) {
            DPAD_LEFT -> {
                // 좌측 이동 금지
            }

            DPAD_RIGHT -> {
                // 우측 이동 금지
            }

            DPAD_DOWN -> {
                if (guideMarkTypeRecyclerView == v && event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                    return@OnKeyListener true
                }

                return@OnKeyListener false
            }

            BACK -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                }
                return@OnKeyListener true
            }

            else -> {
                return@OnKeyListener false
            }
        }

        true
    }

    /**
     * Key handling for the registration list; left, right and back behave as in the other two
     * lists, but down is treated differently on the items.
     */
    private val registrationItemKeyListener = View.OnKeyListener { v, keyCode, event ->
        resetTimer?.invoke()
        val registrationTypeRecyclerView = optionBinding.vLivetvMiniEpgOptionChannelRegistration.menuRecyclerview

        when (KeyEventBundle.getKeyEventType(keyCode)
            .takeUnless { it == KeyEventBundle.eKeyEventType.NONE } ?: KeyEventBundle.getPadKeyEventType(keyCode)) {
            DPAD_LEFT -> {
                // 좌측 이동 금지
            }

            DPAD_RIGHT -> {
                // 우측 이동 금지
            }

            DPAD_DOWN -> {
                // Here v is an item view, so its holder gives the adapter position. Only the last
                // item closes the panel on down: with three items, position 2 does, while
                // positions 0 and 1 return false and let focus move to the next item. A missing
                // adapter counts as zero items, giving -1, which no position matches.
                if (registrationTypeRecyclerView != v) {
                    val holder = registrationTypeRecyclerView.getChildViewHolder(v) as MiniEpgOptionMenuHolder
                    if (holder.bindingAdapterPosition == (registrationTypeRecyclerView.adapter?.itemCount ?: 0) - 1) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            hideMenu()
                        }
                        return@OnKeyListener true
                    }
                    return@OnKeyListener false
                }
                // Down on the list view itself closes the panel on the press; the release returns
                // false.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                    return@OnKeyListener true
                }
                return@OnKeyListener false
            }

            BACK -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                }
                return@OnKeyListener true
            }

            else -> {
                return@OnKeyListener false
            }
        }
        true
    }

    /**
     * Toggles the guide display switch. The holder's selection is read before it is flipped, so
     * isChecked is the old value and !isChecked the new one.
     */
    private val guideItemClickListener = View.OnClickListener { v: View ->
        val vh = optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview.getChildViewHolder(v)
        val holder: MiniEpgOptionMenuHolder
        if (vh is MiniEpgOptionMenuHolder) {
            holder = vh
        } else {
            return@OnClickListener
        }

        val isChecked: Boolean = holder.binding.livetvMiniBgSwitch.isSelected
        val item: Any? = holder.item
        val adapter: MiniEpgOptionMenuAdapter = optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview.adapter as MiniEpgOptionMenuAdapter

        holder.binding.livetvMiniBgSwitch.setSelectedUi(!isChecked, true)
        holder.binding.livetvSwitchMotionBg.startAnimation()

        // Only GuideType items write a setting: the same flag, "1" when switching on and "0" when
        // switching off, goes to both setWingGuideVisible and setWingUse.
        when (item) {
            is GuideType -> {
                val strFlag = if (!isChecked) "1" else "0"
                STBAPIManager.getInstance().setWingGuideVisible(strFlag)
                STBAPIManager.getInstance().setWingUse(strFlag)
            }
        }
    }

    /**
     * Single choice among the MarkType items: stores the chosen value as a string, then marks only
     * the clicked row as checked.
     */
    private val markItemClickListener = View.OnClickListener { v: View ->
        // 편성표 표시방법
        val vh = optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview.getChildViewHolder(v)
        val holder: MiniEpgOptionMenuHolder
        if (vh is MiniEpgOptionMenuHolder) {
            holder = vh
        } else {
            return@OnClickListener
        }

        val isChecked: Boolean = holder.binding.checkImg.isSelected
        val item: Any? = holder.item
        val adapter: MiniEpgOptionMenuAdapter = optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview.adapter as MiniEpgOptionMenuAdapter

        // Items of any other type are ignored before any setting is written.
        if (item !is MiniEpgOptionMenu.MenuType.MarkType) {
            return@OnClickListener
        }

        when(STBAPIManager.getInstance().liveChannelInfo){
            "3"-> MiniEpgOptionMenu.MenuType.MarkType.THREE
            "5"-> MiniEpgOptionMenu.MenuType.MarkType.FIVE
            else-> MiniEpgOptionMenu.MenuType.MarkType.NO
        }

        // THREE stores "3", FIVE stores "5" and NO stores "0". The click does not toggle, so
        // clicking the item that is already checked stores the same value again.
        if (item == MiniEpgOptionMenu.MenuType.MarkType.THREE) {
            STBAPIManager.getInstance().setLiveChannelInfo("3")
        } else if (item == MiniEpgOptionMenu.MenuType.MarkType.FIVE) {
            STBAPIManager.getInstance().setLiveChannelInfo("5")
        } else if (item == MiniEpgOptionMenu.MenuType.MarkType.NO) {
            STBAPIManager.getInstance().setLiveChannelInfo("0")
        }

        // Walks the attached child views, selects checkImg only on the clicked holder and calls
        // setting(true) on each; rows not attached to the RecyclerView at this moment are not
        // touched.
        optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview.children
            .map {
                optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview.getChildViewHolder(it) as MiniEpgOptionMenuHolder
            }
            .forEach {
                val isChecked = (holder == it)
                it.binding.checkImg.isSelected = isChecked
                it.setting(true)
            }
    }

    /**
     * Flips the registration switch in the UI first, then acts on the new state read from the old
     * one.
     */
    private val registrationItemClickListener = View.OnClickListener { v: View ->
        val vh = optionBinding.vLivetvMiniEpgOptionChannelRegistration.menuRecyclerview.getChildViewHolder(v)
        val holder: MiniEpgOptionMenuHolder
        if (vh is MiniEpgOptionMenuHolder) {
            holder = vh
        } else {
            return@OnClickListener
        }

        val isChecked: Boolean = holder.binding.livetvMiniBgSwitch.isSelected
        val item: Any? = holder.item
        val adapter: MiniEpgOptionMenuAdapter = optionBinding.vLivetvMiniEpgOptionChannelRegistration.menuRecyclerview.adapter as MiniEpgOptionMenuAdapter

        holder.binding.livetvMiniBgSwitch.setSelectedUi(!isChecked, true)
        holder.binding.livetvSwitchMotionBg.startAnimation()

        // Either favourite item calls doZzim with the new state. The block item calls doBlock only
        // when it is switched on; switching block off changes only the switch UI.
        if (item == MiniEpgOptionMenu.MenuType.RegistrationType.PREFER) {
            // 즐겨찾기
            doZzim(!isChecked)
        } else if (item == MiniEpgOptionMenu.MenuType.RegistrationBakerType.PREFER) {
            // 바커 즐겨찾기
            doZzim(!isChecked)
        } else if (item == MiniEpgOptionMenu.MenuType.RegistrationType.BlOCK) {
            // BlOCK
            if (!isChecked) {
                doBlock()
            }
        }
    }

    /**
     * Shows or hides the option panel. Hiding clears the selected state of the enabled buttons and
     * drops both stored AnimatorSets, so isPlayAnimation reports false until a new animation is
     * stored.
     */
    fun setVisibilityMenuList(isVisible: Boolean) {
        optionBinding.root.visibility = if (isVisible) VISIBLE else GONE
        if (!isVisible) {
            getEnableBtns().forEach { button ->
                button.root.isSelected = false
            }

            mSettingStartAnimatorSet = null
            mSettingEndAnimatorSet = null
        }
    }

    /**
     * 실시간 방송 편성표의 현재 채널이 'BTV ch1, ch2 및 기본채널' 인지 확인하여, 미니 편성표 옵션에서 '채널등록/해지' 또는 '바커 즐겨찾기' UI를 설정합니다.
     */
    fun setChannelRegistrationSettingUI() {
        // The sid is compared against the two BTV channel constants and the server's default
        // channel. In either branch the registration list gets a new adapter, so calling this
        // again after a channel change swaps the items shown.
        val serviceId = STBGlobal.getInstance().currentChannelInfo?.sid
        val BtvChannelAndDefaultChannel = listOf(
            TVSManager.BTV_CHANNEL_01, TVSManager.BTV_CHANNEL_02, ServerGlobal.getInstance()
                .defaultChannelInfo
        )

        // A null sid goes to the else branch and shows the RegistrationType items; a match shows
        // the RegistrationBakerType items with the barker titles. Both adapters share
        // registrationItemClickListener and registrationItemKeyListener.
        if (serviceId != null && BtvChannelAndDefaultChannel.contains(serviceId)) {
            // 바커 즐겨찾기
            optionBinding.vLivetvMiniEpgOptionChannelRegistration.apply {
                optionTitle.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_registration_baker_title)
                optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_registration_baker_sub_text)

                menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(
                    SETTING,
                    RegistrationBakerType.values().toList(),
                    registrationItemClickListener,
                    registrationItemKeyListener
                )
            }
        } else {
            // 채널등록/해지
            optionBinding.vLivetvMiniEpgOptionChannelRegistration.apply {
                optionTitle.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_registration_title)
                optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_registration_sub_text)

                menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(
                    SETTING,
                    RegistrationType.values().toList(),
                    registrationItemClickListener,
                    registrationItemKeyListener
                )
            }
        }
    }

    /**
     * The setup runs inside launch on the main dispatcher, which posts the block instead of
     * running it at once. When the object is built on the main thread, btns and keyListener, which
     * are declared below this init block, hold their values by the time the block runs.
     */
    init {
        LogUtil.info(LOGD, "init")
        // 메뉴 하위 아이템들 기본 설정.
        uiScope.launch {
            LogUtil.info(LOGD, "init. btns: $btns")
            // Each button gets its focus targets through FocusSetter, with programView as the Df
            // view and the button itself as the Uf view, plus the shared keyListener.
            btns.forEach {
                FocusSetter
                    .setTargetView(it.root)
                    .setDfView(programView)
                    .setUfView(it.root)

                it.root.setOnKeyListener(keyListener)

                LogUtil.info(LOGD, "init. setEvent.")
            }

            // Each list gets a vertical LinearLayoutManager before its adapter is set.
            optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            optionBinding.vLivetvMiniEpgOptionChannelRegistration.menuRecyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // The guide and guide mark lists get fixed items here; the registration list is built
            // by setChannelRegistrationSettingUI because its items depend on the current channel.
            optionBinding.vLivetvMiniEpgOptionChannelGuide.apply {
                optionTitle.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_guide_title)
                optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_guide_sub_text)

                menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(
                    SETTING,
                    GuideType.values().toList(),
                    guideItemClickListener,
                    guideItemKeyListener
                )
            }

            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.apply {
                optionTitle.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_guidemark_title)
                optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_setting_menu_guidemark_sub_text)

                menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(
                    SETTING,
                    MarkType.values().toList(),
                    markItemClickListener,
                    guideMarkItemKeyListener
                )
            }

            setChannelRegistrationSettingUI()
        }
    }

    private var items: List<MiniEpgOptionMenu.MenuType> = emptyList()
    /**
     * The six option buttons in row order; once disabled buttons are filtered out, this order sets
     * the indices keyListener uses for left and right.
     */
    private val btns = listOf(
        binding.multiplex,
        binding.tts,
        binding.subtext,
        binding.singlanguage,
        binding.sound,
        binding.setting,
    ).also {
        LogUtil.info("MiniEpgOptionMenu", "btns init.")
    }

    /**
     * Key handling for the row of option buttons. Keys from views that are not enabled buttons are
     * consumed, releases return false, and a press is either handled here or passed on by
     * returning false.
     */
    private val keyListener = View.OnKeyListener { v: View, keyCode: Int, event: KeyEvent ->
        resetTimer?.invoke()

        val type = KeyEventBundle.getKeyEventType(keyCode)
            .takeUnless {
                it == KeyEventBundle.eKeyEventType.NONE
            } ?: KeyEventBundle.getPadKeyEventType(keyCode)

        // A key from a view not found among the enabled buttons is consumed with no action. This
        // check comes before the action test, so releases from such views are consumed too.
        val btn = getEnableBtns().firstOrNull { it.root == v } ?: return@OnKeyListener true
        val index = getEnableBtns().indexOf(btn)

        // Only presses reach the when; a release returns false and is left to normal handling.
        if (event.action != KeyEvent.ACTION_DOWN) return@OnKeyListener false

        when (type) {
            // Up moves focus into the option panel only when the panel is shown; the key is
            // consumed either way, so focus cannot move up by any other route.
            KeyEventBundle.eKeyEventType.DPAD_UP -> {
                if (optionBinding.root.visibility == VISIBLE) {
                    optionBinding.root.requestFocus()
                }

                return@OnKeyListener true
            }

            // Left and right first cancel any running open or close animation. Cancelling the open
            // hides the panel through its cancel listener, and cancelling the close hides it too.
            KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                if (isPlayAnimation(mSettingStartAnimatorSet) || isPlayAnimation(mSettingEndAnimatorSet)) {
                    mSettingStartAnimatorSet?.cancel()
                    mSettingEndAnimatorSet?.cancel()
                }

                // When more than VISIBLE_COUNT buttons are enabled, left from index VISIBLE_COUNT
                // (6) focuses index 5 directly; any other left press falls through to return false
                // and normal focus search.
                if (getEnableBtns().size > VISIBLE_COUNT && index == (VISIBLE_COUNT)) {
                    getEnableBtns()[VISIBLE_COUNT - 1].root.requestFocus()
                    return@OnKeyListener true
                }
            }

            KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                if (isPlayAnimation(mSettingStartAnimatorSet) || isPlayAnimation(mSettingEndAnimatorSet)) {
                    mSettingStartAnimatorSet?.cancel()
                    mSettingEndAnimatorSet?.cancel()
                }

                // With more than six enabled buttons, right from index 5 focuses index 6 directly.
                // Right from the last enabled button, for example index 5 of six, calls
                // showNextProgramInfo instead; both cases consume the key.
                if (getEnableBtns().size > VISIBLE_COUNT && index == (VISIBLE_COUNT - 1)) {
                    getEnableBtns()[VISIBLE_COUNT].root.requestFocus()
                    return@OnKeyListener true
                }

                if (index == getEnableBtns().size - 1) {
                    showNextProgramInfo?.invoke()
                    return@OnKeyListener true
                }
            }

            // Down cancels a running animation; with no animation running and the panel shown, it
            // fades the panel out instead. Either way it then returns false, so the key goes on to
            // normal focus handling.
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                if (isPlayAnimation(mSettingStartAnimatorSet) || isPlayAnimation(mSettingEndAnimatorSet)) {
                    mSettingStartAnimatorSet?.cancel()
                    mSettingEndAnimatorSet?.cancel()
                } else {
                    if (getVisibleMenuList()) {
                        playOffAnimation(
                            optionBinding.root,
                            optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview,
                            optionBinding.vLivetvMiniEpgOptionChannelGuide.optionTitle,
                            optionBinding.vLivetvMiniEpgOptionChannelGuide.optionContext,
                            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview,
                            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.optionTitle,
                            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.optionContext,
                            optionBinding.vLivetvMiniEpgOptionChannelRegistration.menuRecyclerview,
                            optionBinding.vLivetvMiniEpgOptionChannelRegistration.optionTitle,
                            optionBinding.vLivetvMiniEpgOptionChannelRegistration.optionContext
                        )
                    }
                }
            }

            // Back only cancels a running animation and is always consumed here.
            BACK -> {
                if (isPlayAnimation(mSettingStartAnimatorSet) || isPlayAnimation(mSettingEndAnimatorSet)) {
                    mSettingStartAnimatorSet?.cancel()
                    mSettingEndAnimatorSet?.cancel()
                }

                return@OnKeyListener true
            }

            else -> return@OnKeyListener false
        }

        return@OnKeyListener false
    }

    private fun getVisibleMenuList() = optionBinding.root.visibility == VISIBLE

    /**
     * Closes the panel from inside a list. Focus moves to the setting button first so it does not
     * stay on list views that become GONE when the fade-out ends.
     */
    private fun hideMenu() {
        binding.setting.root.requestFocus()
        playOffAnimation(
            optionBinding.root,
            optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview,
            optionBinding.vLivetvMiniEpgOptionChannelGuide.optionTitle,
            optionBinding.vLivetvMiniEpgOptionChannelGuide.optionContext,
            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.menuRecyclerview,
            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.optionTitle,
            optionBinding.vLivetvMiniEpgOptionChannelGuideMark.optionContext,
            optionBinding.vLivetvMiniEpgOptionChannelRegistration.menuRecyclerview,
            optionBinding.vLivetvMiniEpgOptionChannelRegistration.optionTitle,
            optionBinding.vLivetvMiniEpgOptionChannelRegistration.optionContext
        )
    }

    /**
     * Adds or removes the current channel as a favourite. Nothing is sent without MainActivity and
     * current channel info. On success, the star icon in chanView is set filled for an add and
     * outlined for a removal.
     */
    private fun doZzim(isZzim: Boolean) {
        LogUtil.info(LOGD, "isZzim : $isZzim")
        val activity: MainActivity? = STBGlobal.getInstance().mainActivity
        if (activity != null && STBGlobal.getInstance().currentChannelInfo != null) {
            if (isZzim) {
                //즐겨찾기 채널 등록.
                val inputZzim = SSMMeTVAddBookmarkInput()
                inputZzim.eGroup = SSMEnumData.eGROUP.GROUP_IPTV
                inputZzim.serviceId = STBGlobal.getInstance().currentChannelInfo?.sid.toString()
                // An empty service id stops the add request before it is sent.
                if (inputZzim.serviceId.isNullOrEmpty()) {
                    return
                }

                activity.requestME_012(inputZzim, object : ServerResponse {
                    override fun onResponse(dto: BaseResponseDto) {
                        Res.setBackground(
                            chanView.findViewById<ImageView>(R.id.livetv_mini_epg_channel_prefer_icon_imageview),
                            Res.drawable.ic_star
                        )
                    }

                    override fun onFailure(
                        dto: BaseResponseDto?,
                        isGwErr: Boolean,
                        isSslErr: Boolean,
                        t: Throwable?
                    ) {
                        // Failure handling for the add: result "2001" shows the already-added
                        // toast and "2002" shows nothing. Other results show the gateway message
                        // when isGwErr is set and a generic error toast otherwise; a null dto or a
                        // null result shows the generic toast.
                        if (dto != null) {
                            if (dto.result != null) {
                                if (dto.result == "2001") {
                                    //즐겨찾기 채널 중복 등록 불가.
                                    AndroidUtil.showToast(
                                        activity,
                                        activity.getString(R.string.zzim_added_already)
                                    )
                                } else if (dto.result == "2002") {
                                    //즐겨찾기 최대 등록 개수 초과.
                                } else {
                                    if (isGwErr) {
                                        HttpGwErrorCheck.showGwErrorMessage(
                                            activity,
                                            dto.result,
                                            dto.reason
                                        )
                                    } else {
                                        AndroidUtil.showToast(
                                            activity,
                                            activity.getString(R.string.toast_error)
                                        )
                                    }
                                }
                            } else {
                                AndroidUtil.showToast(
                                    activity,
                                    activity.getString(R.string.toast_error)
                                )
                            }
                        } else {
                            AndroidUtil.showToast(activity, activity.getString(R.string.toast_error))
                        }
                    }
                });

            }//즐겨찾기 등록 해지.
            else {
                // The removal input carries the current sid in serviceIdList, with both delete
                // mode strings set to "0".
                val inputZzim = SSMMeTVDelBookmarkInput()
                inputZzim.apply {
                    DelModeStr = "0"
                    DelModeCachingStr = "0"
                    serviceIdList.add(STBGlobal.getInstance().currentChannelInfo?.sid.toString())
                }

                if (inputZzim.serviceIdList.isEmpty()) {
                    return
                }

                activity.requestME_013(inputZzim, object : ServerResponse {
                    override fun onResponse(dto: BaseResponseDto) {
                        Res.setBackground(
                            chanView.findViewById<ImageView>(R.id.livetv_mini_epg_channel_prefer_icon_imageview),
                            Res.drawable.ic_star_outlined
                        )
                    }

                    override fun onFailure(
                        dto: BaseResponseDto?,
                        isGwErr: Boolean,
                        isSslErr: Boolean,
                        t: Throwable?
                    ) {
                        // Failure handling for the removal shows the gateway message only for a
                        // gateway error with a result, or the delete-fail toast when no dto came
                        // back; other failures show nothing.
                        if (dto != null) {
                            if (dto.result != null) {
                                if (isGwErr) {
                                    HttpGwErrorCheck.showGwErrorMessage(
                                        context,
                                        dto.result,
                                        dto.reason
                                    )
                                }
                            }
                        } else {
                            AndroidUtil.showToast(
                                context,
                                context.getString(R.string.zzim_delete_fail)
                            )
                        }
                    }
                });
            }
        }
    }

    /**
     * Blocks the current channel. Favourite, barker and default channels are refused with a toast.
     * Otherwise it sends a menu navigation event, deletes reservations for the channel and asks
     * BlackChannelManager to blacklist it; on success it tunes away and removes the channel from
     * TVSManager.
     */
    private fun doBlock() {
        val mainActivity: MainActivity? = STBGlobal.getInstance().mainActivity
        if (mainActivity != null) {
            val input = SSMNSRVSDelChannelReservationInput()
            val channelList = ArrayList<SSMChannelReservationItem>()
            val currentChannelInfo = STBGlobal.getInstance().currentChannelInfo
                ?: return

            val serviceID = currentChannelInfo.sid

            // A channel that is a favourite cannot be blocked; a toast tells the user and no
            // request is sent.
            if (mainActivity.isLiveBookmark(serviceID.toString())) {
                AndroidUtil.showToast(
                    mainActivity,
                    mainActivity.getString(R.string.f_setting_popup_stb_setting_toast_select_zzim_channel_not_remove)
                )

                return
            }

            val BtvChannelAndDefaultChannel = listOf(
                TVSManager.BTV_CHANNEL_01, TVSManager.BTV_CHANNEL_02,
                ServerGlobal.getInstance().defaultChannelInfo
            )
            if (BtvChannelAndDefaultChannel.contains(serviceID)) {
                // 기본 바커채널은 해지 대상이 아님.
                AndroidUtil.showToast(
                    mainActivity,
                    mainActivity.getString(R.string.live_tv_mini_epg_opting_setting_menu_barker_channel_not_remove)
                )
                return
            }

            val channelItem = SSMChannelReservationItem()
            channelItem.channelName = currentChannelInfo.name
            channelItem.channelNo = currentChannelInfo.ch.toString()
            channelItem.serviceID = currentChannelInfo.sid.toString()
            channelList.add(channelItem)
            // Sends the block action to NewMenuNaviSendManager with the mini EPG setup page and
            // path ids before any request goes out.
            val mNewMenuNaviBuilder = NewMenuNaviBuilder()
            val body = NewMenuNaviActionBody()
            body.result = mainActivity.getString(R.string.f_popup_setting_channel_block_btn)
            mNewMenuNaviBuilder
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                .setActionBody(body)
            NewMenuNaviSendManager.getInstance().processEvent(mNewMenuNaviBuilder)
            input.channelList = channelList
            // Reservations for the channel are deleted without waiting for the blacklist result.
            mainActivity.delChannelReservation(input)

            // The blacklist request reuses the bookmark input type, with isBlockChannel set.
            val inputZzim = SSMMeTVAddBookmarkInput()
            inputZzim.eGroup = SSMEnumData.eGROUP.GROUP_IPTV
            inputZzim.serviceId = serviceID.toString()
            inputZzim.isBlockChannel = true

            BlackChannelManager.getInstance().requestSetBlackChannel(true, inputZzim, object : ServerResponse {
                override fun onResponse(dto: BaseResponseDto) {
                    // Only an ME_012 response goes on to tune away; other response types are
                    // ignored.
                    if (dto is ResponseME_012) {
                        LogUtil.info("MiniEpgOptionSetting", "MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_OK called")
                        PlayerManager.getInstance(mainActivity).prevChannelInfo
                        // Picks the channel to tune to. It takes the player's previous channel if
                        // there is one and it is not blacklisted. With no previous channel it
                        // takes the default service id, or the first listed channel when the
                        // default has no channel info. If the previous channel is blacklisted, it
                        // takes the first listed channel; with an empty list, nextServiceID stays
                        // the default id.
                        var nextServiceID = LivePlayer.DEFAULT_CHANNEL_SERVICE_ID
                        var nextChannelInfo = PlayerManager.getInstance(mainActivity).playerPrevChannelInfo
                        if (nextChannelInfo != null && TVSManager.getInstance().isBlackChannelInfo(nextChannelInfo.sid) == false) {
                            nextServiceID = nextChannelInfo.sid
                        } else if (nextChannelInfo == null) {
                            nextChannelInfo = TVSManager.getInstance().getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID)
                            if (nextChannelInfo == null) {
                                val vecChannelInfo = TVSManager.getInstance().channelInfoList
                                if (vecChannelInfo != null && vecChannelInfo.size > 0) {
                                    nextChannelInfo = vecChannelInfo[0]
                                    nextServiceID = nextChannelInfo.sid
                                }
                            }
                        } else {
                            val vecChannelInfo = TVSManager.getInstance().channelInfoList
                            if (vecChannelInfo != null && vecChannelInfo.size > 0) {
                                nextChannelInfo = vecChannelInfo[0]
                                nextServiceID = nextChannelInfo.sid
                            }
                        }

                        // The LIVE play bundle gets a service id only when some channel info was
                        // found, and the bundle is processed either way.
                        val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
                        if (nextChannelInfo != null) {
                            playBundle.putString("DATA_STRING_SERVICE_ID", nextServiceID.toString())
                        }
                        // play
                        mainActivity.processBundle(playBundle)

                        // The blocked channel is removed from TVSManager only after the new play
                        // request has been handed to processBundle.
                        TVSManager.getInstance().removeChannelInfo(currentChannelInfo)

                        // Reports the block to ISQMSManager; the block check flag is set before
                        // the event is sent.
                        ISQMSManager.getInstance().run {
                            setCheckBlockChannel(true)
                            sendEvent(21016)
                        }
                    }
                }

                override fun onFailure(
                    dto: BaseResponseDto?,
                    isGwErr: Boolean,
                    isSSLErr: Boolean,
                    t: Throwable?
                ) {
                    LogUtil.info("MiniEpgOptionSetting", "MESSAGE_RESPONSE_ADD_BOOKMARK_FAILURE called")
                    val activity = STBGlobal.getInstance().mainActivity
                    // Errors are shown only when the failed response is an ME_012: a generic error
                    // toast, plus the gateway message when isGwErr is set.
                    if (dto is ResponseME_012) {
                        AndroidUtil.showErrorToast(activity, activity!!.getString(R.string.toast_error))
                        if (isGwErr) {
                            HttpGwErrorCheck.showGwErrorMessage(activity, dto.result,
                                dto.reason)
                        }
                    }
                }
            })
        }
    }

    /**
     * Fades and scales the option panel in; view is the panel root and contentView holds the list
     * and title views inside it.
     */
    fun playOnAnimation(view: View, vararg contentView: View) {
        // Measuring with UNSPECIFIED gives a height even while the panel is GONE and not laid out
        // yet, so the scale pivot sits on its bottom edge.
        view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        view.pivotY = view.measuredHeight.toFloat()

        val animatorRoot = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            duration = 200

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                }
                // Content views are made transparent as the root fade starts, so they do not show
                // at full opacity before their own fade begins.
                override fun onAnimationStart(animation: Animator) {
                    contentView.forEach { v -> v.alpha = 0f }
                }
                override fun onAnimationCancel(animation: Animator) {
                }
            })

            duration = 200
        }

        val animatorHints = contentView.map {
            ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f).apply {
                duration = 200
            }
        }.toTypedArray()

        val animatorContent = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f, 1f).apply {
            duration = 400
        }

        // Timing: the root fades in over 200 ms, then the content views fade in together over the
        // next 200 ms (400 ms for animatorSet2). In parallel the root scales from 0.9 to 1 over
        // 400 ms, so the whole open takes 400 ms.
        val animatorSet1 = AnimatorSet().apply { playTogether(*animatorHints) }

        val animatorSet2 = AnimatorSet().apply { playSequentially(animatorRoot, animatorSet1) }

        val animatorSet3 = AnimatorSet().apply { playTogether(animatorContent) }

        val animatorSet4 = AnimatorSet().apply { playTogether(animatorSet2, animatorSet3) }.apply {
            addListener(object : Animator.AnimatorListener {
                // Starting makes the panel visible and clears the cancel flag.
                override fun onAnimationStart(animation: Animator) {
                    setVisibilityMenuList(true)
                    isCancelAnimation = false
                }

                // After an open that was not cancelled, focus moves into the guide display list if
                // that list is shown.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isCancelAnimation) {
                        val guideTypeRecyclerView = optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview
                        if (guideTypeRecyclerView.visibility == VISIBLE) {
                            optionBinding.vLivetvMiniEpgOptionChannelGuide.menuRecyclerview.requestFocus()
                        }
                    }
                }

                // A cancelled open hides the panel at once; the flag stops the end callback that
                // follows the cancel from moving focus.
                override fun onAnimationCancel(animation: Animator) {
                    isCancelAnimation = true
                    setVisibilityMenuList(false)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        animatorSet4.start()
        // Stored after start, so the setVisibilityMenuList(true) call in the start listener does
        // not clear it; keyListener uses it to cancel the open.
        mSettingStartAnimatorSet = animatorSet4
    }

    /**
     * Fades and scales the panel out: the content views and the root fade from 1 to 0 together
     * over 200 ms, while the root scales from 1 to 0.9 over 400 ms, so the close takes 400 ms.
     */
    private fun playOffAnimation(view: View, vararg contentView: View) {
        val animatorHints = contentView.map { v ->
            ObjectAnimator.ofFloat(v, View.ALPHA, 1f, 0f).apply {
                duration = 200
            }
        }.toTypedArray()

        val animatorContent = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            duration = 200
        }

        // The panel is already laid out here, so its current height puts the scale pivot on the
        // bottom edge.
        view.pivotY = view.height.toFloat()

        val animator3 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f).apply {
            duration = 400
        }

        val animatorSet2 = AnimatorSet().apply { playTogether(*animatorHints, animatorContent, animator3) }.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // The end and cancel paths both hide the panel, so it ends up GONE whether the
                // fade finishes or is interrupted; hiding also clears the stored AnimatorSets.
                override fun onAnimationEnd(animation: Animator) {
                    setVisibilityMenuList(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                    setVisibilityMenuList(false)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        animatorSet2.start()
        // Stored after start so key handling can cancel the close; setVisibilityMenuList(false) at
        // the end sets it back to null.
        mSettingEndAnimatorSet = animatorSet2
    }

    /**
     * Reports whether a stored AnimatorSet is running. A null set, as after the panel has been
     * hidden, counts as not running, and so does a finished set.
     */
    private fun isPlayAnimation(animatorSet: AnimatorSet?): Boolean {
        if (animatorSet == null) {
            return false
        }
        if (animatorSet.isRunning) {
            return true
        }

        return false
    }
}
