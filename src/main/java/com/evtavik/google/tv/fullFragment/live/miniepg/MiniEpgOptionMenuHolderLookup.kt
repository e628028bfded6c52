/*
 * Finds the holder for a child of the option menu's recycler view. The cast throws
 * ClassCastException if that holder is of another type.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.view.View

class MiniEpgOptionMenuHolderLookup(private val menu: MiniEpgOptionMenu): (View) -> MiniEpgOptionMenuHolder {
    override fun invoke(child: View): MiniEpgOptionMenuHolder {
        return menu.listBinding.menuRecyclerview.getChildViewHolder(child) as MiniEpgOptionMenuHolder
    }
}
