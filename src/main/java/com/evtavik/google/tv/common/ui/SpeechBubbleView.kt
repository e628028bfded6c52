/*
 * Draws a speech bubble, which is a rounded message box with a small triangle arrow, inflated from
 * v_speech_bubble into this ConstraintLayout, and animates it in and out. The two-argument
 * constructor reads styled attributes in initView, stores the text color, arrow location and text
 * gravity, and places the arrow with setGravity; the two stored locations later choose the scale
 * pivot. startAnimation keeps the text transparent while it fades in the view and arrow and widens
 * the bubble, then restores mTextColor. closeAnimation hides the text, shrinks the bubble and
 * fades the view out to GONE, with mIsLoadingCloseAnimation blocking repeat calls for 400 ms.
 */
package com.evtavik.google.tv.common.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.SpeechBubbleView.TriangleLocation.Companion.BOTTOM
import com.evtavik.google.tv.common.ui.SpeechBubbleView.TriangleLocation.Companion.CENTER
import com.evtavik.google.tv.common.ui.SpeechBubbleView.TriangleLocation.Companion.LEFT
import com.evtavik.google.tv.common.ui.SpeechBubbleView.TriangleLocation.Companion.RIGHT
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.global.FontManager.eFontType
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.res.Res

import java.lang.ref.WeakReference

class SpeechBubbleView : ConstraintLayout {
    /**
     * Logging tag, set to the simple class name in both constructors.
     */
    private val LOGD: String

    /**
     * Only LEFT or BOTTOM once initView has run; LEFT puts the arrow beside the bubble and pins
     * the scale pivot to the left edge.
     */
    @TriangleLocation
    private var mArrowLocation: String
    /**
     * Counts 0 to 100 over 400 ms, read as a percent for this view's alpha during startAnimation;
     * kept as a field so closeAnimation can cancel a fade-in still running.
     */
    val visibleAlphaAnimation: ValueAnimator = ValueAnimator.ofInt(0, 100)
    /**
     * Same 0 to 100 count, applied to the arrow's alpha alone.
     */
    val visibleAlphaArrowAnimation: ValueAnimator = ValueAnimator.ofInt(0, 100)
    /**
     * Main-looper handler that clears mIsLoadingCloseAnimation once a close has run for 400 ms.
     */
    private val mCloseHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Color restored by visibleSummaryText after the opening scale ends; until then the text is
     * painted transparent.
     */
    private var mTextColor = 0
    /**
     * True from a closeAnimation call until the delayed reset, so calls in that window only hide
     * the text.
     */
    private var mIsLoadingCloseAnimation = false
    /**
     * LEFT, RIGHT or CENTER once initView has run; chooses where a bottom arrow sits and the scale
     * pivot.
     */
    @TriangleLocation
    private var mGravity: String
    /**
     * Each access looks the view up again with findViewById, so it resolves only after the layout
     * is inflated in a constructor.
     */
    private val v_speech_bubble_view: View get() = findViewById(R.id.v_speech_bubble_view)
    private val v_speech_bubble_msg_textview: TextView get() = findViewById(R.id.v_speech_bubble_msg_textview)
    private val v_speech_bubble_triangle_arrow: View get() = findViewById(R.id.v_speech_bubble_triangle_arrow)

    /**
     * Only the corner radius in pixels is set here; the caller sets the fill color.
     */
    private fun createRoundDrawable(round: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = round
        return drawable
    }

    /**
     * Without attributes initView is not run, so styling and arrow position come from the layout
     * alone, with BOTTOM and CENTER as the stored defaults.
     */
    constructor(context: Context) : super(context) {
        this.LOGD = SpeechBubbleView::class.java.simpleName
        val activity = WeakReference(this.context).get()
        if (activity != null) {
            // attachToRoot true makes the inflated views children of this layout, which the
            // findViewById getters rely on.
            LayoutInflater.from(activity).inflate(R.layout.v_speech_bubble, this, true)
        }
        mArrowLocation = BOTTOM
        mGravity = CENTER
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LOGD = SpeechBubbleView::class.java.simpleName
        val activity = WeakReference(this.context).get()
        if (activity != null) {
            LayoutInflater.from(activity).inflate(R.layout.v_speech_bubble, this, true)
        }
        mArrowLocation = BOTTOM
        mGravity = CENTER
        // Runs after inflation and after the defaults, so attributes can overwrite them.
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SpeechBubbleView)
            // Same pixel radius is used for the bubble and for the text background.
            val round = AndroidUtil.changeDP2Pixel(DEFAULT_CORNER_ROUND).toFloat()
            val background = createRoundDrawable(round)
            //bubble background (same attribute index for the flag and the color)
            if (typedArray.getBoolean(R.styleable.SpeechBubbleView_sbBubbleBackground, false)) {
                background.setColor(typedArray.getColor(R.styleable.SpeechBubbleView_sbBubbleBackground, 0))
            } else {
                // Without the flag the outer bubble stays transparent, so only the text background
                // shows.
                background.setColor(ContextCompat.getColor(context, R.color.transparent))
            }
            v_speech_bubble_view.background = background

            //text background
            val textBackground = createRoundDrawable(round)
            // Falls back to the c_3617ce color resource when the attribute is missing.
            textBackground.setColor(
                typedArray.getColor(
                    R.styleable.SpeechBubbleView_sbTextBackground,
                    context.getColor(R.color.c_3617ce)
                )
            )
            v_speech_bubble_msg_textview.background = textBackground

            //text color
            mTextColor = typedArray.getColor(
                R.styleable.SpeechBubbleView_sbTextColor,
                context.getColor(R.color.transparent)
            )

            //bold font
            val fontType =
                if (typedArray.getBoolean(R.styleable.SpeechBubbleView_sbTextBold, false)) eFontType.SK_Btv_Bold
                else eFontType.SK_Btv_Medium
            // Medium font unless sbTextBold is true.
            v_speech_bubble_msg_textview.typeface =
                FontManager.getInstance().getFontTypeFace(fontType)

            //arrow location
            val arrowLocation = typedArray.getString(R.styleable.SpeechBubbleView_sbArrowLocation)
            // Only "left" is honored; a missing value or any other one, including "right" or
            // "center", gives BOTTOM.
            mArrowLocation = when {
                TextUtils.isEmpty(arrowLocation) -> {
                    BOTTOM
                }
                arrowLocation == LEFT -> {
                    LEFT
                }
                else -> {
                    BOTTOM
                }
            }

            //text gravity
            val textGravity = typedArray.getString(R.styleable.SpeechBubbleView_sbTextGravity)
            // Values must match the lowercase constants exactly; for example "Left" falls through
            // to CENTER.
            mGravity = when {
                !TextUtils.isEmpty(textGravity) && textGravity == LEFT -> {
                    LEFT
                }
                !TextUtils.isEmpty(textGravity) && textGravity == RIGHT -> {
                    RIGHT
                }
                else -> {
                    CENTER
                }
            }
            // Must follow both assignments above, since it reads the final arrow location and
            // gravity.
            setGravity(mArrowLocation, mGravity)

            //text single line
            if (typedArray.getBoolean(R.styleable.SpeechBubbleView_sbSingleLine, true)) {
                // Single line is the default; a false attribute leaves the TextView's own setting.
                v_speech_bubble_msg_textview.setSingleLine(true)
            }

            //text max line
            val maxLine = typedArray.getInteger(R.styleable.SpeechBubbleView_sbMaxLines, 1)
            // Defaults to 1 when the attribute is missing.
            v_speech_bubble_msg_textview.maxLines = maxLine

            //set text to view
            v_speech_bubble_msg_textview.text = typedArray.getText(R.styleable.SpeechBubbleView_sbText)


            invalidate()

        } catch (e: Exception) {
            // An exception in any step skips the remaining attribute steps; it is printed and
            // construction continues.
            e.printStackTrace()
        }

        //start with transparent text
        transSummaryText()
    }

    /**
     * Null and empty both show as an empty string; the text keeps its current color, so it stays
     * invisible until an opening animation ends.
     */
    fun setText(summary: String?) {
        var text = summary
        if (TextUtils.isEmpty(summary)) {
            text = ""
        }
        v_speech_bubble_msg_textview.text = text
    }


    /**
     * Builds fresh 10 dp square params for the arrow, replacing those from the layout. With LEFT
     * the arrow is centered vertically on the bubble between the parent start and the bubble
     * start; otherwise it sits below the bubble, centered, or 18 dp in from the start or end edge
     * for LEFT or RIGHT gravity.
     */
    private fun setGravity(@TriangleLocation arrowLocation: String, @TriangleLocation summaryGravity: String) {
        val params = LayoutParams(AndroidUtil.changeDP2Pixel(ARROW_SIZE), AndroidUtil.changeDP2Pixel(
            ARROW_SIZE))
        if (arrowLocation == LEFT) {
            params.topToTop = v_speech_bubble_view.id
            params.bottomToBottom = v_speech_bubble_view.id
            params.startToStart = PARENT_ID
            params.endToStart = v_speech_bubble_view.id
            params.marginEnd = 0
        } else {
            params.topToBottom = v_speech_bubble_view.id
            when (summaryGravity) {
                CENTER -> {
                    params.startToStart = PARENT_ID
                    params.endToEnd = PARENT_ID
                }
                LEFT -> {
                    params.startToStart = PARENT_ID
                    params.marginStart = AndroidUtil.changeDP2Pixel(ARROW_FIX_MARGIN_DP)
                }
                RIGHT -> {
                    params.endToEnd = PARENT_ID
                    params.marginEnd = AndroidUtil.changeDP2Pixel(ARROW_FIX_MARGIN_DP)
                }
            }
        }
        v_speech_bubble_triangle_arrow.layoutParams = params
    }

    /**
     * Changes only the arrow's background image; its size and position stay as setGravity left
     * them.
     */
    fun setArrowDrawable(imageRes: Res.Image) {
        Res.setBackground(v_speech_bubble_triangle_arrow, imageRes)
    }

    /**
     * The text is made transparent first so it shows again only when the bubble scale ends and
     * visibleSummaryText restores mTextColor.
     */
    fun startAnimation() {
        LogUtil.info(LOGD, "startAnimation()")
        transSummaryText()
        showArrowAnimation()
        startBubbleAnimation()
    }

    private fun startBubbleAnimation() {
        visibleAlphaAnimation.interpolator = AccelerateInterpolator()
        visibleAlphaAnimation.addUpdateListener { animation ->
            if (animation != null) {
                val value = animation.animatedValue as Int
                // Maps the count to a fraction, e.g. 40 gives 0.4. At 100 the modulo wraps to 0,
                // so that value is caught first and set to 1 rather than blanking the view.
                val alpha = (value % BUBBLE_ANIM_TIME).toFloat() / BUBBLE_ANIM_TIME
                val initCount = BUBBLE_ANIM_TIME
                if (value == initCount) {
                    this.alpha = 1f
                } else if (initCount.toFloat() > alpha) {
                    this.alpha = alpha
                }
            }
        }
        visibleAlphaAnimation.duration = ANIM_TIME_MIDDLE
        visibleAlphaAnimation.start()

        // Widens the bubble from 30 to 100 percent of its width over 600 ms with height unchanged,
        // around the pivot from getAnimPivotX.
        val anim_scale = createScaleAnimation(
            0.3f, 1.0f, 1.0f, 1.0f, 600L,
            object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Reads the view's scaleX property, not the animation's transform; the text
                    // color is restored only when that property is 1.0.
                    if (v_speech_bubble_view.scaleX == 1.0f) {
                        visibleSummaryText()
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
        v_speech_bubble_view.animation = anim_scale
        anim_scale.start()
    }

    /**
     * Pivot X is a fraction of the bubble's width from getAnimPivotX, and pivot Y is its vertical
     * middle.
     */
    private fun createScaleAnimation(
        fromXValue: Float,
        toXValue: Float,
        fromYValue: Float,
        toYValue: Float,
        duration: Long,
        listener: Animation.AnimationListener? = null
    ): ScaleAnimation {
        val fromX = fromXValue
        val toX = toXValue
        val fromY = fromYValue
        val toY = toYValue
        val pivotX = this.getAnimPivotX()
        val animation =
            ScaleAnimation(
                fromX,
                toX,
                fromY,
                toY,
                Animation.RELATIVE_TO_SELF,
                pivotX,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        if (listener != null) {
            animation.setAnimationListener(listener)
        }
        animation.interpolator = AccelerateInterpolator()
        animation.duration = duration
        // Keeps the final scale after the animation ends, so a closed bubble stays at 20 percent
        // width.
        animation.fillAfter = true
        return animation
    }

    /**
     * Same percent fade as the bubble, applied to the arrow and running alongside it.
     */
    private fun showArrowAnimation() {
        visibleAlphaArrowAnimation.interpolator = AccelerateInterpolator()
        visibleAlphaArrowAnimation.addUpdateListener { animation ->
            if (animation != null) {
                val value = animation.animatedValue as Int
                val alpha = (value % BUBBLE_ANIM_TIME).toFloat() / BUBBLE_ANIM_TIME
                val initCount = BUBBLE_ANIM_TIME
                if (value == initCount) {
                    v_speech_bubble_triangle_arrow.alpha = 1f
                } else if (initCount.toFloat() > alpha) {
                    v_speech_bubble_triangle_arrow.alpha = alpha
                }
            }
        }
        visibleAlphaArrowAnimation.duration = ANIM_TIME_MIDDLE
        visibleAlphaArrowAnimation.start()
    }

    fun closeAnimation() {
        // Runs before the guard, so the text hides even on a repeated call.
        transSummaryText()

        if (mIsLoadingCloseAnimation) {
            return
        }
        mIsLoadingCloseAnimation = true

        // Stops any opening fade so its updates no longer raise alpha during the close.
        visibleAlphaAnimation?.cancel()
        visibleAlphaArrowAnimation?.cancel()
        // Reopens the guard after 400 ms, the length of the shrink.
        mCloseHandler.postDelayed({
            if (mIsLoadingCloseAnimation) {
                mIsLoadingCloseAnimation = false
            }
        }, ANIM_TIME_MIDDLE)

        // Drops the opening scale before the shrink replaces it.
        v_speech_bubble_view.clearAnimation()
        // Shrinks width from full to 20 percent over 400 ms around the same pivot.
        val anim_scale = createScaleAnimation(1.0f, 0.2f, 1.0f, 1.0f, ANIM_TIME_MIDDLE, null)
        v_speech_bubble_view.animation = anim_scale
        anim_scale.start()

        goneAlphaView()
    }

    /**
     * Fades this whole view from 100 to 0 over 200 ms after a 100 ms delay, then sets it GONE;
     * nothing runs when STBGlobal has no main activity.
     */
    private fun goneAlphaView() {
        STBGlobal.getInstance().mainActivity?.runOnUiThread {
            val animation =
                ValueAnimator.ofInt(100, 0)
            animation.interpolator = LinearInterpolator()
            animation.addUpdateListener { animation ->
                if (animation != null) {
                    val value = animation.animatedValue as Int
                    val alpha = (value % BUBBLE_ANIM_TIME).toFloat() / BUBBLE_ANIM_TIME
                    val initCount = BUBBLE_ANIM_TIME
                    // At 0 the view is fully transparent and leaves layout; startAnimation sets
                    // alpha but not visibility.
                    if (value == 0) {
                        this.alpha = 0.0f
                        visibility = View.GONE
                    } else if (value != BUBBLE_ANIM_TIME && initCount.toFloat() > alpha) {
                        this.alpha = alpha
                    }
                }
            }
            animation.startDelay = 100
            animation.duration = 200
            animation.start()
        }
    }

    /**
     * Hides the message by painting it in c_transparent rather than clearing it, so the text keeps
     * its layout size.
     */
    private fun transSummaryText() {
        STBGlobal.getInstance().mainActivity?.runOnUiThread {
            val view = findViewById<View>(com.evtavik.tv.R.id.v_speech_bubble_msg_textview)
            if (view != null && view is TextView) {
                view.setTextColor(ContextCompat.getColor(this.context, R.color.c_transparent))
            }
        }
    }

    /**
     * Both this and transSummaryText post to the UI thread, so their color changes apply in the
     * order they were posted.
     */
    private fun visibleSummaryText() {
        STBGlobal.getInstance().mainActivity?.runOnUiThread {
            val view = findViewById<View>(com.evtavik.tv.R.id.v_speech_bubble_msg_textview)
            if (view != null && view is TextView) {
                try {
                    view.setTextColor(mTextColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A LEFT arrow scales from the left edge beside it; otherwise the pivot follows the bottom
     * arrow: 0.2 for LEFT gravity, 0.5 for CENTER, 0.8 for RIGHT or anything else.
     */
    private fun getAnimPivotX(): Float {
        return when {
            mArrowLocation == LEFT -> {
                0.0f
            }
            mGravity == LEFT -> {
                0.2f
            }
            mGravity == CENTER -> {
                0.5f
            }
            else -> {
                0.8f
            }
        }
    }

    companion object {
        /**
         * Arrow width and height in dp.
         */
        private const val ARROW_SIZE = 10
        /**
         * Inset in dp of a bottom arrow from the bubble's start or end edge for LEFT or RIGHT
         * gravity.
         */
        private const val ARROW_FIX_MARGIN_DP = 18
        /**
         * Divisor and end value of the 0 to 100 fade counts, not a time.
         */
        private const val BUBBLE_ANIM_TIME = 100
        /**
         * Milliseconds for the opening fades, the close shrink and the close guard.
         */
        private const val ANIM_TIME_MIDDLE = 400L
        private const val DEFAULT_CORNER_ROUND = 6
        /**
         * Same value as ConstraintLayout's parent id.
         */
        private const val PARENT_ID = 0
    }

    /**
     * Marks string fields and parameters that hold one of these constants; attribute strings must
     * match them exactly.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class TriangleLocation {
        companion object {
            const val BOTTOM = "bottom"
            const val LEFT = "left"
            const val CENTER = "center"
            const val RIGHT = "right"
        }
    }
}
