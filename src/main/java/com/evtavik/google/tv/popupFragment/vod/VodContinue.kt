/*
 * Shows a popup for a video-on-demand title that offers to resume, restart, play the next episode,
 * open details or cancel, and passes each choice to VodContinuePresenter. onActivityCreated hands
 * the transition bundle to the presenter and starts listening for keys. initLayout then fills the
 * left info panel (title, episode details, watch progress) and builds the buttons. Button clicks
 * and BACK/EXIT keys call presenter methods, and the presenter calls back through the View methods
 * (cancel, finish, toasts). The next-episode button's tag is shared state:
 * setNextEpisodeFocusListener can replace it, and its focus listener reads it each time focus
 * arrives, so it always previews the latest value.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.SpeechBubbleView
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.VODPaymentInput
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.VodPlayerUtils
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

class VodContinue : PopupFragment(), VodContinueContract.View {

    companion object {
        /**
         * Log tag used by every LogUtil call here and returned by getLogTag.
         */
        const val LOGD = "VodContinue"

        // BUNDLE KEY
        const val DATA_BUNDLE_OBJECT_VOD_CONTINUE_DATA = "DATA_BUNDLE_OBJECT_VOD_CONTINUE_DATA"
        /**
         * Bundle keys; each string is the same as its constant name.
         */
        const val DATA_BUNDLE_OBJECT_VOD_CONTINUE_LISTENER = "DATA_BUNDLE_OBJECT_VOD_CONTINUE_LISTENER"
    }

    /**
     * Built on first access with this fragment as its view. The first access is in
     * onActivityCreated, so the presenter exists before any button can call it.
     */
    val mPresenter: VodContinuePresenter by lazy {
        VodContinuePresenter(this)
    }

    /**
     * Integer button kinds used by initBtnView. NONE hides the leading arrow and moves the title
     * to a guideline. Any other kind shows a play icon, and NEXT also shows the next-episode text
     * or the latest flag.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(BTN_TYPE.NONE, BTN_TYPE.CONTINUE, BTN_TYPE.FIRST, BTN_TYPE.NEXT)
    annotation class BTN_TYPE {
        companion object {
            public const val NONE = 0
            public const val CONTINUE = 1
            public const val FIRST = 2
            public const val NEXT = 3
        }
    }

    /**
     * Watch state passed to initLayout. watchRate is read as a percentage: 100 hides the resume
     * button, and 0 is drawn as 1 on the bar. Because payment and playObj sit outside the
     * constructor, they are left out of equals, hashCode and toString. playObj must be set before
     * initLayout, or reading it throws.
     */
    data class VodContinueInfo (
            val title: String,
            val watchTime: Int,
            val watchRate: Int,
            val totalTime: Int
    ) {
        var payment: VODPaymentInput? = null
        lateinit var playObj: PlayObject
    }

    /**
     * Values one changeEpisode call shows in the info panel. isSeries controls whether the episode
     * number and air date can appear; actor and guest are shown whenever they are non-empty.
     */
    data class EpisodeData (
            val isSeries: Boolean = false,
            val sub_title: String?,
            val brcast_tseq_nm: String?,
            val brcast_exps_dy: String?,
            val actor: String?,
            val guest: String?,
            val isDirect: Boolean
    )

    /**
     * Describes one button for initBtnView. nextText is only read when btnType is NEXT.
     */
    data class EpisodeBtnData (
            val titleText: String,
            val btnLayout: ConstraintLayout,
            val btnType: Int,
            val nextText: String? = null
    )

    /**
     * Purchase speech bubble found in initBtnLayout; it is shown while the next-episode button is
     * focused and that episode is not direct-view.
     */
    private var mNeedPurchaseLayout: SpeechBubbleView? = null
    /**
     * Kept as a field so setNextEpisodeFocusListener can replace its tag after the layout is
     * built.
     */
    private var mNextEpisodeBtn: ConstraintLayout? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Presenter setup must run before the keys are registered, because the key observer calls
        // the presenter.
        mPresenter.initBundleData(transitionBundle)
        initKey()
    }

    override fun onShowFragment() {
        super.onShowFragment()
        // Registers the key observers again each time the popup is shown again, to pair with the
        // release in onHideFragment.
        initKey()
    }

    override fun onHideFragment() {
        super.onHideFragment()
        // removeObserver drops this observer from every key/action pair it was added for.
        releaseKey()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also released here, because the view can be destroyed without onHideFragment running.
        releaseKey()
    }

    /**
     * Incoming bundles are ignored; this popup reacts only to clicks, keys and presenter
     * callbacks.
     */
    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_popup_vod_continue
    }


    override fun getLogTag(): String {
        return LOGD
    }

    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun isFullUi(): Boolean {
        return false
    }

    /**
     * Subscribes to EXIT single-down and to BACK down, single-down and up. The observer handles
     * each of these four cases differently.
     */
    private fun initKey() {
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT , mKeyEventObserver)
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.BACK, mKeyEventObserver)
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, mKeyEventObserver)
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BACK, mKeyEventObserver)
    }

    private fun releaseKey() {
        KeyEventObservable.getInstance().removeObserver(mKeyEventObserver)
    }

    private val mKeyEventObserver = object : KeyEventObservable.KeyEventObserver {
        override fun onKeyEvent(keyBundle: KeyEventBundle?) {
            // Skips events another observer has already claimed, so cancel cannot run twice for
            // one press.
            if (keyBundle == null || keyBundle.isAlreadyProcess) {
                return
            }
            // BACK down and single-down are only marked as handled, so other observers cannot use
            // the press. Cancel waits for the key to come up.
            if (keyBundle.keyEventType == KeyEventBundle.eKeyEventType.BACK && (keyBundle.keyAction == KeyEventObservable.eKeyEventAction.KEY_DOWN  || keyBundle.keyAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN)) {
                // && binds tighter than ||, so this reads as BACK (only KEY_UP is left by now) or
                // EXIT single-down; both cancel the popup.
                keyBundle.isAlreadyProcess = true
            } else if (keyBundle.keyEventType == KeyEventBundle.eKeyEventType.BACK || keyBundle.keyAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN && keyBundle.keyEventType == KeyEventBundle.eKeyEventType.EXIT) {
                mPresenter.pressBtnCancel()
                keyBundle.isAlreadyProcess = true
            }
        }
    }

    /**
     * Contract entry point: fills the info panel first, then the buttons, and focus is set at the
     * end of initBtnLayout.
     */
    override fun initLayout(data: VodContinueInfo) {
        initLeftLayout(data)
        initBtnLayout(data)
    }

    private fun changeEpisode(info: EpisodeData) {
        // Calls arrive through runOnUiThread and focus callbacks, so they can run after the
        // fragment has left its activity; findViewById would then fail.
        if (!isAdded || isDetached) return
        LogUtil.info(LOGD, "changeEpisode() $info")

        // init subtext
        (findViewById(R.id.f_popup_vod_continue_sub_text) as TextView).apply {
            this.text = info.sub_title
            // Starts with an ellipsis, then after 1000 ms switches to marquee. A TextView only
            // scrolls a marquee while it is selected, so isSelected is set too.
            this.ellipsize = TextUtils.TruncateAt.END
            this.postDelayed( {
                this.ellipsize = TextUtils.TruncateAt.MARQUEE
                this.isSelected = true
            }, 1000)
        }

        // init episode number
        (findViewById(R.id.f_popup_vod_continue_episode_num_text) as TextView).apply {
            // The episode number shows only for series with a non-empty value; for example "12"
            // gets the suffix added, and a null or empty value hides the view.
            if (info.isSeries && !TextUtils.isEmpty(info.brcast_tseq_nm)) {
                this.text = info.brcast_tseq_nm + "회"
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }

        // init broadcast date
        (findViewById(R.id.f_popup_vod_continue_brcast_date) as TextView).apply {
            if (info.isSeries && !TextUtils.isEmpty(info.brcast_exps_dy)) {
                this.text = "${info.brcast_exps_dy} 방영"
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }

        // init actor
        (findViewById(R.id.f_popup_vod_continue_actor_text) as TextView).apply {
            if (!TextUtils.isEmpty(info.actor)) {
                this.text = info.actor
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }

        // init guest
        val guestTitle = findViewById(R.id.f_popup_vod_continue_guest_title) as TextView
        val guestText = findViewById(R.id.f_popup_vod_continue_guest_text) as TextView
        // The guest label and value are shown or hidden together. The text is also cleared so no
        // old guest stays in the hidden view.
        if (!TextUtils.isEmpty(info.guest)) {
            guestTitle.visibility = View.VISIBLE
            guestText.visibility = View.VISIBLE
            guestText.text = info.guest
        } else {
            guestText.text = ""
            guestText.visibility = View.GONE
            guestTitle.visibility = View.GONE
        }
    }

    /**
     * Toggles the whole constraint Group (bar and time labels). The value is written only when it
     * changes.
     */
    private fun changeProgressBarVisible(visible: Int) {
        val progressGroup = findViewById(R.id.f_popup_vod_continue_progress_group) as Group
        if (progressGroup.visibility != visible) {
            progressGroup.visibility = visible
        }
    }

    private fun initLeftLayout(data: VodContinueInfo) {

        val contents = data.playObj.synopsis?.contents
        var isSeries = false
        // The title counts as a series only when sris_typ_cd is "01" and series_info is non-empty.
        // initBtnLayout repeats the same test, so both halves agree.
        if (contents != null && "01" == contents.sris_typ_cd && !(AndroidUtil.isListEmpty(contents.series_info))) {
            isSeries = true
        }

        // init title
        val titleView = findViewById(R.id.f_popup_vod_continue_title) as TextView
        // A series title keeps one line so the episode details have room; other titles may use two
        // lines.
        if (isSeries) {
            titleView.setSingleLine(true)
            titleView.setMaxLines(1)
        } else {
            titleView.setSingleLine(false)
            titleView.setMaxLines(2)
        }
        titleView.text = data.title

        contents?.run {

            // init episode
            val stb = STBGlobal.getInstance()
            val activity = stb.getMainActivity()
            // Fills the episode text on the UI thread of the main activity from STBGlobal. If that
            // activity is null, the episode fields stay as the layout set them.
            activity?.runOnUiThread {
                changeEpisode(EpisodeData(isSeries, contents.sub_title, contents.brcast_tseq_nm, contents.brcast_exps_dy, contents.actor, contents.guest, true))
            }
            LogUtil.info(LOGD, "initLeftLayout() num : ${contents.brcast_tseq_nm}, brcast_dy : ${contents.brcast_dy}, actor : ${contents.actor}, guest : ${contents.guest}")
        }

        // init progress bar
        (findViewById(R.id.f_popup_vod_continue_progress) as ProgressBar).apply {
            this.max = 100
            // A watch rate of 0 is shown as 1 of 100 so a sliver of the bar always shows; 37 is
            // shown as 37.
            this.progress = if (data.watchRate != 0) {
                data.watchRate
            } else {
                1
            }
        }

        // init left progress time
        val watchTimeStr = VodPlayerUtils.getInstance().changeHHMMSS(data.watchTime)
        val totalTimeStr = VodPlayerUtils.getInstance().changeHHMMSS(data.totalTime)
        // Remaining time is total minus watched; for example totalTime 3600 and watchTime 1200
        // give 2400, which goes to changeHHMMSS.
        val leftTimeStr = VodPlayerUtils.getInstance().changeHHMMSS(data.totalTime - data.watchTime)
        LogUtil.info(LOGD, "initLeftLayout() watch : $watchTimeStr, total : $totalTimeStr, left : $leftTimeStr")
        (findViewById(R.id.f_popup_vod_continue_left_start_time) as TextView).apply {
            this.text = watchTimeStr
        }

        // init remaining time
        (findViewById(R.id.f_popup_vod_continue_left_total_time) as TextView).apply {
            this.text = leftTimeStr
        }
    }

    private fun initBtnLayout(data: VodContinueInfo) {

        mNeedPurchaseLayout = findViewById(R.id.vod_continue_need_purchase_layout) as SpeechBubbleView
        val arrowDrawable = Res.drawable.img_tooltip_tri_left
        mNeedPurchaseLayout?.setArrowDrawable(arrowDrawable)

        val continuePlayBtnLayout = findViewById(R.id.f_popup_vod_continue_play_btn) as ConstraintLayout
        // A fully watched title (rate 100) gets no resume button, so focus goes to the restart
        // button at the end.
        continuePlayBtnLayout.visibility = if (data.watchRate == 100) View.GONE else View.VISIBLE

        if (data.watchRate < 100) {
            val continueTitle = if (data.playObj.isDirectView) "이어보기" else "이어보기"
            initBtnView(EpisodeBtnData(continueTitle, continuePlayBtnLayout, BTN_TYPE.CONTINUE))
            continuePlayBtnLayout.setOnClickListener {
                mPresenter.sendLog(continueTitle)
                // Resumes from the stored watchTime; the restart button below calls the same
                // method without a start time.
                mPresenter.nextVodContinue(data.watchTime)
            }
        }

        val startContinuePlayBtn = findViewById(R.id.f_popup_vod_continue_reset_time_btn) as ConstraintLayout
        val startTitle = "처음부터 보기"
        initBtnView(EpisodeBtnData(startTitle, startContinuePlayBtn, BTN_TYPE.FIRST))
        startContinuePlayBtn.setOnClickListener {
            mPresenter.sendLog(startTitle)
            mPresenter.nextVodContinue()
        }

        val contents = data.playObj.synopsis?.contents

        mNextEpisodeBtn = findViewById(R.id.f_popup_vod_continue_next_episode_btn) as ConstraintLayout
        val synopsisBtn = findViewById(R.id.f_popup_vod_continue_synopsis_btn) as ConstraintLayout
        var isSeries = false
        if (contents != null && "01" == contents.sris_typ_cd && !(AndroidUtil.isListEmpty(contents.series_info))) {
            isSeries = true
        }
        if (contents != null && isSeries) {
            // The next-episode button is hidden when the presenter reports the current item is
            // last, or when checkBlockSeriesOnlyEpisode is true.
            val isLastEpisode = mPresenter.curItemIsLast() || mPresenter.checkBlockSeriesOnlyEpisode()
            if (!isLastEpisode) { // only if not last episode
                mNextEpisodeBtn?.visibility = View.VISIBLE
                val nextTitle = "다음 회차"
                // nextSeriesInfoFlag's text is shown beside the button title, or the latest flag
                // when it matches vod_continue_latest.
                val latestText = mPresenter.nextSeriesInfoFlag()
                initBtnView(EpisodeBtnData(nextTitle, mNextEpisodeBtn!!, BTN_TYPE.NEXT, latestText))
                mNextEpisodeBtn?.setOnClickListener {
                    // The focus listener is removed before playing the next episode, so the focus
                    // loss that follows the click does not bring back the current episode's
                    // details.
                    mNextEpisodeBtn?.onFocusChangeListener = null
                    mPresenter.sendLog(nextTitle)
                    mPresenter.nextVodEpisode()
                }

                mPresenter.sendNextEpisodeSynopsisInfo()
                val activity = STBGlobal.getInstance().getMainActivity()
                // The first tag is whatever nextSeriesInfo returns. setNextEpisodeFocusListener
                // may later replace it with a PlayObject, which the focus listener handles
                // separately.
                var nextPlayData = mPresenter.nextSeriesInfo()
                mNextEpisodeBtn?.run {
                    this.tag = nextPlayData
                    this.onFocusChangeListener = View.OnFocusChangeListener { view, isFocus ->
                        if (isFocus) {
                            val isDirectView: Boolean
                            val num: String?
                            val sub_title: String?
                            val time: String?
                            val actor: String?
                            val guest: String?

                            val obj = mNextEpisodeBtn?.tag
                            // A series item has no actor/guest fields here, so it reuses the
                            // current episode's cast. It is always treated as direct-view, so no
                            // purchase bubble appears.
                            if (obj is ResponseEUXP_010.SSMSeriesItem) { // 시리즈 영상은 모두 direct_view true
                                isDirectView = true
                                num = obj.brcast_tseq_nm ?: ""
                                sub_title = obj.sub_title ?: ""
                                time = obj.brcast_exps_dy ?: ""
                                actor = contents.actor
                                guest = contents.guest
                            } else if (obj is PlayObject) {
                                // A PlayObject carries its own synopsis and direct-view flag;
                                // missing fields become empty strings so the matching views are
                                // hidden.
                                isDirectView = obj.isDirectView

                                val syno = obj.synopsis?.contents

                                num = syno?.brcast_tseq_nm ?: ""
                                sub_title = syno?.sub_title ?: ""
                                time = syno?.brcast_exps_dy ?: ""
                                actor = syno?.actor ?: ""
                                guest = syno?.guest ?: ""

                            } else {
                                // Any other tag, including null, shows a series panel with every
                                // episode field hidden.
                                isDirectView = true
                                num = null
                                sub_title = null
                                time = null
                                actor = null
                                guest = null
                            }

                            activity?.runOnUiThread {
                                // While the next episode is previewed, the current progress group
                                // is hidden because it describes the current title.
                                changeProgressBarVisible(View.INVISIBLE)
                                changeEpisode(EpisodeData(true, sub_title, num, time, actor, guest, isDirectView))
                                mNeedPurchaseLayout?.run {
                                    // A non-direct-view episode gets the purchase bubble, shown
                                    // with its arrow and animated in.
                                    if (!isDirectView) { // 구매 유도 말풍선 표시
                                        this.visibility = View.VISIBLE
                                        val arrowDrawable = Res.drawable.img_tooltip_tri_left
                                        this.setArrowDrawable(arrowDrawable)
                                        this.startAnimation()
                                    } else {
                                        if (this.visibility == View.VISIBLE) {
                                            this.visibility = View.INVISIBLE
                                        }
                                    }
                                }
                            }
                        } else {
                            activity?.runOnUiThread {
                                // On focus loss the current episode's details and progress come
                                // back, and a visible purchase bubble closes with its animation.
                                changeProgressBarVisible(View.VISIBLE)
                                changeEpisode(EpisodeData(true, contents.sub_title, contents.brcast_tseq_nm, contents.brcast_exps_dy, contents.actor, contents.guest, true))
                                mNeedPurchaseLayout?.run {
                                    if (this.visibility == View.VISIBLE) {
                                        this.closeAnimation()
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                LogUtil.info(LOGD, "curItem is last one")
                mNextEpisodeBtn?.visibility = View.GONE
            }
        }

        // The details button label depends on the same series test as the next-episode button.
        val synopsisTitle = if (contents != null && isSeries) {
            "회차 및 상세정보"
        } else {
            "상세정보"
        }
        synopsisBtn.visibility = View.VISIBLE
        initBtnView(EpisodeBtnData(synopsisTitle, synopsisBtn, BTN_TYPE.NONE))
        synopsisBtn.setOnClickListener {
            mPresenter.sendLog(synopsisTitle)
            mPresenter.showSynopsis()
        }

        val cancelBtn = findViewById(R.id.f_popup_vod_continue_cancel_btn) as ConstraintLayout
        val cancelTitle = "취소"
        initBtnView(EpisodeBtnData(cancelTitle, cancelBtn, BTN_TYPE.NONE))
        cancelBtn.setOnClickListener {
            mPresenter.sendLog(cancelTitle)
            mPresenter.pressBtnCancel()
        }

        // Resume is focused first when it exists; otherwise restart, which is always present.
        if (continuePlayBtnLayout.visibility == View.VISIBLE) {
            continuePlayBtnLayout.requestFocus()
        } else {
            startContinuePlayBtn.requestFocus()
        }
    }

    /**
     * Swaps the next-episode button's tag; the next time it gets focus, the preview is built from
     * this PlayObject.
     */
    override fun setNextEpisodeFocusListener(nextPlayObj: PlayObject) {
        mNextEpisodeBtn?.tag = nextPlayObj
    }

    private fun initBtnView(data: EpisodeBtnData) {
        LogUtil.info(LOGD, "initBtnView data : $data")

        val continuePlayBtnLayout = data.btnLayout
        (continuePlayBtnLayout.parent as ViewGroup).clipChildren = false
        continuePlayBtnLayout.setBackgroundResource(R.drawable.darkmode_select_vod_next_series_bg)
        continuePlayBtnLayout.isFocusable = true
        continuePlayBtnLayout.isFocusableInTouchMode = true
        continuePlayBtnLayout.isClickable = true

        val arrow = continuePlayBtnLayout.findViewById<ImageView>(R.id.v_popup_vod_continue_arrow).apply {
            this.visibility = if (data.btnType == BTN_TYPE.NONE) View.GONE else View.VISIBLE
        }

        val textView = continuePlayBtnLayout.findViewById<TextView>(R.id.v_popup_vod_continue_episode_text_view)
        val latest = continuePlayBtnLayout.findViewById<TextView>(R.id.v_popup_vod_continue_latest_flag)
        // Only NEXT buttons with nextText change the episode text and latest flag. Other buttons
        // keep those views as the layout set them.
        if (data.btnType == BTN_TYPE.NEXT && data.nextText != null) {
            if (data.nextText == getString(R.string.vod_continue_latest)) {
                textView.text = ""
                latest.visibility = View.VISIBLE
                textView.visibility = View.GONE
            } else {
                textView.text = data.nextText
                latest.visibility = View.GONE
                textView.visibility = View.VISIBLE
            }
        }

        val title = continuePlayBtnLayout.findViewById<TextView>(R.id.v_popup_vod_continue_title)
        val param = title.layoutParams as ConstraintLayout.LayoutParams
        // Typed buttons put the title right of the play icon with an 11 dp gap; NONE buttons,
        // whose arrow is gone, align the title to the guideline with no margin.
        if (data.btnType != BTN_TYPE.NONE) {
            val playDrawable = Res.drawable.ic_play
            arrow.setImageDrawable(Res.getDrawable(activity, playDrawable))
            param.startToEnd = arrow.id
            param.marginStart = AndroidUtil.changeDP2Pixel(11)
        } else {
            val textLeftGuideline = continuePlayBtnLayout.findViewById<Guideline>(R.id.v_popup_vod_continue_text_left_line)
            param.startToEnd = textLeftGuideline.id
            param.marginStart = 0
        }
        title.layoutParams = param
        title.text = data.titleText
    }

    override fun pressBtnCancel() {
        LogUtil.info(LOGD, "pressBtnCancel()")
        val stb = STBGlobal.getInstance()
        val activity = stb.getMainActivity()
        if (activity != null) {
            // Tells the main activity's PlayerManager that no VOD is being prepared any more.
            PlayerManager.getInstance(activity).setPrepareVod(false)
        }

        val activityRun = getActivity()
        activityRun?.runOnUiThread {
            // The stop bundle is sent only when the current player is VOD and has not started
            // playing, so a VOD already playing keeps running.
            if (stb.getCurrentPlayerType() == PlayerManager.MediaType.VOD) {
                val pm = PlayerManager.getInstance(getActivity() as MainActivity?)
                if (pm?.playbackState != BtvMediaPlayer.PlaybackState.Started) {
                    val playBundle = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
                    playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", true) // 취소 클릭시 상세정보 보여주도록 설정
                    sendBundle(playBundle)
                }
            }
        }
    }

    override fun finishPage() {
        LogUtil.info(LOGD, "finishPage()")
        // Asks the host to clear the fragment registered as POPUP_VOD_CONTINUE, which closes this
        // popup.
        val bundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_VOD_CONTINUE)
        sendBundle(bundle)
    }

    override fun showToast(msg: String) {
        val activity = getActivity()
        activity?.runOnUiThread {
            // Toasts run on the UI thread, and nothing is shown if the fragment has no activity.
            AndroidUtil.showToast(getActivity(), msg)
        }
    }

    override fun showSameVodToast(playType: PlayType) {
        val mainActivity = STBGlobal.getInstance().getMainActivity()
        mainActivity?.runOnUiThread {
            // Clips get their own same-content message; every other play type shares the general
            // one.
            val stringID = if (playType == PlayType.CLIP) R.string.dialog_vod_current_content_clip else R.string.dialog_vod_current_content
            AndroidUtil.showToast(mainActivity, mainActivity.resources.getString(stringID))
        }
    }

    interface VodContinueListener {
        /**
         * Callback for continuing playback with payment and play data; startTime defaults to 0,
         * meaning the start of the video.
         */
        fun continueNextVod(paymentInput: VODPaymentInput?, playObject: PlayObject?, startTime: Int = 0)
    }
}
