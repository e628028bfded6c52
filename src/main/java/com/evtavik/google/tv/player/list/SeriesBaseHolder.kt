/*
 * Common contract for list row holders: bind an untyped item at a position, move focus into the
 * row, and set title parameters.
 */
package com.evtavik.google.tv.player.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SeriesBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun setTitleParams(curPos: Int, totalCount: Int)
    abstract fun onBindView(obj: Any?, position: Int)
    abstract fun onFocusHolder()
}
