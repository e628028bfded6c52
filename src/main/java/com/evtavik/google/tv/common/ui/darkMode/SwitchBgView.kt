/*
 * Flashes a background drawable. The view starts transparent, and each startAnimation call fades
 * it in over 200ms and back out over the next 200ms. Two value animators built once in initAnim
 * share the alpha property, and one listener per animator switches visibility: the view becomes
 * visible when the fade-in starts and GONE when the fade-out ends. Both constructors set the same
 * state and call initAnim, which must run before startAnimation because the animators are
 * lateinit.
 */
package com.evtavik.google.tv.common.ui.darkMode

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.player.animation.AnimationData

class SwitchBgView: View {
    private val LOGD = "SwitchBgView"

    private lateinit var fadeInAnimator: ValueAnimator
    private lateinit var fadeOutAnimator: ValueAnimator

    constructor(context: Context) : super(context) {
        isFocusable = false
        isFocusableInTouchMode = false

        setBackgroundResource(R.drawable.bg_switch_btn_4dp)
        alpha = 0.0f

        initAnim()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = false
        isFocusableInTouchMode = false

        setBackgroundResource(R.drawable.bg_switch_btn_4dp)
        alpha = 0.0f

        initAnim()
    }

    fun startAnimation() {
        LogUtil.info(LOGD, "startAnimation() called.")

        // Cancelling before restarting makes the flash begin again from zero. On Android, cancel
        // also sends onAnimationEnd, so a cancelled fade-out hides the view and the fade-in's
        // start callback shows it again.
        if (fadeInAnimator.isRunning) {
            fadeInAnimator.cancel()
        }

        if (fadeOutAnimator.isRunning) {
            fadeOutAnimator.cancel()
        }

        // Both start together, but the fade-out's 200ms start delay makes it begin as the fade-in
        // ends: alpha goes from 0 to 1 over 0–200ms and from 1 to 0 over 200–400ms.
        fadeInAnimator.start()
        fadeOutAnimator.start()
    }

    private fun initAnim() {
        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        fadeInAnimator.addUpdateListener { animation ->
            if (Looper.getMainLooper() == Looper.myLooper()) {
                this@SwitchBgView.alpha = animation.animatedValue as Float
            }
        }
        fadeInAnimator.interpolator = LinearInterpolator()
        fadeInAnimator.duration = 200L
        fadeInAnimator.startDelay = 0L
        fadeInAnimator.addListener(AnimationListener("KEY_NOTI_FADE_IN"))

        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        fadeOutAnimator.addUpdateListener { animation ->
            if (Looper.getMainLooper() == Looper.myLooper()) {
                this@SwitchBgView.alpha = animation.animatedValue as Float
            }
        }

        fadeOutAnimator.interpolator = LinearInterpolator()
        fadeOutAnimator.duration = 200L
        fadeOutAnimator.startDelay = 200L
        fadeOutAnimator.addListener(AnimationListener("KEY_NOTI_FADE_OUT"))
    }

    /**
     * One listener is created per animator, and mType, compared ignoring case, decides which
     * callbacks act.
     */
    inner class AnimationListener(@AnimationData.AnimatorType type: String) : Animator.AnimatorListener {
        @AnimationData.AnimatorType
        var mType: String = type

        override fun onAnimationStart(animation: Animator) {
            LogUtil.info(LOGD, "onAnimationStart(), type : [" + mType + "]")

            if ("KEY_NOTI_FADE_IN".equals(mType, true)) {
                this@SwitchBgView.let {
                    // Resetting alpha to 0 and making the view visible undoes the GONE left by an
                    // earlier fade-out.
                    it.alpha = 0f
                    it.visibility = VISIBLE
                }
            }
        }

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            LogUtil.info(LOGD, "onAnimationEnd(), type : [" + mType + "]")
            if ("KEY_NOTI_FADE_OUT".equals(mType, true)) {
                this@SwitchBgView.let {
                    it.visibility = GONE
                }

                if (fadeInAnimator.isRunning) {
                    fadeInAnimator.cancel()
                }

                if (fadeOutAnimator.isRunning) {
                    fadeOutAnimator.cancel()
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {

        }
    }
}
