/*
 * Draws a small on/off switch: a label and a round knob inflated into this layout, which slide to
 * opposite edges depending on the selected state. initLayout must run first because it sets the
 * four view fields that setSelectedUi and setDimUi use. setSelectedUi moves the label through its
 * layout params and the knob through a ConstraintSet, optionally fading and animating them.
 * setDimUi only swaps colors and the background and leaves positions alone.
 */
package com.evtavik.google.tv.common.ui.darkMode

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Constraints

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil

class SwitchIcon : ConstraintLayout {
    /**
     * The four view fields stay null until initLayout runs in a constructor, so every later access
     * goes through safe calls.
     */
    private var mRootLayout : ConstraintLayout? = null
    private var mAnimationRoot : ConstraintLayout? = null
    private var mText : TextView? = null
    private var mOVal : ImageView? = null

    constructor(context: Context) : super(context) {
        // With clipChildren off, child views may draw outside their own bounds; focus is disabled
        // so this view never takes focus itself.
        clipChildren = false
        isFocusable = false
        isFocusableInTouchMode = false
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        clipChildren = false
        isFocusable = false
        isFocusableInTouchMode = false
        initLayout()
    }


    private fun initLayout() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // v is this SwitchIcon.
        val v = LayoutInflater.from(context).inflate(R.layout.v_switch_icon, this)

        // Gives this view a 35 by 17 size (through AndroidUtil.changeDP2Pixel), centered by
        // constraining all four sides to the parent.
        v.layoutParams = Constraints.LayoutParams(
            AndroidUtil.changeDP2Pixel(35),
            AndroidUtil.changeDP2Pixel(17)
        ).apply {
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
            rightToRight = LayoutParams.PARENT_ID
        }

        // These casts throw if an id is missing from the layout or belongs to another view type.
        mRootLayout = v.findViewById<View>(R.id.cl_switch_icon_root) as ConstraintLayout
        mAnimationRoot = v.findViewById<View>(R.id.cl_animation_layout) as ConstraintLayout
        mText = v.findViewById<View>(R.id.tv_switch_icon) as TextView
        mOVal = v.findViewById<View>(R.id.v_switch_icon_circle) as ImageView

    }

    /**
     * Enabled puts the label at the left edge with a 5 margin and the knob at the right edge with
     * a 2 margin; disabled mirrors both.
     */
    fun setSelectedUi(enable : Boolean, needMotion : Boolean = false) {
        isSelected = enable
        mText?.setText(if (enable) { "켜짐" } else {"꺼짐"})

        val params = mText?.layoutParams

        // The label's params are only changed when they are ConstraintLayout params; otherwise
        // they are reapplied unchanged.
        if (params is LayoutParams) {
            params.leftToLeft = if (enable) LayoutParams.PARENT_ID else LayoutParams.UNSET
            params.rightToRight = if (enable) LayoutParams.UNSET else LayoutParams.PARENT_ID
            params.leftMargin = if (enable) AndroidUtil.changeDP2Pixel(5) else 0
            params.rightMargin = if (enable) 0 else AndroidUtil.changeDP2Pixel(5)
        }
        mText?.setLayoutParams(params)

        if (needMotion) {

            // The label fades in from 0 to 1 alpha over 200 ms on each animated change.
            val alphaAnimation = ObjectAnimator.ofFloat(mText, View.ALPHA, 0f, 1f).apply {
                duration = 200
            }

            AnimatorSet().apply {
                play(alphaAnimation)
                start()
            }

            val changeBounds = ChangeBounds().apply {
                duration = 200
                interpolator = AccelerateInterpolator()
            }

            // This must run before applyTo below, so the knob's constraint change is captured and
            // animated over 200 ms from its current bounds.
            TransitionManager.beginDelayedTransition(mAnimationRoot, changeBounds)
        }

        mOVal?.let { oval ->
            mAnimationRoot?.let { root ->
                val constraintSet = ConstraintSet().apply {
                    // Cloning copies the current constraints of every child of root, so applyTo
                    // keeps the other children as they are.
                    clone(root)

                    if (enable) {
                        // The opposite side is cleared first; a knob tied to both sides would sit
                        // in the middle instead of at one edge.
                        clear(oval.id, ConstraintSet.LEFT)
                        connect(oval.id, ConstraintSet.RIGHT, root.id, ConstraintSet.RIGHT, AndroidUtil.changeDP2Pixel(2))
                    } else {
                        clear(oval.id, ConstraintSet.RIGHT)
                        connect(oval.id, ConstraintSet.LEFT, root.id, ConstraintSet.LEFT, AndroidUtil.changeDP2Pixel(2))
                    }
                }
                constraintSet.applyTo(root)

            }

        }

    }

    fun setDimUi(isDim : Boolean) {
        // "#33F5F5FF" is parsed as AARRGGBB, so the dim text keeps the same RGB as "#F5F5FF" at
        // alpha 0x33 (51 of 255, about 20%).
        mText?.setTextColor(Color.parseColor(if (isDim) {"#33F5F5FF"} else {"#F5F5FF"}))
        mRootLayout?.setBackgroundResource(if (isDim) {R.drawable.bg_switch_dim} else {R.drawable.selector_switch_btn_icon})

        if (isDim) {
            // SRC_IN paints the knob's visible pixels with the dim color; clearColorFilter
            // restores the image's own colors.
            mOVal?.setColorFilter(Color.parseColor("#33F5F5FF"), PorterDuff.Mode.SRC_IN)
        } else {
            mOVal?.clearColorFilter()
        }
    }
}
