/*
 * Hides a loading layout once its animation ends, then runs the optional callback. The hide comes
 * first, so the callback already sees the layout invisible.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class EndLoadingAnimatorListener(private val layout: ConstraintLayout, private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.INVISIBLE
        onEnd?.invoke()
    }

}
