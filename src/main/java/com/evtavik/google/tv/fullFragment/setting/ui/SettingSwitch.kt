/*
 * Renders an on/off switch: a track holding a label and a circular knob, positioned with
 * ConstraintLayout. Each constructor inflates the child layout into this view and caches its
 * parts. Callers then drive it through setSelectedUi, which sets the selected state, the label
 * text and side, and the knob side, optionally animated. setOvalDisable swaps the knob and track
 * drawables for a dimmed look. When enabled the label sits left and the knob right; when disabled
 * they swap.
 */
package com.evtavik.google.tv.fullFragment.setting.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Constraints

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.global.STBGlobal

class SettingSwitch : ConstraintLayout {

    private var mRoot: ConstraintLayout? = null
    private var mAnimationRoot: ConstraintLayout? = null
    private var mText: TextView? = null
    private var mOVal: View? = null

    constructor(context: Context) : super(context) {
        // The switch itself never takes focus; it only shows state.
        clipChildren = false
        isFocusable = false
        isFocusableInTouchMode = false
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clipChildren = false
        isFocusable = false
        isFocusableInTouchMode = false
        initLayout()
    }

    private fun initLayout() {
        // With a parent given and attaching on, inflate returns this view, so the 70 by 34 dp
        // params centered on all four parent edges are set on the switch itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.v_setting_switch, this)
        val layoutParams = Constraints.LayoutParams(
            AndroidUtil.changeDP2Pixel(70), AndroidUtil.changeDP2Pixel(34)
        )
        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        layoutParams.leftToLeft = LayoutParams.PARENT_ID
        layoutParams.rightToRight = LayoutParams.PARENT_ID
        rootView.layoutParams = layoutParams
        mRoot = rootView.findViewById(R.id.cl_switch_icon_root)
        mAnimationRoot = rootView.findViewById<View>(R.id.setting_cl_animation_layout) as ConstraintLayout
        mText = rootView.findViewById<View>(R.id.setting_tv_switch_icon) as TextView
        mOVal = rootView.findViewById(R.id.setting_switch_icon_circle)
    }

    fun setSelectedUi(enable: Boolean, needMotion: Boolean = false, enableText: String, disableText: String) {
        isSelected = enable
        // Enabled anchors the label to the left edge with a 10 dp gap; disabled anchors it to the
        // right edge with a 10 dp gap, the side the knob leaves free.
        mText?.text = if(enable) enableText else disableText
        val layoutParams = mText?.layoutParams
        if(layoutParams is LayoutParams){
            layoutParams.leftToLeft = if(enable) LayoutParams.PARENT_ID else LayoutParams.UNSET
            layoutParams.rightToRight = if(enable) LayoutParams.UNSET else LayoutParams.PARENT_ID
            layoutParams.leftMargin = if(enable) AndroidUtil.changeDP2Pixel(10) else 0
            layoutParams.rightMargin = if(enable) 0 else AndroidUtil.changeDP2Pixel(10)
        }
        mText?.layoutParams = layoutParams
        // The label fades from alpha 0 to 1 over 200 ms, and beginDelayedTransition must run
        // before applyTo below so the knob's new constraints slide over 200 ms instead of jumping.
        if(needMotion) {
            val animator = ObjectAnimator.ofFloat(
                mText,
                View.ALPHA,
                0f,
                1f
            )
            animator.duration = 200
            val alphaSet = AnimatorSet()
            alphaSet.play(animator)
            alphaSet.start()

            val transaction = ChangeBounds()
            transaction.duration = 200
            transaction.interpolator = AccelerateInterpolator()
            TransitionManager.beginDelayedTransition(mAnimationRoot, transaction)
        }
        if(mOVal != null && mAnimationRoot != null){
            val set = ConstraintSet()
            set.clone(mAnimationRoot)
            if(enable){
                // The opposite side is cleared first; if both left and right were connected, the
                // knob would be centered between them instead of resting 4 dp from one edge.
                set.clear(mOVal!!.id, ConstraintSet.LEFT)
                set.connect(
                    mOVal!!.id,
                    ConstraintSet.RIGHT,
                    mAnimationRoot!!.id,
                    ConstraintSet.RIGHT,
                    AndroidUtil.changeDP2Pixel(4)
                )
            }else{
                set.clear(mOVal!!.id, ConstraintSet.RIGHT)
                set.connect(
                    mOVal!!.id,
                    ConstraintSet.LEFT,
                    mAnimationRoot!!.id,
                    ConstraintSet.LEFT,
                    AndroidUtil.changeDP2Pixel(4)
                )
            }
            set.applyTo(mAnimationRoot)
        }
    }

    fun setOvalDisable(isDim: Boolean){
        if(isDim){
            // The knob and track drawables are replaced together; these reads need initLayout to
            // have found both views.
            mOVal!!.background = STBGlobal.getInstance().getDrawable(R.drawable.v_setting_switch_circle_disable)
            mRoot!!.background = STBGlobal.getInstance()
                .getDrawable(R.drawable.selector_setting_switch_btn_disable)
        }else{
            mOVal!!.background = STBGlobal.getInstance().getDrawable(R.drawable.v_setting_switch_circle)
            mRoot!!.background = STBGlobal.getInstance().getDrawable(R.drawable.selector_setting_switch_btn)
        }
    }
}
