/*
 * Runs the optional start callback, if one was given, whenever invoked; the animator is ignored.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator

class LoadingStartListener(
    private val onStart: (() -> Unit)?
) : Function1<Animator, Unit> {
    override fun invoke(p1: Animator) {
        onStart?.invoke()
    }

}
