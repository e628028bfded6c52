package com.evtavik.google.tv.common.ui.darkMode

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import androidx.annotation.DimenRes

/**
 * View.scaleXY()
 *
 * @param[hasFocus]   : 포커스 여부
 * @param[up]         : 포커스가 있을 때 scale 변화 비율
 * @param[down]       : 포커스가 없을 때 scale 변화 비율
 * @param[duration]   : 변환 시간
 */
fun View.scaleXY(
    hasFocus: Boolean,
    up: Float = 1.06f,
    down: Float = 1.0f,
    duration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
): AnimatorSet {
    val set = AnimatorSet().apply {
        setDuration(duration)
    }

    val scaleX = this.scaleX.let {
        // When losing focus while already at the resting scale, the animation starts from the
        // focused scale, so the shrink still plays instead of a 1.0 to 1.0 no-op.
        if (!hasFocus && (it == down)) return@let up else return@let it
    }

    val scaleY = this.scaleY.let {
        if (!hasFocus && (it == down)) return@let up else return@let it
    }

    val animX = ObjectAnimator.ofFloat(this, View.SCALE_X, scaleX, if (hasFocus) up else down)
    val animY = ObjectAnimator.ofFloat(this, View.SCALE_Y, scaleY, if (hasFocus) up else down)
    // X and Y play together on one set, which the caller must start.
    set.play(animX).with(animY)
    return set
}

/**
 * View.justScaleXY()
 *
 * @param[hasFocus]   : 포커스 여부
 * @param[up]         : 포커스가 있을 때 scale 변화 비율
 * @param[down]       : 포커스가 없을 때 scale 변화 비율
 */
fun View.justScaleXY(
    hasFocus: Boolean,
    up: Float = 1.06f,
    down: Float = 1.0f
) {
    // Sets the scale with no animation; both axes get the same value.
    this.scaleX = if (hasFocus) up else down
    this.scaleY = if (!hasFocus) down else up
}

/**
 * View.roundTop()
 *
 * @param[dimen]   : 반지름
 */
fun View.roundTop(
    @DimenRes dimen: Int
) {
    val radius = context.resources.getDimensionPixelSize(dimen)

    this.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // The rectangle extends one radius below the view, so only the top corners come out
            // rounded and the bottom edge stays square.
            outline?.setRoundRect(0, 0, view?.width ?: 0, (view?.height ?: 0) + radius, radius.toFloat())
        }
    }

    this.clipToOutline = true
}
