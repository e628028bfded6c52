/*
 * Builds the mini EPG from the channel that the transition bundle picks and keeps a single hide
 * timer on the main looper. onViewCreated wires focus between the left menu, the channel panel and
 * the programme panel, with the option menu above the programme panel. Every key in any of these
 * areas restarts the timer. showChannel fills every view and both menus, and onRecall runs it
 * again after sliding the box back. The binding, the menus and the channel and programme fields
 * live from onViewCreated to onDestroyView, and each method that uses the binding returns early
 * once it is null.
 */
package com.evtavik.google.tv.fullFragment.live

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.btv.framework.navigator.program.AVProgram
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.SingletonFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ScrambleUtil
import com.evtavik.google.tv.databinding.FLivetvMiniEpgBinding
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgLeftMenu
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionSetting
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionSound
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.data.SSMDataUtil
import com.evtavik.google.tv.soundeffect.SoundEffectManager

/**
 * The mini EPG (LIVE_MINI_EPG): shows the tuned channel, its current programme with the time and
 * progress, the next programme, the left menu (watch first, suggested channels, schedule, home,
 * mini view) and the option menu of the channel (multiplex, TTS, subtitles, sign language, sound,
 * setting). It opens with ChannelServiceId / ChannelNumber and closes by itself after Epgtime
 * seconds without a key; a new channel while it shows comes through onRecall.
 */
class LiveTvMiniEpgFragment : SingletonFragment() {

    companion object {
        private const val LOGD = "LiveTvMiniEpgFragment"
        /**
         * Bundle keys; all three values are read as strings and parsed to Int.
         */
        const val DATA_CHANNEL_NUMBER = "ChannelNumber"
        const val DATA_CHANNEL_SERVICE_ID = "ChannelServiceId"
        const val DATA_EPG_TIME = "Epgtime"
        /**
         * Also used when Epgtime is zero or negative.
         */
        private const val DEFAULT_EPG_TIME_SEC = 5
        /**
         * Duration of both slide animations.
         */
        private const val SLIDE_DURATION_MS = 200L
        private const val TITLE_TEXT_SIZE_SP = 24
        private const val MARQUEE_SPEED = 10
    }

    /**
     * Null outside the view's lifetime; every user returns early on null.
     */
    private var binding: FLivetvMiniEpgBinding? = null
    private var leftMenu: MiniEpgLeftMenu? = null
    private var optionMenu: MiniEpgOptionMenu? = null
    /**
     * Channel and current programme last shown; the left menu actions and the next programme
     * lookup read them.
     */
    private var channelInfo: AVDvbService? = null
    private var programInfo: AVProgram? = null
    private val hideHandler = Handler(Looper.getMainLooper())
    /**
     * isAdded keeps the runnable from closing a fragment that is no longer attached.
     */
    private val hideRunnable = Runnable {
        LogUtil.info(LOGD, "hide timer expired")
        if (isAdded) onFinish()
    }

    override fun getLogTag(): String = LOGD

    override fun getViewResourceID(): Int = R.layout.f_livetv_mini_epg

    override fun getRootView(): ViewGroup? = null

    override fun isFullUi(): Boolean = false

    /**
     * Bundles are ignored here; a new channel arrives through onRecall.
     */
    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FLivetvMiniEpgBinding.bind(view)
        binding = b
        val chanView = b.vLivetvMiniEpgChanInfoView.root
        val programView = b.vLivetvMiniEpgProgramInfoView.root
        val optionBinding = b.vLivetvMiniEpgProgramInfoView.livetvMiniEpgOptionMenu
        // Both panels must be focusable for the DPAD listeners below to move focus between them.
        chanView.isFocusable = true
        programView.isFocusable = true

        // The three option objects share both panels and the timer and next-programme callbacks,
        // so they can send focus back to the panels and restart the hide timer.
        val setting = MiniEpgOptionSetting(optionBinding, b.vLivetvMiniEpgOption, chanView, programView,
            resetTimer = ::resetTimer, showNextProgramInfo = ::showNextProgramInfo)
        val sound = MiniEpgOptionSound(b, optionBinding, b.vLivetvMiniEpgSound, chanView, programView,
            resetTimer = ::resetTimer, showNextProgramInfo = ::showNextProgramInfo)
        optionMenu = MiniEpgOptionMenu(this, optionBinding, b.livetvMiniEpgOptionMenuList, setting, sound, chanView, programView,
            resetTimer = ::resetTimer, showNextProgramInfo = ::showNextProgramInfo)

        leftMenu = MiniEpgLeftMenu(b.livetvMiniEpgLeftMenuView).also { menu ->
            menu.setOnClickListener { type -> onLeftMenuClick(type) }
            menu.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
                resetTimer()
                // Only RIGHT on key down leaves the menu: the menu is blocked again and focus goes
                // to the channel panel; other keys fall through to the menu's own handling.
                if (event.action == KeyEvent.ACTION_DOWN && keyType(keyCode) == KeyEventBundle.eKeyEventType.DPAD_RIGHT) {
                    menu.onFocusBlock()
                    chanView.requestFocus()
                    return@OnKeyListener true
                }
                false
            })
        }

        // Only key-down events move focus, but every event, key-up included, restarts the timer.
        chanView.setOnKeyListener { _, keyCode, event ->
            resetTimer()
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyType(keyCode)) {
                KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                    // LEFT unblocks the left menu before focusing its first item; when it has
                    // none, focus stays here but the key is still consumed.
                    leftMenu?.run {
                        onFocusUnblock()
                        findFirst()?.root?.requestFocus()
                    }
                    true
                }
                // The result of requestFocus is returned, so RIGHT is consumed only when the
                // programme panel takes focus.
                KeyEventBundle.eKeyEventType.DPAD_RIGHT -> programView.requestFocus()
                else -> false
            }
        }
        programView.setOnKeyListener { _, keyCode, event ->
            resetTimer()
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyType(keyCode)) {
                KeyEventBundle.eKeyEventType.DPAD_UP -> {
                    optionMenu?.requestFocus()
                    true
                }
                KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                    chanView.requestFocus()
                    // LEFT goes back to the channel panel and undoes any slide made by RIGHT.
                    moveExternelMiniEpgLeftAnimation()
                    true
                }
                KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                    // The panel is filled before the slide; it is only ever INVISIBLE, never GONE,
                    // so its width is already laid out for the shift, and pressing RIGHT again
                    // repeats the same offset.
                    showNextProgramInfo()
                    moveExternelMiniEpgRightAnimation()
                    true
                }
                else -> false
            }
        }
        // Focus starts on the programme panel.
        programView.requestFocus()
        // the marquee lays its text out at the size that it is given: the title's size in the layout
        b.vLivetvMiniEpgProgramInfoView.livetvMiniEpgProgramTitleTextview.run { setSize(layoutParams.width, layoutParams.height) }
        showChannel()
    }

    override fun onRecall(newBundle: TransitionBundle) {
        super.onRecall(newBundle)
        LogUtil.info(LOGD, "onRecall. channel: ${newBundle.getString(DATA_CHANNEL_SERVICE_ID)}")
        // Without a view there is nothing to refill, so only the log line runs.
        if (view != null) {
            moveExternelMiniEpgLeftAnimation()
            showChannel()
        }
    }

    override fun onShowFragment() {
        super.onShowFragment()
        resetTimer()
    }

    override fun onHideFragment() {
        super.onHideFragment()
        // Hiding stops the timer; onShowFragment starts a new one.
        hideHandler.removeCallbacks(hideRunnable)
    }

    override fun onDestroyView() {
        // The timer is removed before the references are dropped, so the runnable does not run
        // after the view is gone.
        hideHandler.removeCallbacks(hideRunnable)
        optionMenu?.externalClickListener = null
        optionMenu = null
        leftMenu = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Shows the channel of the bundle (by service id, else by number, else the tuned one) with its
     * current programme, fills both menus and starts the hide timer.
     */
    private fun showChannel() {
        val b = binding ?: return
        val tvs = TVSManager.getInstance()
        val bundle = transitionBundle
        // Values that are missing or not integers become null and fall through to the next lookup;
        // for example, service id "abc" with number "7" looks the channel up by number 7.
        val sid = bundle.getString(DATA_CHANNEL_SERVICE_ID)?.toIntOrNull()
        val number = bundle.getString(DATA_CHANNEL_NUMBER)?.toIntOrNull()
        val channel = sid?.let { tvs.getChannelInfoOfAllListByserviceId(it) }
            ?: number?.let { tvs.getChannelInfoOfAllList(it) }
            ?: STBGlobal.getInstance().currentChannelInfo
        channelInfo = channel
        // With no channel from any of the three sources the fragment closes at once.
        if (channel == null) {
            LogUtil.info(LOGD, "showChannel. no channel. sid: $sid, number: $number")
            onFinish()
            return
        }
        val program = ScrambleUtil.getCurrentProgramInfo(channel.sid)
        programInfo = program
        LogUtil.info(LOGD, "showChannel. ${channel.ch} ${channel.name}, program: ${program?.name}")

        b.vLivetvMiniEpgChanInfoView.apply {
            // Zero-padded to three digits, so 7 shows as "007".
            livetvMiniEpgChannelNumberTextview.text = String.format("%03d", channel.ch)
            livetvMiniEpgChannelTextTextview.text = channel.name
            livetvMiniEpgChannelPreferIconImageview.visibility =
                if (SSMDataUtil.getInstance().isLiveBookmark(channel.sid.toString())) View.VISIBLE else View.GONE
        }
        b.vLivetvMiniEpgProgramInfoView.apply {
            // Without a programme the title shows the no-programme text and the time, description
            // and age fields are blank.
            livetvMiniEpgProgramTitleTextview.show(program?.name ?: getString(R.string.live_tv_schedule_no_program),
                Color.WHITE, TITLE_TEXT_SIZE_SP, MARQUEE_SPEED)
            livetvMiniEpgProgramTitleTextview.start()
            livetvMiniEpgProgramTimeTextview.text = program?.let { timeRange(it) } ?: ""
            livetvMiniEpgProgramInfoTextview.text = program?.description ?: ""
            // A rating of 0 or less shows "ALL".
            livetvMiniEpgAgeTextview.text = program?.let { if (it.rating > 0) it.rating.toString() else "ALL" } ?: ""
            // Max 100 makes the progress a percentage from progressPercent.
            livetvMiniEpgProgramTimeSeekbar.max = 100
            livetvMiniEpgProgramTimeSeekbar.progress = program?.let { progressPercent(it) } ?: 0
        }
        // Each refill hides the next programme panel; only RIGHT on the programme panel fills and
        // shows it.
        b.vLivetvMiniEpgNextProgramInfoView.root.visibility = View.INVISIBLE
        b.livetvMiniEpgSoundEffectView.iSoundEffectText.text = SoundEffectManager.getInstance().getStateStr()

        val genre = LiveGenreManager.getInstance().getChannelGenreType(channel.sid)
        b.liveSuggestChannelIndicator.root.visibility = if (genre?.hasSuggestContents == true) View.VISIBLE else View.INVISIBLE
        leftMenu?.let { menu ->
            menu.chanGenre = genre?.value ?: ""
            // Example: a programme with no vodId on a channel with no suggested contents gives
            // LIVE_SCHEDULE, BTV_HOME and MINI_VIEW.
            menu.setMenu(listOfNotNull(
                MiniEpgLeftMenu.MenuType.WATCH_VOD.takeIf { !program?.vodId.isNullOrEmpty() },
                MiniEpgLeftMenu.MenuType.SUGGEST_CHANNEL.takeIf { genre?.hasSuggestContents == true },
                MiniEpgLeftMenu.MenuType.LIVE_SCHEDULE,
                MiniEpgLeftMenu.MenuType.BTV_HOME,
                MiniEpgLeftMenu.MenuType.MINI_VIEW
            ))
            // The left menu starts blocked; only LEFT from the channel panel unblocks it.
            menu.onFocusBlock()
        }
        optionMenu?.let { menu ->
            menu.setTypes(optionTypes(channel, program))
            menu.setFocus(false, program != null)
        }
        resetTimer()
    }

    private fun optionTypes(channel: AVDvbService, program: AVProgram?): List<MiniEpgOptionMenu.MenuType> {
        val activity = STBGlobal.getInstance().mainActivity
        // Multiplex needs more than one audio track; with no main activity or no track list it is
        // left out.
        val isMultiplex = activity?.let { (PlayerManager.getInstance(it).audioTrack?.size ?: 0) > 1 } ?: false
        // TTS, SUB_TEXT, SOUND and SETTING are always listed, while MULTIFLEX and SIGN_LANGUAGE
        // depend on the checks.
        return listOfNotNull(
            MiniEpgOptionMenu.MenuType.MULTIFLEX.takeIf { isMultiplex },
            MiniEpgOptionMenu.MenuType.TTS,
            MiniEpgOptionMenu.MenuType.SUB_TEXT,
            MiniEpgOptionMenu.MenuType.SIGN_LANGUAGE.takeIf { PlayerManager.isSignLangOn(channel, program) },
            MiniEpgOptionMenu.MenuType.SOUND,
            MiniEpgOptionMenu.MenuType.SETTING
        )
    }

    private fun onLeftMenuClick(type: MiniEpgLeftMenu.MenuType) {
        val menu = leftMenu ?: return
        LogUtil.info(LOGD, "onLeftMenuClick. $type")
        when (type) {
            // Without a vodId, WATCH_VOD does nothing but close the mini EPG.
            MiniEpgLeftMenu.MenuType.WATCH_VOD -> programInfo?.vodId?.let { menu.watchVOD(it) }
            MiniEpgLeftMenu.MenuType.SUGGEST_CHANNEL -> menu.goSuggestChannel(channelInfo?.sid)
            MiniEpgLeftMenu.MenuType.LIVE_SCHEDULE -> menu.goSchedule()
            MiniEpgLeftMenu.MenuType.BTV_HOME, MiniEpgLeftMenu.MenuType.NONE -> menu.goHome()
            // MINI_VIEW is the only action that keeps the EPG open: it restarts the timer and
            // returns before onFinish.
            MiniEpgLeftMenu.MenuType.MINI_VIEW -> {
                menu.toggleMiniView()
                resetTimer()
                return
            }
        }
        // Every other action closes the mini EPG after it runs.
        onFinish()
    }

    /**
     * Shows the programme after the current one in the next programme panel.
     */
    private fun showNextProgramInfo() {
        val b = binding ?: return
        val channel = channelInfo ?: return
        // Asks for two programmes of the channel and takes the second entry of the first list, the
        // one after the current; with fewer than two, next is null and the no-programme text
        // shows.
        val next = TVSManager.getInstance().getPartialProgramListByCount(channel.sid, 2)
            ?.avProgramsList?.firstOrNull()?.avProgramList?.getOrNull(1)
        b.vLivetvMiniEpgNextProgramInfoView.apply {
            livetvMiniEpgNextProgramTitleTextview.text = next?.name ?: getString(R.string.live_tv_schedule_no_program)
            livetvMiniEpgNextProgramTimeTextview.text = next?.let { timeRange(it) } ?: ""
            livetvMiniEpgNextAgeTextview.text = next?.let { if (it.rating > 0) it.rating.toString() else "ALL" } ?: ""
            root.visibility = View.VISIBLE
        }
    }

    /**
     * Slides the mini EPG box to the left, so that the next programme panel comes into view.
     */
    fun moveExternelMiniEpgRightAnimation() {
        val b = binding ?: return
        // The shift equals the next panel's width, so the box moves just far enough to uncover it.
        val shift = b.vLivetvMiniEpgNextProgramInfoView.root.width.toFloat()
        b.livetvMiniEpgLayout.animate().translationX(-shift).setDuration(SLIDE_DURATION_MS).start()
        resetTimer()
    }

    /**
     * Slides the mini EPG box back to its place and hides the next programme panel.
     */
    fun moveExternelMiniEpgLeftAnimation() {
        val b = binding ?: return
        b.livetvMiniEpgLayout.animate().translationX(0f).setDuration(SLIDE_DURATION_MS).start()
        b.vLivetvMiniEpgNextProgramInfoView.root.visibility = View.INVISIBLE
        resetTimer()
    }

    /**
     * Restarts the hide timer: Epgtime seconds (5 when it is missing or not a number).
     */
    private fun resetTimer() {
        hideHandler.removeCallbacks(hideRunnable)
        // Reads mBundleInfo, not transitionBundle. Example: Epgtime "10" gives 10000 ms, and "0",
        // "-3" or "x" give 5000 ms.
        val sec = mBundleInfo?.getString(DATA_EPG_TIME)?.toIntOrNull()?.takeIf { it > 0 } ?: DEFAULT_EPG_TIME_SEC
        hideHandler.postDelayed(hideRunnable, sec * 1000L)
    }

    /**
     * The pad mapping is tried only when the main mapping gives NONE.
     */
    private fun keyType(keyCode: Int): KeyEventBundle.eKeyEventType =
        KeyEventBundle.getKeyEventType(keyCode).takeUnless { it == KeyEventBundle.eKeyEventType.NONE }
            ?: KeyEventBundle.getPadKeyEventType(keyCode)

    /**
     * Both ends are in 24-hour HH:mm, e.g. "09:00 ~ 10:30".
     */
    private fun timeRange(program: AVProgram): String =
        AndroidUtil.toDateFormat("HH:mm", program.startDate) + " ~ " + AndroidUtil.toDateFormat("HH:mm", program.endDate)

    private fun progressPercent(program: AVProgram): Int {
        val start = program.startDate.time
        val end = program.endDate.time
        // A zero or negative length gives 0 and avoids dividing by zero.
        if (end <= start) return 0
        // Elapsed share in percent, clamped so that a programme not yet started shows 0 and an
        // ended one 100; for 9:00 to 10:00 at 9:15 it is 15 min × 100 / 60 min = 25.
        return (((System.currentTimeMillis() - start) * 100) / (end - start)).coerceIn(0L, 100L).toInt()
    }
}
