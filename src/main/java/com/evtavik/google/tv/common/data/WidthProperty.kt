/*
 * Exposes a view's width as an Android Property, reading the laid-out width and writing it through
 * layout params.
 */
package com.evtavik.google.tv.common.data

import android.util.Property
import android.view.View

class WidthProperty : Property<View, Int>(Int::class.java, "width") {

    override fun get(view: View): Int = view.width

    override fun set(view: View, value: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = value
        // Reassigning the params makes the view request a new layout.
        view.layoutParams = layoutParams
    }
}
