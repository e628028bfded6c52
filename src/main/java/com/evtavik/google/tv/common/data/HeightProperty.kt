/*
 * Animatable height property: get returns the laid-out height, while set writes the layout params
 * height.
 */
package com.evtavik.google.tv.common.data

import android.util.Property
import android.view.View
import android.view.ViewGroup

class HeightProperty : Property<View, Int>(Int::class.java, "height") {
    override fun get(view: View): Int {
        return view.height
    }

    /**
     * A null value throws at the !! check, and reassigning layoutParams makes the view lay out
     * again.
     */
    override fun set(view: View, value: Int?) {
        val params: ViewGroup.LayoutParams = view.layoutParams
        params.height = value!!
        view.layoutParams = params
    }
}
