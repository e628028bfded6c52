/*
 * A focusable ConstraintLayout that swaps its own background for a ShadowBorderDrawable configured
 * from styled attributes. It clips its children to a rounded rectangle and, while focused with
 * borderStyle 0, draws a border over them. The drawable is the single holder of radius and
 * lineWidth, which the clip path and the focus border read at each draw. reactiveAnim scales the
 * first child, with an optional press bounce. Because the animator fields are shared between
 * calls, each new call replaces the sequence that is still running.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.evtavik.google.tv.R

class ShadowOutlineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reset and rebuilt on every draw rather than allocated each time.
     */
    private val clipPath = Path()
    /**
     * A transparent stroke, so drawing the clip path leaves nothing visible.
     */
    private val clipPaint: Paint

    private val shadowBorderDrawable: ShadowBorderDrawable

    var scaleAnimatgor: Animator? = null
    var subAnimator1: AnimatorSet? = null
    var subAnimator2: AnimatorSet? = null
    var subAnimator3: AnimatorSet? = null
    var subAnimator4: AnimatorSet? = null
    var totalAnimator: AnimatorSet? = null

    init {
        clipPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        clipPaint.style = Paint.Style.STROKE
        clipPaint.color = Color.TRANSPARENT

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ShadowOutlineLayout)
        // The background is read before it is replaced below, so a ColorDrawable background
        // becomes the drawable's fill color; any other background falls back to the transparent
        // resource color.
        val bg = background
        var color : Int

        if (bg is ColorDrawable)
            color = bg.color
        else
            color = ContextCompat.getColor(context, R.color.transparent)
        shadowBorderDrawable = ShadowBorderDrawable(color)
        // Attributes are read by styleable index. The defaults are a 4dp radius, a 2dp line and
        // borderStyle 1, which keeps the focus border in dispatchDraw off unless the attribute
        // sets 0.
        shadowBorderDrawable.radius = typedArray.getDimension(
            6,
            dpToPx(4f)
        )
        shadowBorderDrawable.lineWidth = typedArray.getDimension(
            5,
            dpToPx(2f)
        )
        shadowBorderDrawable.clipShadowOuterArea =
            typedArray.getBoolean(1, false)
        shadowBorderDrawable.focusStyle = typedArray.getInt(
            2,
            0
        )
        shadowBorderDrawable.borderStyle = typedArray.getInt(
            0,
            1
        )
        shadowBorderDrawable.shadowColor = typedArray.getColor(
            7,
            Color.BLACK
        )
        shadowBorderDrawable.lineColor = typedArray.getColor(
            3,
            ContextCompat.getColor(context, R.color.primary_60)
        )
        shadowBorderDrawable.selectedLineColor = typedArray.getColor(
            3,
            ContextCompat.getColor(context, R.color.c_c9c5ca)
        )
        // From here on, background is the ShadowBorderDrawable, which the clipShadowOuterArea
        // setter depends on.
        background = shadowBorderDrawable
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val colors = intArrayOf(-0xff0100, -0x777778, -0xffff01, -0x10000, -0xff01, -0x100, -0x1000000)
        ColorStateList(states, colors)

        // Every attribute read must come before this call, because the array cannot be used after
        // recycling.
        typedArray.recycle()
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
    }


    /**
     * The value reaches the drawable only while background is still a ShadowBorderDrawable. Init
     * sets the drawable directly, so this field starts false whatever the XML says.
     */
    var clipShadowOuterArea: Boolean = false
        set(value) {
            field = value
            val d = background
            if (d is ShadowBorderDrawable) {
                d.clipShadowOuterArea = value
            }
            invalidate()
        }

    /**
     * Read live from the drawable, so a changed radius shows at the next draw.
     */
    internal val radius: Float
        get() = shadowBorderDrawable.radius

    private val lineWidth: Float
        get() = shadowBorderDrawable.lineWidth

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Clip first so the children paint inside the rounded shape, then draw the border last so it
     * sits over them; the clip is not restored, so the border is clipped too.
     */
    override fun dispatchDraw(canvas: Canvas) {
        clipChildRounded(canvas)
        super.dispatchDraw(canvas)
        // With a 4dp radius and a 2dp line, the border is drawn with a 2dp corner radius.
        if (isFocused && lineWidth > 0f && shadowBorderDrawable.borderStyle == 0) {
            ShadowBorderHelper.drawBorder(
                canvas,
                shadowBorderDrawable.borderBoundsF,
                radius - lineWidth,
                shadowBorderDrawable.borderPaint
            )
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Below API 21 the focused view is moved to the end of its parent's child order, so it
        // draws above its siblings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && gainFocus) bringToFront()
    }

    fun reactiveAnim(
        from: Float = 1.0f,
        to: Float = 1.1f,
        duration: Long,
        pressEvent: Boolean = false,
        onCompletion: (() -> Unit)? = null
    ): AnimatorSet {
        // Cancelling the previous set trips that call's own isCancelled flag, so its onCompletion
        // is skipped.
        totalAnimator?.cancel()
        subAnimator2 = null
        subAnimator3 = null
        subAnimator4 = null

        val holderUp1 = PropertyValuesHolder.ofFloat(View.SCALE_X, to)
        val holderUp2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, to)
        // Only the first child is animated.
        scaleAnimatgor = ObjectAnimator.ofPropertyValuesHolder(getChildAt(0), holderUp1, holderUp2)
        setPivotX(width / 2f)
        setPivotY(height / 2f)

        // For example, a 300ms duration gives a 150ms scale-up when this runs alone.
        scaleAnimatgor!!.duration = duration/2

        val animList =
            if (pressEvent && to == 1.1f) {
                subAnimator2 = AnimatorSet()
                subAnimator2!!.duration = duration
                val objA = ObjectAnimator.ofFloat(getChildAt(0), View.SCALE_X, 1f, 0.95f)
                val objB = ObjectAnimator.ofFloat(getChildAt(0), View.SCALE_Y, 1f, 0.95f)
                subAnimator2!!.playTogether(objA, objB)

                subAnimator3 = AnimatorSet()
                // AnimatorSet.setDuration overrides its children's durations, so here the scale-up
                // and the shrink to 0.95 both run for the full duration together.
                subAnimator3!!.duration = duration
                subAnimator3!!.playTogether(scaleAnimatgor, subAnimator2)


                subAnimator4 = AnimatorSet()
                // The delay counts from the end of subAnimator3. With 300ms there is a 600ms wait,
                // then a 100ms return from 0.95 to 1.
                subAnimator4!!.startDelay = duration * 2
                subAnimator4!!.duration = (duration) / 3
                subAnimator4!!.interpolator = AccelerateDecelerateInterpolator()
                val objC = ObjectAnimator.ofFloat(getChildAt(0), View.SCALE_X, 0.95f, 1f)
                val objD = ObjectAnimator.ofFloat(getChildAt(0), View.SCALE_Y, 0.95f, 1f)
                subAnimator4!!.playTogether(objC, objD)

                listOf<Animator>(subAnimator3!!, subAnimator4!!)
            } else {
                listOf<Animator>(scaleAnimatgor!!)
            }

        // A new set is built on every call. Listeners added after start still receive cancel and
        // end.
        totalAnimator = AnimatorSet()
        totalAnimator!!.playSequentially(
            animList
        )
        totalAnimator!!.start()

        // Captured per call, so each call's listeners track only their own set.
        var isCancelled = false

        // cancel() reports onAnimationCancel before onAnimationEnd, so this flag is set before the
        // second listener decides whether to run onCompletion.
        totalAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
                isCancelled = true
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        totalAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isCancelled)
                    onCompletion?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        // The set returned is already running.
        return totalAnimator!!
    }

    private fun clipChildRounded(canvas: Canvas?) {
        clipPath.reset()
        // The corner follows the middle of the stroke: a 4dp radius with a 2dp line gives 3dp.
        val cornerRadius = radius - lineWidth / 2
        clipPath.addRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
        // The clip is not saved or restored here, so it applies for the rest of dispatchDraw.
        canvas?.clipPath(clipPath)
        canvas?.drawPath(clipPath, clipPaint)
    }
}
