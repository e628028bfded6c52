/*
 * Draws a focusable card button whose horizontal progress bar sits behind a play icon and a title,
 * and animates that bar with a timer that ticks every 100 ms. setProgressMax must run first: it
 * sets the shared counters and creates the inner timer. After that, setTimer starts ticking,
 * pauseTimer stops ticking but keeps the counters, and destroyTimer discards the timer. Each tick
 * starts on a background scheduler, is handed to the main looper through a Handler, and then
 * updates the counters and the bar on the UI thread. When the elapsed ticks reach the limit, the
 * timer destroys itself.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.res.Res
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class VodNextProgressButton: CardView {
    private val LOGD = "VodNextProgressButton"

    // view
    private var mRootLayout: ConstraintLayout? = null
    private var mProgressBar: ProgressBar? = null
    private var mTitleView: TextView? = null

    // timer
    var mViewTimeCount = 0 // count 시간 관리용
    /**
     * After setProgressMax this equals iMax * 100, which is the number of ticks before the run
     * ends; for example, 10 gives 1000 ticks, or 100 s at 100 ms each.
     */
    var mMaxLimitProgress = 1000 // 시작 진행바 설정, 타이머의 시간적인것은 100ms
    /**
     * Holds the ticks left; the limit minus this value is the elapsed tick count written to the
     * bar.
     */
    var mMaxProgressBar = 1000 // timer 진행시 1씩 감소하는 값

    val TIMER_DELAY_TIME_PROGRESS_ANIM = 100  // ms 간격, 타이머 호출 ms 기준

    /**
     * This stays null until setProgressMax runs and is set back to null by destroyTimer, so
     * setTimer and pauseTimer do nothing in those states.
     */
    private var mPageTimer: ProgressCountDownTimer? = null
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        clipChildren = false
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
        setBackgroundResource(R.drawable.bluemode_selector_button)
        radius = 12f
        cardElevation = 5f
        mRootLayout = ConstraintLayout(context)
        mRootLayout?.let { root ->
            root.id = View.generateViewId()
            // Lets the root take the card's focused or pressed state, so children with the same
            // flag can follow it with state-dependent drawables.
            root.isDuplicateParentStateEnabled = true
        }

        mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        mProgressBar?.let { bar ->
            bar.id = View.generateViewId()
            bar.isDuplicateParentStateEnabled = true
            bar.progressDrawable = context.resources.getDrawable(R.drawable.v_dark_mode_progress_bg)
            bar.minimumHeight = AndroidUtil.changeDP2Pixel(48f)
        }

        // Only top and start are constrained here, because onMeasure later gives the bar its real
        // width and height.
        mRootLayout?.let { root ->
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD,
                AndroidUtil.changeDP2Pixel(48f)
            ).apply {
                topToTop = root.id
                startToStart = root.id
            }
            root.addView(mProgressBar, params)
        }

        val buttonLogo = View(context)
        buttonLogo.id = View.generateViewId()
        buttonLogo.isDuplicateParentStateEnabled = true
        mRootLayout?.let { root ->
            val params2 = ConstraintLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(24f),
                AndroidUtil.changeDP2Pixel(24f)
            ).apply {
                bottomToBottom = root.id
                topToTop = root.id
                startToStart = root.id
                marginStart = AndroidUtil.changeDP2Pixel(16)
            }
            root.addView(buttonLogo, params2)
        }
        Res.setBackground(buttonLogo, Res.drawable.ic_play)

        mTitleView = TextView(context)
        mTitleView?.let { title ->
            title.isDuplicateParentStateEnabled = true
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            title.setTextColor(context.resources.getColor(R.color.c_f5f5ff))
            title.typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold)
            title.minimumHeight = AndroidUtil.changeDP2Pixel(48f)
            title.gravity = Gravity.CENTER_VERTICAL
            title.setPadding(0, 0, AndroidUtil.changeDP2Pixel(20f), 0)
        }

        mRootLayout?.let { root ->
            val titleParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                bottomToBottom = root.id
                topToTop = root.id
                // Places the title after the play icon, so the icon must already have its
                // generated id at this point.
                startToEnd = buttonLogo.id
                marginStart = AndroidUtil.changeDP2Pixel(4f)
            }
            root.addView(mTitleView, titleParams)
        }

        mRootLayout?.let { root ->
            val rootParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // The root is the card's only child and holds the bar, the icon and the title.
            addView(root, rootParams)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mRootLayout?.let { root ->
            val width = root.measuredWidth
            val height = root.measuredHeight
            LogUtil.info(LOGD, "onMeasure width : $width, height : $height")
            // Copies the root's measured size into the bar's params so the bar covers the whole
            // card; because this runs after measuring, the size only applies on a later layout
            // pass.
            mProgressBar?.let { bar ->
                val params = bar.layoutParams as ConstraintLayout.LayoutParams
                params.width = width
                params.height = height
                bar.layoutParams = params
            }
        }
    }

    fun setText(message: String) {
        mTitleView?.let {
            it.text = message
        }
    }
    /**
     * Returns an empty string when the title view is null.
     */
    fun getText(): String {
        mTitleView?.let {
            it.text?.let { text ->
                return text.toString()
            }
        } ?: run {
            return ""
        }
    }
    /**
     * Ticks are counted in hundreds per unit, while the bar max is in tens: setProgressMax(10)
     * gives mViewTimeCount 10, a limit of 1000 ticks and a bar max of 100. An existing timer is
     * kept, so it continues with the new counters.
     */
    fun setProgressMax(iMax: Int) {
        LogUtil.info(LOGD, "setProgressMax : $iMax")
        mViewTimeCount = iMax
        mMaxLimitProgress = iMax * 100
        mMaxProgressBar = mMaxLimitProgress
        mProgressBar?.max = iMax * 10
        createTimer()
    }
    /**
     * The running timer overwrites this value on its next tick.
     */
    fun setProgress(count: Int) {
        mProgressBar?.let {
            it.progress = count
        }
    }
    private fun createTimer() {
        LogUtil.debug(LOGD, "createTimer() called.")
        if(mPageTimer == null)
            mPageTimer = ProgressCountDownTimer()
    }
    fun setTimer() {
        LogUtil.debug(LOGD, "setTimer() called.")
        mPageTimer?.let {
            it.set()
        }
    }
    /**
     * Leaves the counters untouched, so a later setTimer resumes from the same elapsed count.
     */
    fun pauseTimer() {
        LogUtil.debug(LOGD, "pauseTimer() called.")
        mPageTimer?.let {
            it.shutdown()
        }
    }

    /**
     * After this, setTimer does nothing until setProgressMax creates a new timer.
     */
    fun destroyTimer() {
        mPageTimer?.let {
            it.shutdown()
            mPageTimer = null
        }
    }

    private inner class ProgressCountDownTimer {
        /**
         * Read once when the timer is built; if it is null, ticks still reach the handler but
         * change nothing.
         */
        private val mainActivity: MainActivity? = STBGlobal.getInstance().getMainActivity()
        private var mScheduleTimer: ScheduledExecutorService? = Executors.newSingleThreadScheduledExecutor()

        /**
         * Runs on the scheduler thread and only posts a message, so all counter and view work
         * happens on the main thread.
         */
        private val mTimerRunnable = Runnable {
            mTimerHandler.sendEmptyMessage(0)
        }

        private val mTimerHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            mainActivity?.let {
                it.runOnUiThread {
                    // 처음 100틱 동안 10틱마다 카운트 감소
                    if(mMaxLimitProgress - mMaxProgressBar < 100) {
                        // Only in the first 100 ticks, and only when the remaining count is a
                        // multiple of 10, is mViewTimeCount lowered, so it drops at most 10 times;
                        // with a limit of 1000 it drops at 1000, 990 … 910, going from 10 to 0.
                        if(mMaxProgressBar % 10 == 0) {
                            LogUtil.debug(LOGD, "# timer text : ${mViewTimeCount--}")
                        }
                    }

                    // The pre-decrement makes the first tick give 1 and the last give the limit;
                    // for example, 1000 - 999 = 1.
                    val useProgress = (mMaxLimitProgress - --mMaxProgressBar)
                    var isSetEnd = false

                    mProgressBar?.let { bar ->
                        if(useProgress in 1..mMaxLimitProgress) {
                            bar.progress = useProgress
                        }

                        // destroyTimer runs only after this block, so the final progress value is
                        // set before the timer is discarded.
                        if(useProgress == mMaxLimitProgress) {
                            isSetEnd = true
                        }
                    }
                    if(isSetEnd) {
                        destroyTimer()
                    }
                }
            }
            // Returning false lets the Handler also call its own handleMessage, which this Handler
            // does not override.
            false
        })

        fun set() {
            LogUtil.debug(LOGD, "set " +
                    "useProgress time : $mMaxProgressBar, time : $mViewTimeCount")
            try {
                // shutdown nulls the old executor, so a new one is created here; a shut-down
                // executor would reject tasks, and that exception is caught below.
                if (mScheduleTimer == null)
                    mScheduleTimer = Executors.newSingleThreadScheduledExecutor()

                mScheduleTimer?.let {
                    it.scheduleAtFixedRate(
                        mTimerRunnable,
                        TIMER_DELAY_TIME_PROGRESS_ANIM.toLong(),
                        TIMER_DELAY_TIME_PROGRESS_ANIM.toLong(), TimeUnit.MILLISECONDS
                    )
                    // Runs one tick right away, so the bar moves without waiting for the 100 ms
                    // initial delay.
                    it.execute(mTimerRunnable)
                }
            } catch (e: Exception) {
                LogUtil.info(LOGD, "RefreshTimer set() Exception : $e")
                e.printStackTrace()
            }
        }

        fun shutdown() {
            LogUtil.debug(LOGD, "shutdown() $mViewTimeCount")
            mScheduleTimer?.let {
                if (!it.isShutdown) {
                    it.shutdown()
                }
            }
            // Drops tick messages that are already queued but not yet handled, so no tick lands
            // after a pause.
            mTimerHandler.removeCallbacksAndMessages(null)
            mScheduleTimer = null
        }
    }
}
