/*
 * Collects timed changes to one AlphaRect and turns them into a keyframe ObjectAnimator on the
 * target view. prepare adds a start keyframe at time zero. Each next or delay call appends an
 * action at the running total time. build then replays the actions in order on the shared current
 * rect and snapshots it after each one.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewGroupOverlay
import android.view.ViewParent

import com.evtavik.google.tv.common.util.LogUtil

/**
 * 시간별 AlphaRect 변경을 모아 키프레임 ObjectAnimator 로 만든다.
 */
internal data class AlphaRectAnimator private constructor(
    var target: View, val parent: ViewParent? = target.parent, val overlay: ViewGroupOverlay? = null, val current: AlphaRect = target.getAlphaBounds(), val actions: MutableList<Pair<Long, ((AlphaRect)->Unit)?>> = mutableListOf()
){

    val index = 0

    var totalDurationValue = 0L
        private set

    /**
     * Times are cumulative: after prepare, next(100) then next(300) store 100 and 400, and the
     * total becomes 400. With actionExtra false the call adds neither time nor a keyframe.
     */
    fun next(duration: Long = 0, actionExtra: Boolean = true, action: ((AlphaRect)->Unit)? = null): AlphaRectAnimator {

        if(actionExtra) {
            totalDurationValue += duration
            actions.add(Pair(totalDurationValue, action))
        }

        return this
    }

    fun delay(duration: Long = 0, actionExtra: Boolean = true, action: ((AlphaRect)->Unit)? = null): AlphaRectAnimator
            = next(duration, actionExtra, action)

    fun build() : ObjectAnimator {

        val keyframes  = actions.map { (time, action) ->
            action?.invoke(current)

            // The fraction places each keyframe on the timeline, so 0, 100 and 400 out of 400 give
            // 0, 0.25 and 1.
            val fraction = time.toFloat() / totalDurationValue
            val ratio = String.format("%.2f", fraction)

            LogUtil.info("DockMenuManager", "AlphaRectAnimator. gen time: $time, $ratio%, value: ${current}")

            // The copy is needed because later actions keep changing current; without it every
            // keyframe would share the final value.
            Keyframe.ofObject(fraction,  current.deepCopy())
        }

        return ObjectAnimator.ofPropertyValuesHolder(target,
            PropertyValuesHolder.ofKeyframe(ViewLayoutProperty(),  *keyframes.toTypedArray())).apply {
            duration = totalDurationValue
            setEvaluator(RectEvaluator())
        }
    }

    companion object {

        fun prepare(target: View, parent: ViewParent? = target.parent, overlay: ViewGroupOverlay? = null, current: AlphaRect = target.getAlphaBounds())
            = AlphaRectAnimator(target, parent, overlay, current).apply { next() }
    }
}
