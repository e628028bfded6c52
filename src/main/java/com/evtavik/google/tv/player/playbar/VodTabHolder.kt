/*
 * Holds a tab item's views for the tab adapter: the TabView root found by its id, and that root's
 * own title view cast to TextView.
 */
package com.evtavik.google.tv.player.playbar

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.cardview.TabView

class VodTabHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mRootLayout: TabView

    val mTitle: TextView

    init {
        mRootLayout = itemView.findViewById<View>(R.id.scene_tab_holder_layout) as TabView
        mTitle = mRootLayout.mTitle as TextView
    }
}
