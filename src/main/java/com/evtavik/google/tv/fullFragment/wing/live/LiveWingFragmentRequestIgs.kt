/*
 * Focuses the holder's igsShadowLayout and sets the passed boolean reference to true.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.fullFragment.wing.base.LiveHolder
import kotlin.jvm.internal.Ref

internal fun LiveWingFragment.requestIgs(holder: RecyclerView.ViewHolder, returnVal: Ref.BooleanRef) {
    // Unchecked cast: any other holder type throws ClassCastException.
    holder as LiveHolder
    setFocus(holder.igsShadowLayout)
    returnVal.element = true
}
