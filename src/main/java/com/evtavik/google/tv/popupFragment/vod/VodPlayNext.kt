/*
 * Shows a countdown popup after playback ends and, once the count drops below zero, closes itself
 * and hands the next item to the presenter. The presenter reads the transition bundle and calls
 * back initLayout, which records the count and from-type and then fills one of five layouts with
 * button labels, focus links, a title and a poster. CountDownPageTimer ticks on a single-thread
 * executor but does its counting through a main-looper Handler, so mViewTimeCount, the timer
 * labels and the summary bubble are only touched on the UI thread. Each button keeps its label in
 * its tag, and onClick passes that tag to getConfig for the navigation log before delegating to
 * the presenter.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.SpeechBubbleView
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.KeyEventObservable.KeyEventObserver
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.others.PaymentUtil
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.data.BlockNextItem
import com.evtavik.google.tv.player.vod.data.MonthPlayListItem
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.server.IFRequestCallBack
import com.evtavik.google.tv.server.IFRequestManager
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Popup shown when a VOD ends. It offers the next item with a countdown and plays it automatically
 * when the count runs out. The layout is picked by TYPE_VOD_PLAY_NEXT_POPUP. Timers start in
 * onResume and stop in onPause and onDestroyView, or while the child watch-limit popup is shown.
 */
class VodPlayNext : PopupFragment(), View.OnClickListener,
    VodPlayNextContract.View, UIControlManager.UIChangeListener {

    /**
     * Constants for the log tag and for the timer period.
     */
    companion object {
        const val LOGD = "VodPlayNext"

        /**
         * Milliseconds between timer ticks. CountDownPageTimer.set uses it as both the first delay
         * and the period, so one unit of mViewTimeCount lasts one second.
         */
        const val TIMER_DELAY_TIME = 1000

    }

    /**
     * Int codes for the layout variants. The annotation only marks Int fields and parameters and
     * nothing checks the value. initLayout shows no layout for a code outside 0..4, while onResume
     * still starts the countdown.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class TYPE_VOD_PLAY_NEXT_POPUP {
        companion object {
            const val TYPE_NEXT_DEFAULT = 0
            const val TYPE_NEXT_CLIP = 1
            const val TYPE_NEXT_PLAY_LIST = 2
            const val TYPE_NEXT_BLOCK = 3
            const val TYPE_NEXT_TODAY_BTV = 4
        }
    }

    /**
     * Codes for how the popup ends. mFromType holds the value passed in at creation and selects
     * the log category. onClick passes its own per-button code to getConfig, where TIMER_FINISH
     * has no branch and keeps the WATCH_CONTINUE default.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FINISH_FROM_TYPE {
        companion object {
            const val TIMER_FINISH = 0
            const val CLICK_LEFT_BTN = 1
            const val CLICK_RIGHT_BTN = 2
            const val CLICK_WATCH_ORIGINAL = 3
            const val CLICK_PURCHASE_BTN = 4
            const val CLICK_DETAIL_BTN = 5
        }
    }

    /**
     * Created on first access with this fragment as the contract view, so presenter callbacks such
     * as initLayout arrive back here.
     */
    val mPresenter: VodPlayNextPresenter by lazy { VodPlayNextPresenter(this) }

    /**
     * Layout variant set by initLayout. The timer tick reads it to decide whether refreshCount
     * runs, and sendNextVod receives it on every next-item request.
     */
    @TYPE_VOD_PLAY_NEXT_POPUP
    var mPopupType = TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_DEFAULT

    /**
     * Starting count in seconds, copied from limitTime next to mViewTimeCount. Nothing in this
     * class changes it afterwards.
     */
    var mEndingTime = 0
    /**
     * Seconds left. Each tick shows the value and then decrements it, and it reaches -1 when the
     * countdown ends. onClick logs its current value with every button press. It is never reset on
     * resume, so a paused countdown continues from where it stopped.
     */
    var mViewTimeCount = 0

    /**
     * Plain number label on the default layout's right button. It stays null on the other layouts,
     * so the tick skips that update there.
     */
    var mTimerTextView: TextView? = null
    /**
     * True only when the displayed left (or clip center) label equals the stop-remind string,
     * which requires leftBtnText to carry that text because the fallback label is the plain stop
     * string. When it is true, clicking that button also sends VOD_STOP.
     */
    var mIsLeftBtnFinish = false
    /**
     * Tooltip bubble, assigned only by initLayoutDefault. showSummary and checkSummaryFinish do
     * nothing while it is null.
     */
    var mSummaryView: SpeechBubbleView? = null

    /**
     * From-type given by the caller. getCategory maps it to the log category for every button
     * press, whichever button was pressed.
     */
    @FINISH_FROM_TYPE
    private var mFromType = FINISH_FROM_TYPE.TIMER_FINISH

    /**
     * Progress button of the clip, play list, block and today layouts, and null on the default
     * layout. Its maximum is limitTime. The timer lifecycle methods start, pause and destroy its
     * own animation alongside mPageTimer.
     */
    private var mProgressBtn: VodNextProgressButton? = null

    /**
     * Created once in onResume and reused across pauses. onDestroyView shuts it down and clears
     * it.
     */
    private var mPageTimer: CountDownPageTimer? = null
    /**
     * Formatted countdown label of the play list and today layouts, written by refreshCount. It is
     * null on the other layouts.
     */
    private var mTimerText: TextView? = null

    /**
     * Set while the child watch-limit popup is visible, so that onResume does not restart the
     * countdown behind it. It is cleared when this popup reports visible again or when the view is
     * destroyed.
     */
    private var mIsTimerPause = false

    /**
     * Base 메소드
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mPresenter.initBundleData(transitionBundle)

        // Registers EXIT and STOP handling. onShowFragment registers again after onHideFragment
        // has released the observer.
        initKey()
    }

    override fun onShowFragment() {
        super.onShowFragment()

        initKey()
    }

    override fun onHideFragment() {
        super.onHideFragment()

        // Removes the observer, so this popup no longer consumes EXIT and STOP while it is hidden.
        releaseKey()
    }

    /**
     * Key Event 관련 처리
     */
    private val mKeyEventObserver: KeyEventObserver = object : KeyEventObserver
    {
        // Reacts only to single key-down events and ignores bundles that another observer already
        // processed. EXIT closes the popup. STOP is marked processed with no other action, so
        // observers that check isAlreadyProcess, as this one does, skip it while the popup is up.
        override fun onKeyEvent(keyBundle: KeyEventBundle?) {

            if (keyBundle!!.isAlreadyProcess()) return

            if(keyBundle.getKeyAction() == eKeyEventAction.KEY_SINGLE_DOWN)
            {
                if(keyBundle.getKeyEventType() == eKeyEventType.EXIT)
                {
                    onFinish()
                    keyBundle.setAlreadyProcess(true)
                }
                else if(keyBundle.getKeyEventType() == eKeyEventType.STOP)
                {
                    keyBundle.setAlreadyProcess(true)
                }
            }
        }
    }

    /**
     * Adds the same observer instance for both key types. releaseKey removes it by the observer
     * reference alone.
     */
    private fun initKey() {
        with(KeyEventObservable.getInstance()) {
            addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.EXIT, mKeyEventObserver)
            addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.STOP, mKeyEventObserver)
        }
    }

    private fun releaseKey() {
        KeyEventObservable.getInstance().removeObserver(mKeyEventObserver)
    }

    /**
     * 일반 VOD 종료 후 Default 형태의 화면
     */

    /**
     * 다음 VOD 클래스 형태로부터 전달 받은 데이터를 가지는 클래스
     */
    data class VodPlayNextData (
        val limitTime: Int,
        val leftBtnText: String,
        @TYPE_VOD_PLAY_NEXT_POPUP
        val popupType: Int,
        val vodInfo: VODContentInfo,
        val nextItem: Any?,

        @FINISH_FROM_TYPE
        val fromType : Int,
    )

    /**
     * Contract callback that copies limitTime into both counters, and stores the from-type, before
     * building the layout. The timer and the logs therefore see these values for any popup type,
     * including an unknown one for which no layout becomes visible.
     */
    override fun initLayout(nextData: VodPlayNextData) {

        this.mPopupType = nextData.popupType
        this.mViewTimeCount = nextData.limitTime
        this.mEndingTime = nextData.limitTime
        this.mFromType = nextData.fromType

        when (mPopupType) {
            TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_DEFAULT ->
            {
                initLayoutDefault(nextData)
            }
            TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_CLIP ->
            {
                initLayoutClip(nextData)
            }
            TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_PLAY_LIST ->
            {
                initLayoutPlayList(nextData)
            }
            TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_BLOCK ->
            {
                initLayoutBlock(nextData)
            }
            TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_TODAY_BTV ->
            {
                initLayoutTodayBtv(nextData)
            }
            else ->
            {

            }
        }
    }


    /**
     * Builds the two-button variant: a stop button on the left and the next button on the right,
     * which carries the plain seconds label. It also wires up the tooltip bubble and the
     * direct-play check.
     */
    private fun initLayoutDefault(nextData: VodPlayNextData)
    {
        LogUtil.info(LOGD, "initLayoutDefault() "+nextData)

        val layoutView = findViewById(R.id.f_popup_vod_next_default_layout) as ViewGroup
        layoutView.visibility = View.VISIBLE
        layoutView.clipChildren = false

        val rightBtn = layoutView.findViewById<View>(R.id.v_popup_vod_next_right_btn) as ConstraintLayout
        val rightBtnTitle = layoutView.findViewById<View>(R.id.v_popup_vod_next_right_btn_text_title) as TextView
        val leftBtn = layoutView.findViewById<View>(R.id.v_popup_vod_next_left_btn) as DarkModeButton
        mTimerTextView = layoutView.findViewById<View>(R.id.v_popup_vod_next_right_btn_text_timer) as TextView

        // The focus links keep D-pad movement inside the pair. The right button points to itself
        // in every direction except left, and the left button points to itself in every direction
        // except right.
        rightBtn.setClickable(true)
        rightBtn.setFocusable(true)
        rightBtn.setFocusableInTouchMode(true)
        rightBtn.setNextFocusRightId(rightBtn.getId())
        rightBtn.setNextFocusUpId(rightBtn.getId())
        rightBtn.setNextFocusDownId(rightBtn.getId())
        rightBtn.setNextFocusLeftId(leftBtn.getId())
        rightBtn.setOnClickListener(this)

        // Shows the starting count at once. The immediate first tick in set writes the same value
        // again.
        mTimerTextView?.let {
            it.setTextColor(it.resources.getColor(R.color.c_ffffff))
            it.text = mViewTimeCount.toString()
        }
        // The label is chosen in priority order: continue mode first, then a SeriesInfo whose
        // isCallNextSeries is true, otherwise the next-episode text. The chosen text also becomes
        // the tag. getConfig logs WATCH_NEXT_SEASON for the next-series text and WATCH_NEXT for
        // the other texts.
        rightBtnTitle.text =
            if(mPresenter.getContinueMode() == true) {
                resources.getString(R.string.vod_play_next_popup_cur_repeat_series)
            }
            else if (nextData.nextItem is SeriesInfo && (nextData.nextItem as SeriesInfo).isCallNextSeries == true)
            {
                resources.getString(R.string.vod_play_next_popup_vod_stop_next_series)
            }
            else {
                resources.getString(R.string.vod_play_next_popup_next_episode)
            }
        rightBtn.tag = rightBtnTitle.text


        with (leftBtn)
        {
            setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold))
            // An empty leftBtnText falls back to the plain stop label, which leaves
            // mIsLeftBtnFinish false.
            val text = if(TextUtils.isEmpty(nextData.leftBtnText)) {
                resources.getString(R.string.vod_play_next_popup_vod_stop)
            }
                else {
                    nextData.leftBtnText
                }
            setText(text)
            tag = text
            setNextFocusRightId(rightBtn.getId())
            setNextFocusUpId(leftBtn.getId())
            setNextFocusDownId(leftBtn.getId())
            setNextFocusLeftId(leftBtn.getId())
            setOnClickListener(this@VodPlayNext)

            // Compared after setText, so the check uses the text actually displayed rather than
            // the raw input.
            mIsLeftBtnFinish = (leftBtn.text == this@VodPlayNext.getResources().getString(R.string.vod_play_next_popup_vod_stop_remind))
        }

        mSummaryView = layoutView.findViewById<View>(R.id.popup_play_next_right_top_summary) as SpeechBubbleView
        mSummaryView!!.setArrowDrawable(Res.drawable.img_tooltip_tri_2_down)

        // Only the default and clip layouts run the direct-play check. Its result can only show
        // mSummaryView.
        initDirectVod(nextData)
        // Initial focus goes to the right button 200 ms later through the main looper, not during
        // this call.
        Handler(Looper.getMainLooper()).postDelayed({ rightBtn.requestFocus() }, 200)
    }


    /**
     * Clip VOD 종료 후
     */
    private fun initLayoutClip(nextData: VodPlayNextData)
    {
        LogUtil.info(LOGD, "initLayoutClip")

        // Three-button variant. A left current-clip button appears only for clips with an episode
        // id, a center stop button follows, and a right progress button has its own countdown
        // animation.
        val layoutView = findViewById(R.id.f_popup_vod_next_clip_layout) as ViewGroup
        layoutView.visibility = View.VISIBLE
        layoutView.clipChildren = false

        mProgressBtn = layoutView.findViewById<View>(R.id.v_popup_vod_next_clip_right_btn) as VodNextProgressButton
        val centerBtn = layoutView.findViewById<View>(R.id.v_popup_vod_next_clip_center_btn) as DarkModeButton
        val leftBtn = layoutView.findViewById<View>(R.id.v_popup_vod_next_clip_left_btn) as DarkModeButton

        // Tracks which button receives initial focus. It starts as the progress button, and the
        // left button replaces it when that button is shown.
        var firstFocusView: View? = null
        mProgressBtn?.let {
            val text = if(mPresenter.getContinueMode() == true)
            {
                it.resources.getString(R.string.vod_play_next_popup_cur_repeat)
            }
            else
            {
                it.resources.getString(R.string.vod_play_next_next_contents)
            }

            it.setText(text)
            it.setClickable(true)
            it.setFocusable(true)
            it.setFocusableInTouchMode(true)
            it.tag = text
            it.setNextFocusRightId(it.getId())
            it.setNextFocusUpId(it.getId())
            it.setNextFocusDownId(it.getId())
            it.setNextFocusLeftId(centerBtn.getId())
            // The progress runs from 0 to limitTime, the same span that mViewTimeCount counts
            // down.
            it.setProgressMax(nextData.limitTime)
            it.setProgress(0)
            it.setOnClickListener(this)
            firstFocusView = it
        }

        with (centerBtn)
        {
            setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold))
            var text = if(TextUtils.isEmpty(nextData.leftBtnText)) {
                resources.getString(R.string.vod_play_next_popup_vod_stop)
            }
                else {
                    nextData.leftBtnText
                }
            setText(text)
            tag = text

            // The center button moves right to the progress button and otherwise stays in place.
            // Its left link is changed below only when the left button is shown.
            mProgressBtn?.let { setNextFocusRightId(it.getId()) }
            setNextFocusUpId(getId())
            setNextFocusDownId(getId())
            setNextFocusLeftId(getId())
            setOnClickListener(this@VodPlayNext)

            mIsLeftBtnFinish = (centerBtn.text == this@VodPlayNext.getResources().getString(R.string.vod_play_next_popup_vod_stop_remind))
        }

        val posterView = layoutView.findViewById<VodPlayNextPosterView>(R.id.v_popup_vod_next_clip_view)
        val imagePoster = posterView.imageView

        // Only an SSMContentsItem fills the poster and the title. Any other next item leaves both
        // as the layout defines them.
        if(nextData.nextItem is ResponseEUXP_024.SSMContentsItem){
            val item = nextData.nextItem as ResponseEUXP_024.SSMContentsItem

            val image = item.poster_filename_h
            LogUtil.info(LOGD, "initLayoutClip() image : "+image)
            with(ImageRequest.Builder(
                imagePoster,
                image
            ))
            {
                setSize("366_206")
                setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                setRadius(9)
                ImageLoader.loadImage(build())
            }

            val titleView = layoutView.findViewById<TextView>(R.id.v_popup_vod_next_clip_title_view)
            titleView!!.text = item.title
        }

        // The left button appears only when the current VOD has clip info with a non-empty episode
        // id. Clicking it logs WATCH_ORIGINAL, closes the popup and asks the presenter for the
        // current clip's purchase.
        if(nextData.vodInfo.mClipInfo != null && nextData.vodInfo.mClipInfo.episodeId.isNullOrEmpty() == false) {
            with (leftBtn)
            {
                setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold))

                setFocusable(true)
                setFocusableInTouchMode(true)
                setClickable(true)

                val text = getString(R.string.vod_play_next_popup_cur_clip)
                setText(text)
                tag = text
                visibility = View.VISIBLE
                setNextFocusRightId(centerBtn.getId())
                setNextFocusUpId(leftBtn.getId())
                setNextFocusDownId(leftBtn.getId())
                setNextFocusLeftId(leftBtn.getId())
                setOnClickListener(this@VodPlayNext)

                centerBtn.setNextFocusLeftId(leftBtn.getId())

                firstFocusView = leftBtn
            }
        }


        // This layout never assigns mSummaryView, so a non-direct result from the check shows
        // nothing here.
        initDirectVod(nextData)
        // When the left button is shown, it receives focus instead of the progress button, after
        // the same 200 ms delay used by the default layout.
        firstFocusView?.let {
            Handler(Looper.getMainLooper()).postDelayed({ it.requestFocus() }, 200)
        }


    }


    /**
     * VOD 다음 콘텐츠가 바로보기인지 요금제 콘텐츠인지 판단하는 루틴 SCS PAY001 호출
     */
    private fun initDirectVod(nextData: VodPlayNextData)
    {
        val vodInfo = nextData.vodInfo

        val continueMode = STBAPIManager.getInstance().getVodContinueMode()
        // All five conditions must hold: default play mode, a synopsis flagged as a series,
        // discountPackage true, and the continue mode from STBAPIManager equal to "VOD_CONTINUE".
        // If any one fails, no request is made and the bubble stays hidden.
        var isCheckNextVod =
            (vodInfo.playMode == PlayMode.DEFAULT &&
                    vodInfo.synopsis != null &&
                    vodInfo.synopsis.isSeries == true &&
                    vodInfo.discountPackage == true &&
                    continueMode == "VOD_CONTINUE")

        LogUtil.info(LOGD, "initDirectVod() check : "+isCheckNextVod+", discountPackage : "+vodInfo.discountPackage
            +", continueMode : "+continueMode)

        if(isCheckNextVod == true) {
            // A success body that is not a ResponseSCS_PAY001 is dropped by the safe cast. A
            // failure is only logged. In both cases the bubble stays hidden.
            IFRequestManager.getInstance().requestSCSPAY001(vodInfo,object : IFRequestCallBack {
                    override fun onServerSuccess(res: BaseResponseDto) {

                        LogUtil.info(LOGD, "requestSCSPAY001 res serverSuccess()")
                        (res as? ResponseSCS_PAY001)?.let {
                            checkDirectNextVod(it)
                        }
                    }

                    override fun onServerFailure(dto: BaseResponseDto, isGwErr: Boolean, isSslErr: Boolean, t: Throwable?) {

                        LogUtil.info(LOGD, "requestSCSPAY001 res onServerFailure()")

                    }
                })
        }
    }

    /**
     * When PaymentUtil.checkDirect returns false, the bubble is shown on the UI thread through the
     * main activity. If getMainActivity returns null, nothing is shown. checkSummaryFinish closes
     * the bubble again when the count reaches 0.
     */
    private fun checkDirectNextVod(directInfo : ResponseSCS_PAY001)
    {
        val checkDirecet = PaymentUtil.checkDirect(directInfo)
        LogUtil.info(LOGD, "checkDirectNextVod checkDirecet : "+checkDirecet)
        if(checkDirecet == false)
        {
            // 일정시간 유지
            STBGlobal.getInstance().getMainActivity()?.runOnUiThread {
                showSummary()
            }
        }
    }

    private fun showSummary()
    {
        LogUtil.info(LOGD, "showSummary()")

        mSummaryView?.let {
            it.visibility = View.VISIBLE
            it.startAnimation()

        }
    }


    /**
     * 시리즈 일 경우, VOD 의 플레이 리스트를 Display
     */
    private fun initLayoutPlayList(nextData: VodPlayNextData) {
        // Single-button variant with a formatted countdown label and a vertical poster of the next
        // item.
        LogUtil.info(LOGD, "initLayoutPlayList() "+nextData)

        val layoutView = findViewById(R.id.f_popup_vod_next_play_list_layout) as ViewGroup
        layoutView.visibility = View.VISIBLE
        layoutView.clipChildren = false

        mProgressBtn = layoutView.findViewById<View>(R.id.popup_vod_next_play_list_right_btn) as VodNextProgressButton
        mTimerText = layoutView.findViewById<View>(R.id.popup_vod_next_play_list_timer_text) as TextView

        mProgressBtn?.let {

            // In continue mode the button shows the repeat label. Otherwise it shows the play-list
            // text, which getConfig treats as an ordinary next-item label and logs as WATCH_NEXT.
            val btnText = if(mPresenter.getContinueMode() == true)
            {
                it.resources.getString(R.string.vod_play_next_popup_cur_repeat)
            }
            else
            {
                it.resources.getString(R.string.vod_play_next_play_list_right_text)
            }
            it.setText(btnText)

            it.setProgressMax(nextData.limitTime)
            it.setProgress(0)
            it.setClickable(true)
            it.setFocusable(true)
            it.setFocusableInTouchMode(true)
            it.tag = btnText
            it.setOnClickListener(this)
        }

        val titleView = layoutView.findViewById<View>(R.id.popup_vod_next_play_list_title) as TextView

        // The title and the two poster names come from whichever of three item types nextItem is,
        // but only the vertical poster is loaded below. A null next item, or one of any other
        // type, leaves the title label and the poster untouched.
        var title : String? = null
        var posterImageH : String? = null
        var posterImageV : String? = null

        if(nextData.nextItem != null)
        {
            if(nextData.nextItem is PlayObject.PlayItem)
            {
                nextData.nextItem as PlayObject.PlayItem
                title = nextData.nextItem.title
                titleView?.text = title

                posterImageH = nextData.nextItem.poster_filename_h
                posterImageV = nextData.nextItem.poster_filename_v
            }
            else if(nextData.nextItem is SeriesInfo)
            {
                nextData.nextItem as SeriesInfo
                val seriesTitle = nextData.vodInfo.synopsis?.title
                // The series title is joined with the episode number, for example "Title" and
                // seriesNo 3 give "Title 3 회". The title is left empty when synopsis is null.
                if (nextData.vodInfo.synopsis != null) title = seriesTitle+" "+nextData.nextItem.seriesNo.toString()+" 회"
                titleView?.text = title

                posterImageH = nextData.nextItem.poster_filename_h
                posterImageV = nextData.nextItem.poster_filename_v
            }
            else if(nextData.nextItem is MonthPlayListItem)
            {
                // MonthPlayListItem supplies its own title and poster fields. The log line reads
                // the nested euxp010_seriesItem instead.
                title = nextData.nextItem.title
                titleView?.text = title

                posterImageH = nextData.nextItem.posterImageH
                posterImageV = nextData.nextItem.posterImageV

                LogUtil.info(LOGD, "initLayoutBlock() #3 nextData file v : "+nextData.nextItem.euxp010_seriesItem.poster_filename_v
                    +", file h : "+nextData.nextItem.euxp010_seriesItem.poster_filename_h+", title : "+nextData.nextItem.title)
            }
            LogUtil.info(LOGD, "initLayoutPlayList() image h "+posterImageH+", v : "+posterImageV)
        }

        val posterView = layoutView.findViewById<VodPlayNextPosterView>(R.id.popup_vod_next_play_list_poster_view)
        val imagePoster = posterView.imageView
        // No image request is made when no vertical poster name was found.
        posterImageV?.let { image ->
            with(
                ImageRequest.Builder(
                    imagePoster,
                    image
                )
            ) {
                setSize("248_354")
                setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                setRadius(9)
                ImageLoader.loadImage(build())
            }
        }

        // Focus is posted to the button's message queue rather than requested during this call.
        // setLastFocusView also receives the button.
        mProgressBtn?.let {
            it.post { mProgressBtn!!.requestFocus() }
        }
        setLastFocusView(mProgressBtn)
    }

    /**
     * 시리즈, 차이어플레이 BlockIndex, Synopsis 데이터를 Display
     * 바로 보기, 요금제 가능성 모두 있음.
     */
    private fun initLayoutBlock(nextData: VodPlayNextData) {
        // Variant with the progress button, an optional purchase button, and either a poster card
        // or a thumbnail card chosen by the type of the next item.
        LogUtil.info(LOGD, "initLayoutBlock() "+nextData)

        val layoutView = findViewById(R.id.f_popup_vod_next_block_layout) as ViewGroup
        layoutView.visibility = View.VISIBLE
        layoutView.clipChildren = false

        mProgressBtn = layoutView.findViewById<View>(R.id.popup_vod_next_block_right_btn) as VodNextProgressButton
        mProgressBtn?.let {

            val text = if(mPresenter.getContinueMode() == true) {
                it.resources.getString(R.string.vod_play_next_popup_cur_repeat)
            }
                else {
                    it.resources.getString(R.string.vod_play_next_next_contents)
                }
            it.setProgressMax(nextData.limitTime)
            it.setProgress(0)
            it.setText(text)
            it.setClickable(true)
            it.setFocusable(true)
            it.setFocusableInTouchMode(true)
            it.tag = text
            it.setOnClickListener(this)
        }

        // 바로보기가 아닌 경우 구매 표시
        val blockInfo = nextData.vodInfo.mBlockInfo
        // A missing mBlockInfo also shows the purchase button. Clicking it logs PURCHASE and calls
        // sendCurBlockPurchase without calling onFinish first.
        if (blockInfo == null || blockInfo.blockPlayType != 0) {
            val purchaseBtn = layoutView.findViewById<DarkModeButton>(R.id.popup_vod_next_block_purchase_btn)
            purchaseBtn.setClickable(true)
            purchaseBtn.setFocusable(true)
            purchaseBtn.setFocusableInTouchMode(true)
            purchaseBtn.tag = getString(R.string.vod_play_next_purchase_text)
            purchaseBtn.visibility = View.VISIBLE
            purchaseBtn.setOnClickListener(this)
        }

        val titleView =
            layoutView.findViewById<TextView>(R.id.popup_vod_next_block_title)

        // The title starts empty, so an unrecognised next item shows a blank title. layoutType
        // then stays 0, so the poster card becomes visible with no image requested.
        var title: String? = ""
        var layoutType = 0 // 0 : Poster, 8 : Thumb

        var posterImage : String? = null

        if(nextData.nextItem  is ResponseEUXP_009.GridItem.Block){

            LogUtil.info(LOGD, "initLayoutBlock() #1 nextData file v : "+nextData.nextItem.poster_filename_v
                +", file h : "+nextData.nextItem.poster_filename_h+", title : ")


            // Poster View
            title = nextData.nextItem.title
            posterImage = nextData.nextItem.poster_filename_v

            layoutType = 0
        }
        else if(nextData.nextItem is ResponseEUXP_024.SSMContentsItem){

            LogUtil.info(LOGD, "initLayoutBlock() #2 nextData file v : "+nextData.nextItem.poster_filename_v
                +", file h : "+nextData.nextItem.poster_filename_h+", title : ")

            title = nextData.nextItem.title
            posterImage = nextData.nextItem.poster_filename_v
            layoutType = 0
        }
        else if(nextData.nextItem is BlockNextItem){

            LogUtil.info(LOGD, "initLayoutBlock() #3 nextData file v : "+nextData.nextItem.euxp010_seriesItem.poster_filename_v
                +", file h : "+nextData.nextItem.euxp010_seriesItem.poster_filename_h+", title : ")

            // 이미지 정보 설정
            title = nextData.nextItem.title
            posterImage = nextData.nextItem.imagePath
            layoutType = 0
        }
        else if(nextData.nextItem is SeriesInfo)
        {
            // Example: synopsis title "Drama" and seriesNo 5 give "Drama 5 회". Without a synopsis
            // the title stays empty. Series items use the horizontal poster and the thumbnail
            // card.
            if(nextData.vodInfo.synopsis != null)
            {
                title = nextData.vodInfo.synopsis.title+" "+nextData.nextItem.seriesNo.toString()+" 회"
            }
            // TODO. 이미지 정보 개별 검색 필요
            posterImage = nextData.nextItem.poster_filename_h
            layoutType = 8

            LogUtil.info(LOGD, "initLayoutBlock() #4 nextData file v : "+nextData.nextItem.poster_filename_v
                +", file h : "+nextData.nextItem.poster_filename_h+", title : "+title)
        }

        titleView.text = title

        // 포스트 정보 업데이트
        if(layoutType == 0)
        {
            val posterView = layoutView.findViewById<VodPlayNextPosterView>(R.id.popup_vod_next_block_poster_card_view)
            posterView.visibility = View.VISIBLE
            val imagePoster = posterView.imageView
            posterImage?.let { image ->

                LogUtil.info(LOGD, "initLayoutBlock()#1 image : "+image)
                with(
                    ImageRequest.Builder(
                        imagePoster,
                        image
                    )
                ) {
                    setSize("248_356")
                    setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                    setRadius(9)
                    ImageLoader.loadImage(build())
                }
            }
        }
        else
        {
            val thumbView = layoutView.findViewById<VodPlayNextPosterView>(R.id.popup_vod_next_block_thumb_card_view)
            thumbView.visibility = View.VISIBLE
            val imagePoster = thumbView.imageView

            posterImage?.let { image ->

                LogUtil.info(LOGD, "initLayoutBlock()#2 image : "+image)

                with(
                    ImageRequest.Builder(
                        imagePoster,
                        image
                    )
                ) {
                    setSize("366_206")
                    setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                    setRadius(9)
                    ImageLoader.loadImage(build())
                }
            }
        }

        // Focus is posted to the progress button and the button is passed to setLastFocusView.
        // Both steps are skipped if the button is missing.
        mProgressBtn?.let {
            it.post { mProgressBtn!!.requestFocus() }

            setLastFocusView(mProgressBtn)
        }
    }

    /**
     * Live 오늘의 BTV 종료 후 본 팝업 클래스 노출
     */
    private fun initLayoutTodayBtv(nextData: VodPlayNextData) {
        // Similar to the block variant. Here presenter checks decide the purchase and detail
        // buttons, the title width follows the card type, and the timer label moves above a
        // thumbnail card.
        LogUtil.info(LOGD, "initLayoutTodayBtv() "+nextData)

        val layoutView = findViewById(R.id.f_popup_vod_next_today_layout) as ViewGroup
        layoutView.visibility = View.VISIBLE
        layoutView.clipChildren = false

        mProgressBtn = layoutView.findViewById<View>(R.id.popup_vod_next_today_right_btn) as VodNextProgressButton
        mTimerText = layoutView.findViewById<View>(R.id.popup_vod_next_today_timer_text) as TextView

        mProgressBtn?.let {

            it.setProgressMax(nextData.limitTime)
            it.setProgress(0)

            val text = if(mPresenter.getContinueMode() == true) {
                it.resources.getString(R.string.vod_play_next_popup_cur_repeat)
            }
                else {
                    it.resources.getString(R.string.vod_play_next_next_contents)
                }
            it.setText(text)
            it.setClickable(true)
            it.setFocusable(true)
            it.setFocusableInTouchMode(true)
            it.tag = text
            it.setOnClickListener(this)
        }

        val purchaseBtn = layoutView.findViewById<View>(R.id.popup_vod_next_today_purchase_btn) as DarkModeButton
        // Whether the purchase button is shown depends only on the presenter's check of the
        // current VOD. Its click finishes the popup before calling sendCurBlockPurchase.
        if(mPresenter.todayBtvNeedPurchasePopup(nextData.vodInfo))
        {
            purchaseBtn.setClickable(true)
            purchaseBtn.setFocusable(true)
            purchaseBtn.setFocusableInTouchMode(true)
            purchaseBtn.tag = getString(R.string.vod_play_next_purchase_text)
            purchaseBtn.visibility = View.VISIBLE
            purchaseBtn.setOnClickListener(this)
        }

        if(mPresenter.todayBtvNeedDetailBtn(nextData.vodInfo))
        {
            val detailBtn = layoutView.findViewById<DarkModeButton>(R.id.popup_vod_next_today_detail_btn)

            // 구매 Btn 이 보이지 않는다면 LayoutParam 수정.
            if(purchaseBtn.visibility != View.VISIBLE)
            {
                // With no purchase button, the detail button is anchored so that its end meets the
                // progress button's start and their tops align. A null layoutParams leaves the
                // button as laid out.
                val param = detailBtn.layoutParams as ConstraintLayout.LayoutParams?
                param?.let { params ->
                    mProgressBtn?.let {
                        params.endToStart = mProgressBtn!!.getId()
                        params.topToTop = mProgressBtn!!.getId()
                    }
                }
                detailBtn.layoutParams = param
            }

            detailBtn.setClickable(true)
            detailBtn.setFocusable(true)
            detailBtn.setFocusableInTouchMode(true)
            detailBtn.tag = getString(R.string.vod_play_next_detail_text)
            detailBtn.visibility = View.VISIBLE
            detailBtn.setOnClickListener(this)
        }

        val titleView =
            layoutView.findViewById<TextView>(R.id.popup_vod_next_today_title)

        var title: String? = ""
        var layoutType = 0 // 0 : Poster, 8 : Thumb

        var posterImage : String? = null

        if(nextData.nextItem  is ResponseEUXP_009.GridItem.Block){

            LogUtil.info(LOGD, "initLayoutTodayBtv() #1 nextData file v : "+nextData.nextItem.poster_filename_v
                +", file h : "+nextData.nextItem.poster_filename_h+", title : ")


            // Poster View
            title = nextData.nextItem.title
            posterImage = nextData.nextItem.poster_filename_v

            layoutType = 0
        }
        else if(nextData.nextItem is ResponseEUXP_024.SSMContentsItem) {

            LogUtil.info(LOGD, "initLayoutTodayBtv() #2 nextData file v : "+nextData.nextItem.poster_filename_v
                +", file h : "+nextData.nextItem.poster_filename_h+", title : ")

            title = nextData.nextItem.title
            posterImage = nextData.nextItem.poster_filename_v
            layoutType = 0
        }
        else if(nextData.nextItem is BlockNextItem){

            LogUtil.info(LOGD, "initLayoutTodayBtv() #3 nextData file v : "+nextData.nextItem.euxp010_seriesItem.poster_filename_v
                +", file h : "+nextData.nextItem.euxp010_seriesItem.poster_filename_h+", title : ")

            // 이미지 정보 설정
            title = nextData.nextItem.title
            posterImage = nextData.nextItem.imagePath
            layoutType = 0
        }
        else if(nextData.nextItem is SeriesInfo)
        {
            if(nextData.vodInfo.synopsis != null)
            {
                // Unlike initLayoutBlock, no space comes before the suffix: "Drama" and seriesNo 5
                // give "Drama 5회".
                title = nextData.vodInfo.synopsis.title+" "+nextData.nextItem.seriesNo.toString()+"회"
            }
            // TODO. 이미지 정보 개별 검색 필요
            posterImage = nextData.nextItem.poster_filename_h
            layoutType = 8

            LogUtil.info(LOGD, "initLayoutTodayBtv() #4 nextData file v : "+nextData.nextItem.poster_filename_v
                +", file h : "+nextData.nextItem.poster_filename_h+", title : "+title)
        }

        // The title width is capped at 124 dp next to a poster card and at 250 dp next to a
        // thumbnail card, converted to pixels by AndroidUtil.changeDP2Pixel.
        titleView.maxWidth = AndroidUtil.changeDP2Pixel(if(layoutType == 0) 124f else 250f)
        titleView.text = title

        // 포스트 정보 업데이트
        if(layoutType == 0)
        {
            val posterView = layoutView.findViewById<VodPlayNextPosterView>(R.id.popup_vod_next_today_poster_card_layout)
            posterView.visibility = View.VISIBLE

            val imagePoster = posterView.imageView
            posterImage?.let { image ->
                LogUtil.info(LOGD, "initLayoutTodayBtv()#1 image : "+image)

                with(
                    ImageRequest.Builder(
                        imagePoster,
                        image
                    )
                ) {
                    setSize("248_356")
                    setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                    setRadius(9)
                    ImageLoader.loadImage(build())
                }
            }
        }
        else
        {
            val thumbView = layoutView.findViewById<VodPlayNextPosterView>(R.id.popup_vod_next_today_thumb_card_layout)
            thumbView.visibility = View.VISIBLE
            val imagePoster = thumbView.imageView

            // For the thumbnail card, the timer label is moved so that it sits above the card and
            // its end lines up with the card's end.
            mTimerText?.let {
                val param = it.layoutParams as ConstraintLayout.LayoutParams
                param.bottomToTop = thumbView.getId()
                param.endToEnd = thumbView.getId()

                it.layoutParams = param
            }

            posterImage?.let { image ->
                LogUtil.info(LOGD, "initLayoutTodayBtv()#2 image : "+image)

                with(
                    ImageRequest.Builder(
                        imagePoster,
                        image
                    )
                ) {
                    setSize("382_262")
                    setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                    setRadius(9)
                    ImageLoader.loadImage(build())
                }
            }
        }

        // Same focus handling as the block variant: the focus request is posted and
        // setLastFocusView receives the progress button.
        mProgressBtn?.let {
            it.post { mProgressBtn!!.requestFocus() }

            setLastFocusView(mProgressBtn)
        }
    }


    override fun getLogTag(): String {
        return LOGD
    }

    /**
     * Bundles sent to this popup are ignored.
     */
    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_popup_vod_next
    }

    override fun isFullUi(): Boolean {
        return false
    }


    /**
     * Writes the formatted countdown for the play list and today layouts, using mViewTimeCount
     * before the tick decrements it, so the tick at count 0 shows 0 once just before the timer
     * stops. It is skipped when there is no activity or no label.
     */
    private fun refreshCount() {
        val activity = getActivity() as MainActivity?

        if (mTimerText != null && activity != null) {

            val timerText = activity.getString(
                R.string.vod_play_next_play_list_timer_text,
                mViewTimeCount
            )

            mTimerText!!.text = timerText
        }
    }




    /**
     * Turns fixed-rate background ticks into main-thread updates. The executor thread only posts
     * an empty message, and the Handler callback does all the counting and stopping.
     */
    private inner class CountDownPageTimer {

        /**
         * Created together with the timer. shutdown sets it to null and set creates a new one,
         * because a shut-down executor accepts no new tasks.
         */
        private var mScheduleTimer: ScheduledExecutorService? =
            Executors.newSingleThreadScheduledExecutor()

        /**
         * Captured once when the timer is created. If it is null, every tick is skipped and the
         * count never moves.
         */
        private val mainActivity = STBGlobal.getInstance().getMainActivity()

        /**
         * The handler uses the main looper, so the callback already runs on the UI thread and
         * runOnUiThread executes its block at once.
         */
        private val mTimerHandler = Handler(Looper.getMainLooper(), Handler.Callback {
            mainActivity?.runOnUiThread {
                    // 타이머에서 받아와 초 단위를 1초 줄이는 액션

                if (mViewTimeCount > 0 && mTimerTextView != null) {
                    // Only positive counts reach the default layout's label, so on the final tick
                    // it keeps showing 1.
                    LogUtil.debug(LOGD, "timer text : $mViewTimeCount")
                    mTimerTextView?.text = mViewTimeCount.toString()
                }

                if (mPopupType == TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_PLAY_LIST
                    || mPopupType == TYPE_VOD_PLAY_NEXT_POPUP.TYPE_NEXT_TODAY_BTV) {
                    refreshCount()
                }
                // Trace for limitTime 10: the immediate tick in set shows 10 and leaves 9, and the
                // tick at 9 s shows 1 and leaves 0, which closes the summary bubble. The tick at
                // 10 s leaves -1 and calls processTimerStop. The popup therefore lasts about
                // limitTime seconds over eleven ticks.
                mViewTimeCount--

                if (mViewTimeCount == 0) {

                    checkSummaryFinish()
                }

                if (mViewTimeCount < 0) {
                    processTimerStop()
                }
            }
            // Returning false lets the Handler go on to its own handleMessage, which has no
            // override here.
            return@Callback false
        })

        /**
         * Runs on the executor thread and only sends message 0 to the handler.
         */
        private val mTimerRunnable: Runnable = Runnable {
            mTimerHandler.sendEmptyMessage(0)
        }

        /**
         * Schedules a tick every second after a one-second delay and also runs one tick
         * immediately, so the current count appears and drops by one as soon as set is called.
         * Each call adds another fixed-rate task, so callers pair set with shutdown; the lifecycle
         * does this through onPause.
         */
        fun set() {
            LogUtil.debug(LOGD, "set timer time : $mViewTimeCount")

            try {
                if (mScheduleTimer == null) mScheduleTimer =
                    Executors.newSingleThreadScheduledExecutor()

                mScheduleTimer?.let {
                    it.scheduleAtFixedRate(
                        mTimerRunnable, TIMER_DELAY_TIME.toLong(),
                        TIMER_DELAY_TIME.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    it.execute(mTimerRunnable)

                }
            } catch (e: Exception) {
                // A rejected schedule, or any other failure, is only logged, and the countdown
                // stays stopped.
                LogUtil.info(LOGD, "RefreshTimer set() Exception : $e")
                e.printStackTrace()
            }
        }

        /**
         * Shuts the executor down, which cancels its periodic task under the executor's default
         * policy. It also drops any tick message already queued and clears the executor so that
         * the next set starts a new one.
         */
        fun shutdown() {
            LogUtil.debug(LOGD, "shutdown() $mViewTimeCount")

            mScheduleTimer?.let {
                if (!it.isShutdown) {
                    it.shutdown()
                }
            }
            mTimerHandler.removeCallbacksAndMessages(null)
            mScheduleTimer = null
        }
    }

    /**
     * Runs when the count goes below zero. It closes the popup, then asks the presenter for the
     * next item unless STBGlobal reports the child watch limit, in which case the popup only
     * closes.
     */
    private fun processTimerStop() {
        LogUtil.debug(LOGD, "processTimerStop()")

        onFinish()

        if(STBGlobal.getInstance().isChildrenSeeLimit() == false) {
            mPresenter.sendNextVod(mPopupType)
        }
    }

    /**
     * Keeps one timer instance for the lifetime of the fragment's view.
     */
    private fun createTimer() {

        if (mPageTimer == null) {
            mPageTimer = CountDownPageTimer()
        }
    }

    /**
     * Pauses both the tick timer and the progress animation. mViewTimeCount keeps its value.
     */
    private fun onTimerPause() {

        LogUtil.debug(LOGD, "onTimerPause() called.")

        mPageTimer?.shutdown()
        mProgressBtn?.pauseTimer()
    }

    /**
     * Used when this popup becomes visible again after the child watch-limit popup. onResume makes
     * the same two calls directly.
     */
    private fun onTimerResume() {

        LogUtil.debug(LOGD, "onTimerResume() called.")

        mPageTimer?.set()
        mProgressBtn?.setTimer()
    }

    /**
     * The countdown starts on every resume unless the child watch-limit popup holds it. onPause
     * stops it, so each resume runs a single fixed-rate task.
     */
    override fun onResume() {
        super.onResume()

        createTimer()
        // The timer exists by this point, so only the child-limit hold can keep the countdown
        // stopped on resume.
        if (!mIsTimerPause) {
            mPageTimer?.set()
            mProgressBtn?.setTimer()
        }
    }

    override fun onPause() {
        // The countdown halts while the fragment is paused. mIsTimerPause is left unchanged, so a
        // child watch-limit hold still applies after the pause.
        onTimerPause()
        super.onPause()
    }

    override fun onDestroyView() {

        // Tear-down drops the timer so that a new view gets a fresh one, destroys the progress
        // animation, removes the UI-change listener and the key observer, and clears the
        // child-limit hold.
        mPageTimer?.shutdown()
        mPageTimer = null

        mProgressBtn?.destroyTimer()

        UIControlManager.getInstance(getActivity() as MainActivity).removeUIChangeListener(
            this
        )

        mIsTimerPause = false

        releaseKey()

        super.onDestroyView()
    }

    /**
     * Every branch first logs the from-type category, a config for that button, the seconds left
     * and the button tag, then acts. The tag casts rely on each handled button carrying a String
     * tag, which the layout initializers set.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // The default and clip right buttons and the play list and block progress buttons
                // only ask the presenter for the next item, without calling onFinish here.
                R.id.v_popup_vod_next_right_btn -> // 다음콘텐츠
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_RIGHT_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    mPresenter.sendNextVod(mPopupType)
                }

                // The clip left button logs WATCH_ORIGINAL, closes the popup and then requests the
                // current clip's purchase.
                R.id.v_popup_vod_next_clip_left_btn -> // 현재 클리브 구매
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_WATCH_ORIGINAL,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    onFinish()

                    mPresenter.sendCurClipPurchase()
                }

                // Always closes the popup. Only when mIsLeftBtnFinish is true is the VOD also
                // stopped, with the post-roll flag set in the PlayBundle.
                R.id.v_popup_vod_next_clip_center_btn ->{
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_LEFT_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    onFinish()
                    if(mIsLeftBtnFinish)
                    {
                        val vodStop = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
                        vodStop.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true)
                        sendBundle(vodStop)
                    }
                }

                // Same handling as the clip center button, for the default layout's left button.
                R.id.v_popup_vod_next_left_btn ->
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_LEFT_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    onFinish()
                    if(mIsLeftBtnFinish)
                    {
                        val vodStop = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
                        vodStop.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true)
                        sendBundle(vodStop)
                    }
                }

                R.id.v_popup_vod_next_clip_right_btn -> // 다음콘텐츠
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_RIGHT_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    mPresenter.sendNextVod(mPopupType)
                }

                R.id.popup_vod_next_play_list_right_btn ->
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_RIGHT_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    mPresenter.sendNextVod(mPopupType)
                }

                R.id.popup_vod_next_block_right_btn -> // 다음콘텐츠
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_RIGHT_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    mPresenter.sendNextVod(mPopupType)
                }

                // Purchase from the block layout, requested while the popup is still open.
                R.id.popup_vod_next_block_purchase_btn -> {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_PURCHASE_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    mPresenter.sendCurBlockPurchase()
                }

                // The today-layout buttons call onFinish before delegating to the presenter.
                R.id.popup_vod_next_today_right_btn ->
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_RIGHT_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    onFinish()
                    mPresenter.sendNextVod(mPopupType)
                }

                R.id.popup_vod_next_today_purchase_btn ->
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_PURCHASE_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    onFinish()
                    mPresenter.sendCurBlockPurchase()
                }

                // Logs DETAIL, closes the popup and asks the presenter to show the synopsis.
                R.id.popup_vod_next_today_detail_btn ->
                {
                    mPresenter.logNaviLog(getCategory(),
                        getConfig(
                            FINISH_FROM_TYPE.CLICK_DETAIL_BTN,
                            it.tag as String), mViewTimeCount, it.tag as String
                    )

                    onFinish()
                    mPresenter.showSynopsis()
                }
            }
        }
    }


    /**
     * Only visible changes with a known fragment type have an effect. When the child watch-limit
     * popup appears, the countdown pauses and the hold is set. The next time this popup reports
     * visible, the hold is released and the countdown resumes from the current count. Other types
     * and hide events change nothing.
     */
    override fun onUIChangeListener(
        isUIVisibility: Boolean,
        currentFragmentType: TransitionBundle.eFragmentType?
    ) {
        LogUtil.debug(LOGD, "onUIChangeListener() $isUIVisibility, $currentFragmentType")

        if (isUIVisibility && currentFragmentType != null) {

            if (eFragmentType.POPUP_CHILD_WATCH_LIMIT == currentFragmentType) {
                mIsTimerPause = true
                onTimerPause()
            } else if (eFragmentType.POPUP_PLAY_NEXT == currentFragmentType) {

                LogUtil.debug(LOGD, "onUIChangeListener() mIsTimerPause : $mIsTimerPause")
                if (mIsTimerPause) {
                    mIsTimerPause = false
                    onTimerResume()
                }
            }
        }
    }

    /**
     * Called when the count reaches 0. It closes the bubble with its animation unless the bubble
     * is already GONE.
     */
    private fun checkSummaryFinish()
    {
        mSummaryView?.let {
            if (it.visibility != View.GONE) {
                it.closeAnimation()
            }
        }
    }

    /**
     * The category depends only on the from-type given at creation, not on the button pressed.
     * TIMER_FINISH and any other code fall to the else branch.
     */
    private fun getCategory() : NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY
    {
        return when(mFromType)
        {
         FINISH_FROM_TYPE.CLICK_LEFT_BTN ->
         {
             eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_SERIES_NEXT_CONTINUOUS_POPUP
         }
         FINISH_FROM_TYPE.CLICK_RIGHT_BTN ->
         {
             eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_SERIES_NEXT_COOKIE_CLIP
         }
         else ->
         {
             eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_SERIES_NEXT_BEFORE_5_SEC_POPUP
         }
        }
    }

    /**
     * Log 분석을 위한 Config 데이터 리턴
     */
    private fun getConfig(
       @FINISH_FROM_TYPE
        finishFromType : Int,
        btnText : String) : NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG
    {
        // Starts from WATCH_CONTINUE, which also covers TIMER_FINISH. For the left and right
        // buttons the tag text decides: a left tag equal to the stop-remind string logs WATCH_END,
        // and a right tag equal to the next-series string logs WATCH_NEXT_SEASON. Other texts,
        // such as the continue-mode labels, fall back to WATCH_CONTINUE and WATCH_NEXT.
        var config = eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_CONTINUE
        when(finishFromType)
        {
            FINISH_FROM_TYPE.CLICK_LEFT_BTN ->
            {
                config =
                    if(btnText == resources.getString(R.string.vod_play_next_popup_vod_stop_remind))
                    {
                        eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_END

                    }
                    else if (btnText == resources.getString(R.string.vod_play_next_popup_vod_stop))
                    {
                        eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_CONTINUE
                    }
                    else
                    {
                        eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_CONTINUE
                    }
            }

            FINISH_FROM_TYPE.CLICK_RIGHT_BTN ->
            {
                config =
                    if(btnText == resources.getString(R.string.vod_play_next_popup_vod_stop_next_series))
                    {
                        eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_NEXT_SEASON
                    }
                    else if (btnText == resources.getString(R.string.vod_play_next_popup_next_episode))
                    {
                        eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_NEXT
                    }
                    else
                    {
                        eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_NEXT
                    }
            }

            // Used only by the clip left button. The purchase and detail buttons map directly to
            // PURCHASE and DETAIL without looking at their text.
            FINISH_FROM_TYPE.CLICK_WATCH_ORIGINAL ->
            {
                config = eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_ORIGINAL
            }

            FINISH_FROM_TYPE.CLICK_PURCHASE_BTN ->
            {
                config = eNEW_MENU_NAVI_ACTION_BODY_CONFIG.PURCHASE
            }

            FINISH_FROM_TYPE.CLICK_DETAIL_BTN ->
            {
                config = eNEW_MENU_NAVI_ACTION_BODY_CONFIG.DETAIL
            }
        }

        return config
    }

}
