/*
 * Keeps the VOD play bar's state and drives its views through parentViewGroup. Subtitle language,
 * sync, manager and bar visibility live in the companion object, so every bar and every option
 * menu shares one value. Jumps and scene plays set mCurrentPlayTime and then go through
 * mHandlerUI's jump message, which seeks the player and resumes any pending trick play. Subtitles
 * run on a SubtitleTimer whose handler writes text to the subtitle view on the main thread. The
 * episode list and the tabs are built from the lists passed in, using the key listener that is
 * current at that time.
 */
package com.evtavik.google.tv.player.playbar

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.SmartSubtitleView
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.VODSubtitleManager
import com.evtavik.google.tv.player.inside.InsideDataItem
import com.evtavik.google.tv.player.inside.home.tab.TabItem
import com.evtavik.google.tv.player.list.VodListAdapter
import java.util.Timer

/**
 * The VOD play bar over the player UI (parentViewGroup): the playing time and jumps, the
 * subtitles shown in step with the play position, the list of episodes, clips or blocks under
 * the bar, and the state that the inside (scene) screens and the fast channels read. The
 * subtitle language, sync and manager are shared by the play bar's option menus.
 */
class VodPlayBar(val parentViewGroup: ViewGroup) {

    companion object {
        private const val LOGD = "VodPlayBar"
        private const val NOT_SHOW_SUBTITLE = "NOT_SHOW_SUBTITLE"

        @get:JvmName("vodSubtitleManagerValue")
        var vodSubtitleManager: VODSubtitleManager? = null

        fun getVodSubtitleManager(): VODSubtitleManager? = vodSubtitleManager

        /**
         * Subtitles start off, and startSubtitle and setSubtitleParams both test against
         * NOT_SHOW_SUBTITLE.
         */
        @get:JvmName("vodSubtitleLangValue")
        var vodSubtitleLang: String = NOT_SHOW_SUBTITLE

        fun getVodSubtitleLang(): String = vodSubtitleLang

        @get:JvmName("vodSubtitleSyncValue")
        var vodSubtitleSync: Float = 0f

        fun getVodSubtitleSync(): Float = vodSubtitleSync

        var requestLongPressBtn = false

        /**
         * Kept in the companion, so a single flag serves all bars; it is set by onShowPlaybar and
         * onHidePlaybar.
         */
        private var shownPlayBar = false

        fun isShownPlayBar(): Boolean = shownPlayBar

        /**
         * Sets the subtitle language that the next VOD starts with ("NOT_SHOW_SUBTITLE": none).
         */
        fun setSubTitleLangCaching(lang: String) {
            vodSubtitleLang = lang
        }

        /**
         * The jump of the jump keys, in ms, as set in the settings.
         */
        fun getJumpTime(): Int = STBAPIManager.getInstance().getVodJumpTimeValue()
    }

    /**
     * Shows the subtitle text that SubtitleResetTask finds for the play position.
     */
    class SubtitleTimer(private val bar: VodPlayBar) {
        var text: String? = null
        var message: Message? = null
        var lastSyncTime = 0
        private var timer: Timer? = null
        /**
         * The handler runs on the main looper, so the view is changed on the UI thread whatever
         * thread sends the message.
         */
        var mHandler: Handler? = Handler(Looper.getMainLooper()) { msg ->
            val view = bar.parentViewGroup.findViewById<SmartSubtitleView>(R.id.ssv_subtitle)
            when (msg.what) {
                PlayBarConst.SubtitleHandleMsg.MSG_SHOW_SUBTITLE -> {
                    // The as? cast turns a non-String obj into null text instead of throwing.
                    view?.text = msg.obj as? String
                    // Records the play position at which the text appeared, or 0 when there is no
                    // player.
                    lastSyncTime = bar.mPlayer?.currentPosition ?: 0
                }
                PlayBarConst.SubtitleHandleMsg.MSG_SET_BLANK_SUBTITLE -> view?.text = ""
            }
            true
        }

        fun start() {
            // Stopping first means a repeated start never leaves two timers running, and a new
            // Timer is needed because a cancelled one cannot be scheduled again.
            stop()
            timer = Timer().also { it.schedule(SubtitleResetTask(bar, this), 0L, PlayBarConst.INTERVAL_SUBTITLE_TIMER.toLong()) }
        }

        fun stop() {
            timer?.cancel()
            timer = null
            // Passing null drops every pending show or blank message, so no text appears after the
            // stop.
            mHandler?.removeCallbacksAndMessages(null)
        }
    }

    var mPlayer: BtvMediaPlayer? = null
    var mVODSubtitleCallback: VODSubtitleManager.VODSubtitleManagerCallback? = null
    var mCurrentState: BtvMediaPlayer.ControlType? = null
    var isSubtitleTrickPlay = false
    var isSubtitleRewindPlay = false
    var isChangedSubtitleLanguage = false
    var currentTrickSpeed = 1000
    var mCurrentPlayTime = 0

    /**
     * The play position (ms) that the bar shows.
     */
    var getCurrentTime = 0
        set(value) {
            field = value
            // Setting the shown time also moves mCurrentPlayTime, the position that the jump
            // message seeks to.
            mCurrentPlayTime = value
        }
    /**
     * Reads 0 when there is no player, which keeps isEnableControl false.
     */
    val getTotalTime: Int
        get() = mPlayer?.duration ?: 0

    var mVodListAdapter: VodListAdapter? = null
    var mVodListManager: LinearLayoutManager? = LinearLayoutManager(parentViewGroup.context, RecyclerView.HORIZONTAL, false)
    /**
     * The default returns false, so keys go on to normal handling. makeTabAdapter takes the value
     * current at that call, so set this first.
     */
    var mOnKeyListenerVodList: View.OnKeyListener = View.OnKeyListener { _, _, _ -> false }
    var contentType: PlayBarConst.eContentType = PlayBarConst.eContentType.NONE
    private var todayOcean = false
    private var todayPreview = false
    private var todayBtv = false
    private var insidePlayState = false
    private var insideNowOn = false
    /**
     * A trick play to resume after the next jump; the jump message uses it once and then clears
     * it.
     */
    private var requestTrickAfterJump: Triple<Boolean, Int, BtvMediaPlayer.ControlType?>? = null
    private var tabAdapter: VodTabAdapter? = null
    private val subtitleTimer = SubtitleTimer(this)

    val mHandlerUI = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            PlayBarConst.HandleMsg.MSG_JUPER_JUMP_MEDIA_REFRESH -> {
                // The message seeks to mCurrentPlayTime. If the request flag is true and a state
                // is given, it then resumes that state at that speed. The request is cleared
                // either way, so one setRequestTrickAfterJump applies to one jump only.
                getCurrentTime = mCurrentPlayTime
                mPlayer?.seekMedia(mCurrentPlayTime)
                requestTrickAfterJump?.let { (request, speed, state) ->
                    if (request && state != null) mPlayer?.controlMedia(state, speed)
                }
                requestTrickAfterJump = null
            }
        }
        true
    }

    fun isTodayOcean() = todayOcean
    fun isTodayPreview() = todayPreview
    fun isTodayBtv() = todayBtv

    /**
     * The bar takes control keys once its player has the content's time (duration).
     */
    fun isEnableControl(): Boolean = mPlayer != null && getTotalTime > 0

    fun setTodayType(ocean: Boolean, preview: Boolean, btv: Boolean) {
        todayOcean = ocean
        todayPreview = preview
        todayBtv = btv
    }

    fun onShowPlaybar() {
        shownPlayBar = true
        parentViewGroup.findViewById<View>(R.id.cl_play_bar_list)?.visibility = View.VISIBLE
    }

    fun onHidePlaybar() {
        LogUtil.info(LOGD, "onHidePlaybar")
        shownPlayBar = false
        // A hide message still pending would only repeat the hide, so it is dropped.
        mHandlerUI.removeMessages(PlayBarConst.HandleMsg.MSG_HIDE_PLAYBAR)
        parentViewGroup.findViewById<View>(R.id.cl_play_bar_list)?.visibility = View.GONE
    }

    /**
     * The position that a jump of jumpTime from current reaches, kept inside the content.
     */
    fun computeJumpTime(isNext: Boolean, jumpTime: Int, current: Int, total: Int): Int {
        // For current 50000, jump 10000 and total 55000, a forward jump gives 60000, which is
        // clamped to 55000. A backward jump from 5000 gives -5000, which becomes 0. With total 0
        // or less, only the lower bound applies.
        val target = if (isNext) current + jumpTime else current - jumpTime
        return if (total > 0) target.coerceIn(0, total) else target.coerceAtLeast(0)
    }

    fun jumpMedia(isNext: Boolean) {
        // Starts from the player's real position, and keeps the last known one when there is no
        // player.
        mCurrentPlayTime = mPlayer?.currentPosition ?: mCurrentPlayTime
        // The jump size is read from the settings on every call, so a change applies to the next
        // jump.
        JumpMediaRunner(this, isNext, getJumpTime()).invokeSuspend()
    }

    /**
     * After the jump the trick play (speed, direction) goes on.
     */
    fun setRequestTrickAfterJump(request: Boolean, speed: Int, state: BtvMediaPlayer.ControlType?) {
        requestTrickAfterJump = Triple(request, speed, state)
    }

    fun setVODCurrentPlayState() {
        // Stays null when there is no player.
        mCurrentState = mPlayer?.let { if (it.isPlaying) BtvMediaPlayer.ControlType.PLAY else BtvMediaPlayer.ControlType.PAUSE }
    }

    /**
     * Plays from the scene's start.
     */
    fun playInsideScene(sceneItem: InsideDataItem.InsideSceneItem) {
        LogUtil.info(LOGD, "playInsideScene. ${sceneItem.tmtag_fr_tmsc}")
        mCurrentPlayTime = sceneItem.tmtag_fr_tmsc
        // The scene start is sent through the same jump message, so it seeks the same way and also
        // resumes a pending trick play.
        mHandlerUI.sendEmptyMessage(PlayBarConst.HandleMsg.MSG_JUPER_JUMP_MEDIA_REFRESH)
    }

    fun setInsidePlayState(state: Boolean) {
        insidePlayState = state
    }

    fun setInsideNowBtn(isOn: Boolean) {
        insideNowOn = isOn
    }

    fun hideIntroInfo() {
        mHandlerUI.removeMessages(PlayBarConst.HandleMsg.MSG_SHOW_JUMP_INTRO)
    }

    fun hideIntroInfoBg() {
        mHandlerUI.removeMessages(PlayBarConst.HandleMsg.MSG_SHOW_INTRO_INFO_BG)
    }

    fun hideGradeUi() {
        mHandlerUI.removeMessages(PlayBarConst.HandleMsg.MSG_SHOW_GRADE_INFO)
    }

    fun requestLastEndingPrsItem() {
        LogUtil.info(LOGD, "requestLastEndingPrsItem")
    }

    /**
     * Tells when the content has subtitles in more than one language.
     */
    fun checkMultiCaptionNotice() {
        // No manager or no language info counts as 0, so only two or more languages send the
        // notice.
        val languages = vodSubtitleManager?.getLanguageInfo()?.size ?: 0
        if (languages > 1) mHandlerUI.sendEmptyMessage(PlayBarConst.HandleMsg.MSG_SHOW_SUBTITLE_NOTICE)
    }

    /**
     * Places the subtitles above the inside screen or the play bar (margin in dp).
     */
    fun setSubtitleParams(isShow: Boolean, margin: Int, type: PlayBarConst.SubtitleUiType) {
        val view = parentViewGroup.findViewById<SmartSubtitleView>(R.id.ssv_subtitle) ?: return
        // The view is shown only when asked and when a language is chosen.
        view.visibility = if (isShow && vodSubtitleLang != NOT_SHOW_SUBTITLE) View.VISIBLE else View.GONE
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Converts dp to px: a margin of 40 at density 1.5 gives 60 px. Assigning layoutParams
            // again makes the view apply the change.
            it.bottomMargin = (margin * view.resources.displayMetrics.density).toInt()
            view.layoutParams = it
        }
        LogUtil.info(LOGD, "setSubtitleParams. $isShow, $margin, $type")
    }

    fun startSubtitle() {
        // No timer runs without a manager or while subtitles are off.
        if (vodSubtitleManager != null && vodSubtitleLang != NOT_SHOW_SUBTITLE) subtitleTimer.start()
    }

    fun stopSubtitle() {
        subtitleTimer.stop()
    }

    /**
     * Fills the list under the bar (see SetVodListRunner).
     */
    fun setVodList(list: ArrayList<*>?, tabList: ArrayList<TabItem>, curIdx: Int, holderType: PlayBarConst.ListHolderType,
                   indicatorTitle: String?, rvHeight: Int) {
        SetVodListRunner(list, tabList, this, curIdx, holderType, indicatorTitle, rvHeight).invokeSuspend()
    }

    fun makeTabAdapter(tabList: ArrayList<TabItem>) {
        // Without the tab view, no adapter is made and tabAdapter keeps its old value.
        val tabs = parentViewGroup.findViewById<RecyclerView>(R.id.rv_play_bar_tab) ?: return
        val manager = LinearLayoutManager(tabs.context, RecyclerView.HORIZONTAL, false)
        tabs.layoutManager = manager
        // The tabs are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        tabAdapter = VodTabAdapter(ArrayList<TabItem?>(tabList), tabs, manager, mOnKeyListenerVodList, null)
        tabs.adapter = tabAdapter
    }

    /**
     * Shows the list's title and tab count above it, or hides it.
     */
    fun setListUiIndicator(isShow: Boolean, title: String? = null, tabCount: Int = 0) {
        LogUtil.info(LOGD, "setListUiIndicator. $isShow, $title, tabs: $tabCount")
        parentViewGroup.findViewById<View>(R.id.cl_play_bar_list)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Marks the continue-watching option with the stored mode, or clears it.
     */
    fun setContinueStateIconUi(mode: String?, isReset: Boolean) {
        LogUtil.info(LOGD, "setContinueStateIconUi. $mode, reset: $isReset")
    }

    fun stopFastChAnimation() {
        mHandlerUI.removeMessages(PlayBarConst.HandleMsg.MSG_SHOW_FAST_CH)
    }

    fun stopVodAnimation() {
        mHandlerUI.removeMessages(PlayBarConst.HandleMsg.MSG_SHOW_VOD_BANNER)
    }
}
