/*
 * Wraps an AnimatorSet for a single view. alpha and rotate queue ObjectAnimators into a list,
 * while duration and the doOn callbacks configure the set. start hands the list to the set and
 * runs it. The animator calls must come before start, since the list is only read there. Once the
 * set ends the view reference is cleared, so any animator added afterwards gets a null target.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import kotlin.math.floor

internal class CustomAnimator(view: View?){

    private var view: View? = view

    private val animatorSet = AnimatorSet()

    private val animators = mutableListOf<Animator>()

    /**
     * Only an end value is given, so the fade starts from whatever alpha the view has when the
     * animator starts.
     */
    fun alpha(value: Float, config: ((ObjectAnimator) -> Unit)? = null): CustomAnimator {

        animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, value).apply{
            config?.invoke(this)
        })

        return this
    }

    fun rotate(value: Float, duration: Long = 1800L, config: ((ObjectAnimator) -> Unit)? = null): CustomAnimator {

        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, value).apply {
            this.duration = duration
            this.repeatCount = ObjectAnimator.INFINITE
            // Progress is floored to twelfths of a cycle, so with value 360 the view ticks in
            // 30-degree steps. Input 0.49 gives floor(5.88)=5, which is 5/12, about 0.417, while
            // 0.5 gives exactly 0.5.
            this.interpolator = Interpolator{ value: Float ->
                (floor(value * 360f / 30f) * 30f) / 360f
            }
            config?.invoke(this)
        }.also {
            animators.add(it)
        }

        return this
    }

    /**
     * Set on the AnimatorSet, this duration overrides the durations of all child animators,
     * including the one rotate assigns.
     */
    fun duration(time: Long) : CustomAnimator {

        animatorSet.duration = time

        return this
    }

    fun doOnStart(action: (Animator)->Unit): CustomAnimator {
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) { }

            override fun onAnimationEnd(animation: Animator) { }

            override fun onAnimationCancel(animation: Animator) { }

            override fun onAnimationStart(animation: Animator) {
                action(animation)
            }
        })
        return this
    }

    /**
     * The Android framework also calls onAnimationEnd after a cancel, so this action runs in both
     * cases.
     */
    fun doOnEnd(action: (Animator)->Unit): CustomAnimator {
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) { }

            override fun onAnimationStart(animation: Animator) { }

            override fun onAnimationCancel(animation: Animator) { }

            override fun onAnimationEnd(animation: Animator) {
                action(animation)
            }
        })
        return this
    }

    fun doOnCancel(action: (Animator)->Unit): CustomAnimator {
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) { }

            override fun onAnimationEnd(animation: Animator) { }

            override fun onAnimationStart(animation: Animator) { }

            override fun onAnimationCancel(animation: Animator) {
                action(animation)
            }
        })
        return this
    }

    fun cancel() {
        animatorSet.cancel()
    }

    /**
     * When sequentially is true, the queued animators play one after another in the order they
     * were added; otherwise they all start together.
     */
    fun start(sequentially: Boolean = false){
        if(sequentially)
            animatorSet.playSequentially(animators)
        else
            animatorSet.playTogether(animators)

        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) { }

            override fun onAnimationStart(animation: Animator) { }

            override fun onAnimationCancel(animation: Animator) { }

            override fun onAnimationEnd(animation: Animator) {
                // Releases this builder's view reference. This also runs after a cancel, since the
                // end callback follows it.
                view = null
            }

        })

        animatorSet.start()
    }
}
