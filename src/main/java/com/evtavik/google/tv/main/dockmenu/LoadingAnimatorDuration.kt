/*
 * Sets an object animator's duration to 100 milliseconds when invoked as a configuration callback.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.ObjectAnimator

object LoadingAnimatorDuration : Function1<ObjectAnimator, Unit> {
    override fun invoke(p1: ObjectAnimator) {
        p1.duration = 100L
    }

}
